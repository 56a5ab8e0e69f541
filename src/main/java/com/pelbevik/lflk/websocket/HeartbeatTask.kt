/*
 * Runnable that WebSocketManager schedules every minute to keep its shared client alive: it pings
 * an open connection and otherwise asks it to reconnect.
 */
package com.pelbevik.lflk.websocket

import com.pelbevik.common.util.LogUtil

internal object HeartbeatTask : Runnable {
    override fun run() {
        LogUtil.log("WebSocketManager", "connect:${WebSocketManager.client?.isOpen}")
        if (WebSocketManager.client?.isOpen == true) {
            WebSocketManager.client?.sendPing()
        } else {
            // When the client is null, this call does nothing.
            WebSocketManager.client?.reconnect()
        }
    }
}
