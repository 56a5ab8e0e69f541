/*
 * Runs once for each new client SocketChannel and installs its handler pipeline.
 */
package com.pelbevik.common.net.manager;

import com.pelbevik.common.net.handler.CommandDecoder;
import com.pelbevik.common.net.handler.CommandEncoder;
import com.pelbevik.common.net.handler.TcpClientHandler;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

class PipelineInitializer extends ChannelInitializer<SocketChannel> {
    final SocketConnectManager owner;

    PipelineInitializer(SocketConnectManager owner) {
        this.owner = owner;
    }

    /**
     * The idle handler fires reader-idle after 90 s without reads and writer-idle after 60 s
     * without writes; 0 turns off all-idle.
     */
    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        // sec
        ch.pipeline().addLast(new IdleStateHandler(90, 60, 0));
        // Inbound bytes pass the idle handler, CommandDecoder and then TcpClientHandler; outbound
        // Commands flow back through CommandEncoder.
        ch.pipeline().addLast(new CommandEncoder());//编码器
        ch.pipeline().addLast(new CommandDecoder());//解码器
        ch.pipeline().addLast(new TcpClientHandler());
    }
}
