/*
 * Decides whether an address string is kept; SEPARATOR is the colon found in IPv6 text forms.
 */
package com.pelbevik.common.netaddr;

/**
 * IP地址过滤器
 *
 */
public interface AddressFilter {

    String SEPARATOR = ":";

    /**
     * 是否接受指定的ip，是则表示不过滤
     */
    boolean accept(String ip);

}
