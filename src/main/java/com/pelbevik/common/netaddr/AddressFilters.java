/*
 * Hands out the shared filter instances used by LocalAddressFinder.
 */
package com.pelbevik.common.netaddr;

/**
 * 地址过滤器
 *
 */
public class AddressFilters {

    public static AddressFilter acceptAll(){
        return AcceptAllFilter.getInstance();
    }

    public static AddressFilter noColon(){
        return NoColonFilter.getInstance();
    }

    public static AddressFilter withColon(){
        return ColonFilter.getInstance();
    }


}
