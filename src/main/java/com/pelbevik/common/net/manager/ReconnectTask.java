/*
 * Started on a fresh thread by tryReconnect; calls connect only while the channel is inactive, and
 * connect checks again under its lock.
 */
package com.pelbevik.common.net.manager;

class ReconnectTask implements Runnable {
    final SocketConnectManager owner;

    ReconnectTask(SocketConnectManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        //如果通道不正常，启动一条重连提议
        if (!owner.isChannelActive()) {
            owner.connect();
        }
    }
}
