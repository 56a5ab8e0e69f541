/*
 * A Netty handler for a TCP client that passes each decoded Command to
 * ListenerRegistry.resultListener and tracks the connection state. channelActive and
 * channelInactive set the shared ready flag on SocketConnectManager and notify
 * socketConnectListener. After the channel goes inactive, startConnecting is called whether or not
 * autoReconnect is on; autoReconnect only controls the onDisconnected callback. Idle events, such
 * as those sent by an IdleStateHandler earlier in the pipeline, go to userEventListener.
 */
package com.pelbevik.common.net.handler

import app.callback.holder.ListenerRegistry
import com.pelbevik.common.net.command.Command
import com.pelbevik.common.net.manager.SocketConnectManager
import com.pelbevik.common.util.LogUtil
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.handler.timeout.IdleState
import io.netty.handler.timeout.IdleStateEvent

class TcpClientHandler : SimpleChannelInboundHandler<Command>() {
    override fun channelRead0(channelHandlerContext: ChannelHandlerContext, command: Command) {
        LogUtil.debug("TcpConnnect  收到消息：$command")
        ListenerRegistry.resultListener?.fetch(0, "", command)
    }

    override fun channelActive(ctx: ChannelHandlerContext) {
        try {
            // ready is set only after the superclass has passed the event on; if that throws, the
            // exception is printed and the connected callback is skipped.
            super.channelActive(ctx)
            SocketConnectManager.getInstance().ready.set(true)
            LogUtil.debug("----------channelActive----------------")
            ListenerRegistry.socketConnectListener?.onConnected()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        try {
            super.channelInactive(ctx)
            LogUtil.debug("----------channelInactive----------------")
            SocketConnectManager.getInstance().ready.set(false)
            if (SocketConnectManager.getInstance().autoReconnect.get()) {
                ListenerRegistry.socketConnectListener?.onDisconnected()
            }
            // 重连
            SocketConnectManager.getInstance().startConnecting()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The superclass forwards the cause down the pipeline first; this handler only logs it.
     */
    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        super.exceptionCaught(ctx, cause)
        LogUtil.debug("TcpConnnect   exceptionCaught出现异常：" + cause.toString())
    }

    override fun userEventTriggered(ctx: ChannelHandlerContext, evt: Any) {
        super.userEventTriggered(ctx, evt)

        if (evt is IdleStateEvent) {
            val event = evt as IdleStateEvent
            if (event.state() === IdleState.READER_IDLE) { //  读空闲
                // 重连
                ctx.close()
                ListenerRegistry.userEventListener?.onReaderIdle()
            } else if (event.state() === IdleState.WRITER_IDLE) {
                ListenerRegistry.userEventListener?.onWriterIdle()
            } else if (event.state() === IdleState.ALL_IDLE) {
                LogUtil.debug("TcpConnnect  userEventTriggered  ALL_IDLE")
                ListenerRegistry.userEventListener?.onAllIdle()
            }
        }
    }
}
