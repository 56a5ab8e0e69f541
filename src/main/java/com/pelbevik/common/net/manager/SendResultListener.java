/*
 * Reports the outcome of an asynchronous write from sendAsync to an optional ResultListener and
 * asks the manager to reconnect when the write fails.
 */
package com.pelbevik.common.net.manager;

import app.callback.ResultListener;

import com.pelbevik.common.util.LogUtil;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

class SendResultListener implements ChannelFutureListener {
    final SocketConnectManager owner;
    final ResultListener callback;

    SendResultListener(SocketConnectManager owner, ResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void operationComplete(ChannelFuture channelFuture) {
        // The callback gets code 0 on success and 1 on failure, both with empty text and null
        // data.
        if (channelFuture.isSuccess()) {
            LogUtil.log("SocketConnectManeger", "发送成功----------------");
            if (callback != null)
                callback.fetch(0, "", null);
        } else {
            // Writability shows whether the outbound buffer was over its limit when the write
            // failed.
            boolean canWrite = channelFuture.channel().isWritable();
            LogUtil.log("SocketConnectManeger", "发送失败----------------" + (canWrite ? "可写" : "不可写"));

            if (callback != null)
                callback.fetch(1, "", null);

            channelFuture.cause().printStackTrace();
            // tryReconnect starts at most one reconnect thread per 60 s, so a burst of failed
            // writes triggers a single attempt.
            owner.tryReconnect();
        }

    }
}
