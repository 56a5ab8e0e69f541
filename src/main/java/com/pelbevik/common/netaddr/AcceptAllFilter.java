/*
 * Lazily created single filter that accepts every address, null included.
 */
package com.pelbevik.common.netaddr;

/**
 * 接受所有地址
 *
 */
public class AcceptAllFilter implements AddressFilter {

    private static AddressFilter instance;

    private AcceptAllFilter() {
    }

    public static AddressFilter getInstance() {
        if (instance == null) {
            instance = new AcceptAllFilter();
        }
        return instance;
    }

    @Override
    public boolean accept(String address) {
        return true;
    }

}
