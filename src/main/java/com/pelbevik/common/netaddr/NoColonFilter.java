package com.pelbevik.common.netaddr;

/**
 * 接受没有冒号的ip地址过滤器
 *
 */
public class NoColonFilter implements AddressFilter {

    private static AddressFilter instance;

    private NoColonFilter() {
    }

    public static AddressFilter getInstance() {
        if (instance == null) {
            instance = new NoColonFilter();
        }
        return instance;
    }

    /**
     * Null is rejected; of getHostAddress output, this passes only IPv4 dotted text.
     */
    @Override
    public boolean accept(String address) {
        return address != null && address.indexOf(SEPARATOR) == -1;
    }

}
