/*
 * Finds the text of a local IP address by walking the host's network interfaces and returning the
 * first one an AddressFilter accepts. The three public getters differ only in the filter they
 * pass, chosen through AddressFilters.
 */
package com.pelbevik.common.netaddr;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class LocalAddressFinder {

    private final static LocalAddressFinder INSTANCE = new LocalAddressFinder();

    private LocalAddressFinder() {
    }

    public static LocalAddressFinder getInstance() {
        return INSTANCE;
    }

    /**
     * 查找第一个ip地址
     */
    public String getAddress() {
        return findAddress(AddressFilters.acceptAll());
    }

    /**
     * 返回第一个不含冒号的地址
     */
    public String getAddressWithoutColon() {
        return findAddress(AddressFilters.noColon());
    }

    /**
     * 返回第一个含有冒号的地址
     */
    public String getAddressWithColon() {
        return findAddress(AddressFilters.withColon());
    }

    /**
     * 按照过滤器查找
     */
    private String findAddress(AddressFilter filter) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface ni = en.nextElement();
                // Loopback, virtual sub-interfaces and interfaces that are down are skipped.
                if (ni.isLoopback() || ni.isVirtual() || !ni.isUp())
                    continue;
                for (Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    String hostAddr = inetAddress.getHostAddress();
                    // The first accepted address wins, in the platform's order of interfaces and
                    // then of their addresses.
                    if (filter.accept(hostAddr)) {
                        return hostAddr;
                    }
                }
            }
        } catch (SocketException e) {
        }
        // "" when nothing matches or listing the interfaces throws SocketException.
        return "";
    }
}
