/*
 * Single facade over the TCP link: every property reads and writes through to MessageSender, and
 * every call delegates to TcpClient or MessageSender, so this object holds no state of its own.
 */
package com.pelbevik.lflk.message

import app.callback.ResultListener
import com.pelbevik.app.ApiUrls
import com.pelbevik.common.net.command.Command

/**
 * TCP 信令的入口：连接与发送交给 TcpClient，状态与报文交给 MessageSender（编解码器也读写它的字段）。
 */
object TcpApi {
    /**
     * Reads ApiUrls.host() on each access, and a null host throws NullPointerException through the
     * !! operator.
     */
    val host: String get() = ApiUrls.host()!!
    val port get() = MessageSender.port

    var requestId
        get() = MessageSender.requestId
        set(v) { MessageSender.requestId = v }
    var timeOffset
        get() = MessageSender.timeOffset
        set(v) { MessageSender.timeOffset = v }
    var timeout
        get() = MessageSender.timeout
        set(v) { MessageSender.timeout = v }
    var interval
        get() = MessageSender.interval
        set(v) { MessageSender.interval = v }

    fun isConnected() = TcpClient.isConnected()
    /**
     * Takes host and port as arguments rather than using the properties above.
     */
    fun connect(host: String, port: Int) = TcpClient.connect(host, port)
    fun send(command: Command) = TcpClient.send(command)
    fun trySend(command: Command) = TcpClient.trySend(command)
    fun sendWithCallback(command: Command, listener: ResultListener?) = TcpClient.sendWithCallback(command, listener)
    fun sendText(text: String?) = MessageSender.sendText(text)
    fun sendHeartbeat() = MessageSender.sendHeartbeat()
    fun sendSync() = MessageSender.sendSync()
    fun handleResponse(command: Command) = MessageSender.handleResponse(command)
}
