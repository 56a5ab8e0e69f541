/*
 * Lazily created single filter that accepts only non-null addresses containing a colon, such as
 * IPv6 text like "fe80::1".
 */
package com.pelbevik.common.netaddr;

/**
 * 过滤有冒号的ip
 *
 */
public class ColonFilter implements AddressFilter {

    private static AddressFilter instance;

    private ColonFilter() {
    }

    public static AddressFilter getInstance() {
        if (instance == null) {
            instance = new ColonFilter();
        }
        return instance;
    }

    @Override
    public boolean accept(String address) {
        return address != null && address.indexOf(SEPARATOR) > -1;
    }
}
