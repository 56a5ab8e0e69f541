/*
 * Wraps SocketConnectManager for connecting, sending and readiness checks, and handles incoming
 * audio frames. registerListeners installs TcpConnectListener, ConnectionEventListener and
 * ResponseHandler as the socket's connect, idle and result callbacks.
 */
package com.pelbevik.lflk.message

import app.callback.ResultListener
import app.callback.holder.ListenerRegistry
import com.pelbevik.common.net.command.Command
import com.pelbevik.common.net.manager.SocketConnectManager
import com.pelbevik.common.util.HandlerUtil
import com.pelbevik.common.util.LogUtil
import com.pelbevik.lflk.audio.talk.TalkManager

object TcpClient {

    fun registerListeners() {
        ListenerRegistry.setSocketConnectListenerChecked(TcpConnectListener())
        ListenerRegistry.setUserEventListenerChecked(ConnectionEventListener())
        ListenerRegistry.setResultListenerChecked(ResponseHandler())
    }

    /**
     * FlushTask runs 2000 ms later.
     */
    fun postDelayedFlush() {
        HandlerUtil.postDelayed(FlushTask, 2000)
    }

    fun isConnected() = SocketConnectManager.getInstance().isReady()

    fun connect(host: String, port: Int) {
        SocketConnectManager.getInstance().setServerAndConnect(host, port)
    }

    fun disconnect() {
        SocketConnectManager.getInstance().disconnect()
    }

    fun send(command: Command) {
        sendWithCallback(command, null)
    }

    /**
     * Returns whatever the manager's send returns, whereas send goes through sendAsync with no
     * listener.
     */
    fun trySend(command: Command)  = SocketConnectManager.getInstance().send(command)

    fun sendWithCallback(command: Command, listener: ResultListener?) {
        SocketConnectManager.getInstance().sendAsync(command, listener)
    }

    /**
     * Reads two longs, then treats dataLength minus 26 as the audio size. For example, dataLength
     * 126 gives 100 bytes. The frame is dropped if that size is negative or larger than the bytes
     * remaining.
     */
    fun parseAndDispatch(command: Command) {
        val buffer = command.data
        command.sessSeq
        val playSeq = buffer.long
        val sendServerTime = buffer.long
        val audioLength = command.dataLength - (16 + 10)
        if (audioLength < 0 || audioLength > buffer.remaining()) {
            LogUtil.log("音频数据长度无效：$audioLength")
            return
        }
        val buff = ByteArray(audioLength)
        buffer.get(buff, 0, buff.size)
        //服务器转发音频花费的时间=接收方当前时间+接收方时间与发送便时间的差值-发送方发送时间
        val serverTimeout = System.currentTimeMillis() + TcpApi.timeOffset - sendServerTime
        LogUtil.log("发送方到接收方的时间差：${serverTimeout}  接受方当前时间：${System.currentTimeMillis()}  接收方校准时间差：${TcpApi.timeOffset}  发送方时间：${sendServerTime}")
        // Example: now 10,000, timeOffset 200 and sendServerTime 9,900 give a delay of 300. Late
        // audio is dropped, and a resync is sent at most once per 3,600,000 ms, tracked by
        // TcpApi.interval.
        if (serverTimeout <= TcpApi.timeout) {
            TalkManager.getInstance().onAudioData(buff)
        } else {
            if (System.currentTimeMillis() - TcpApi.interval > 60 * 60 * 1000) {
                TcpApi.interval = System.currentTimeMillis()
                TcpApi.sendSync()
            }
        }
    }
}
