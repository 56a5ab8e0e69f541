/*
 * Connects to TcpApi's host and port only when not already connected.
 */
package com.pelbevik.lflk.message

internal object ReconnectTask : Runnable {
    override fun run() {
        if (!TcpClient.isConnected()) {
            TcpClient.connect(TcpApi.host, TcpApi.port)
        }
    }
}
