/*
 * Owns one process-wide WebSocket connection to the API host and its once-a-minute heartbeat.
 * connect() builds and opens the client on the first call and afterwards pings or reconnects it,
 * and each call makes sure the heartbeat is running. close() stops the heartbeat and drops the
 * client, so the next connect() builds a fresh one. Once the connection opens, the client sends an
 * init message with the stored session id. It logs each incoming text message and passes it to the
 * registered listener. The client and listener fields are shared with the client's callbacks and
 * with HeartbeatTask.
 */
package com.pelbevik.lflk.websocket

import com.livinglifetechway.k4kotlin.orFalse
import com.pelbevik.app.ApiUrls
import com.pelbevik.common.util.LogUtil
import com.pelbevik.lflk.interfaces.OnWebSocketListener
import com.pelbevik.lflk.utils.SpUtils
import java.net.URI
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject

object WebSocketManager {
    val instance get() = this
    var client: SocketClient? = null
    private fun buildUri(): URI {
        return URI("wss://" + ApiUrls.host() + "/mpmt_socket/websocket")
    }

    private var heartbeatExecutor: ScheduledExecutorService? = null

    private var listener: OnWebSocketListener? = null

    class SocketClient(serverUri: URI) : WebSocketClient(serverUri) {

        override fun onOpen(handshakedata: ServerHandshake) {
            LogUtil.log("WebSocketManager", "WebSocket  onOpen")
            //send init
            val obj = JSONObject()
            obj.put("method", "init")
            obj.put("sessionId", SpUtils.getSessionId())
            client?.send(obj.toString())
        }

        override fun onMessage(message: String?) {
            LogUtil.log("WebSocketManager", "WebSocket  message:$message")
            // Only the listener from the latest setListener call receives messages; if none is
            // set, messages are only logged.
            listener?.onMessage(message)
        }

        override fun onClose(code: Int, reason: String, remote: Boolean) {
            LogUtil.log("WebSocketManager", "WebSocket  onClose")
        }

        override fun onError(ex: Exception) {
            ex.printStackTrace()
            LogUtil.log("WebSocketManager", "WebSocket  onError")
        }
    }

    fun setListener(mOnWebSocketListener: OnWebSocketListener) {
        listener = mOnWebSocketListener
    }

    // Runs the heartbeat task once a minute on a single background thread
    private fun startHeartbeat() {
        // The null check stops repeated connect() calls from starting extra executors and
        // duplicate heartbeats.
        if (heartbeatExecutor == null) {
            heartbeatExecutor = Executors.newScheduledThreadPool(1)
            heartbeatExecutor?.scheduleWithFixedDelay(
                HeartbeatTask,
                60,
                60,
                TimeUnit.SECONDS
            )
        }
    }

    private fun stopHeartbeat() {
        // shutdown cancels future periodic runs, and clearing the field lets startHeartbeat create
        // a new executor later.
        heartbeatExecutor?.shutdown()
        heartbeatExecutor = null
    }

    fun close() {
        stopHeartbeat()
        client?.close()
        client = null
    }

    fun connect() {
        if (client == null) {
            client = SocketClient(buildUri())
            client?.connect()
        } else if (client?.isOpen.orFalse()) {
            client?.sendPing()
        } else {
            client?.reconnect()
        }
        startHeartbeat()
    }
}
