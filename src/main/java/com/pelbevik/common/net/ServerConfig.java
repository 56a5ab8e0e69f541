/*
 * Gives the client a server host and port; the host is chosen once, when the class is first
 * loaded.
 */
package com.pelbevik.common.net;

/**
 *<p>
 * 描述: 服务器配置
 *</p>
 */
public class ServerConfig {


    /**
     * selectHost(1) picks the second of the two addresses.
     */
    public static String host = selectHost(1);
    public static int port = 1238;

    public static String selectHost(int index) {
        // Only index 0 gives the first address; every other index falls through to the second.
        if (0 == index) {
            return "203.0.113.10";
        }
        return "203.0.113.20";
    }
}
