/*
 * Keeps one TCP client connection to the server in ServerConfig, shared through a lazily created
 * singleton. The constructor builds one Netty Bootstrap; startConnecting runs a background loop
 * that calls the blocking connect with growing pauses until the channel is active. send blocks on
 * a write, while sendAsync reports through SendResultListener; a failed write calls tryReconnect.
 * The volatile shutdown flag, once set by shutdown, stops the connect loop and makes later
 * connects return at once.
 */
package com.pelbevik.common.net.manager;

import app.callback.ResultListener;

import com.pelbevik.common.net.ServerConfig;
import com.pelbevik.common.net.command.Command;
import com.pelbevik.common.util.LogUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * TCP连接管理
 *
 */
public class SocketConnectManager {
    private static final String TAG = "SocketConnectManeger";
    private static final int CONNECT_TIMEOUT_MILLIS = 15000;
    private static final int READER_IDLE_SECONDS = 90;
    private static final int WRITER_IDLE_SECONDS = 60;
    private static final int ALL_IDLE_SECONDS = 0;

    private static volatile SocketConnectManager instance;

    private Bootstrap bootstrap = null;
    private SocketChannel channel = null;

    private Thread connectThread = null;

    private volatile boolean shutdown = false;

    public AtomicBoolean autoReconnect = new AtomicBoolean(true);

    public AtomicBoolean ready = new AtomicBoolean(false); // 连接是否就绪

    private SocketConnectManager() {
        initBootstrap();
    }

    public static SocketConnectManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates the instance
     * once and without explicit locking.
     */
    private static class SingletonHolder {
        private static final SocketConnectManager INSTANCE = new SocketConnectManager();
    }

    /**
     * Example: with the value 0 the first call fires; a call 30 s later is skipped, and one 61 s
     * after the first fires again.
     */
    private long lastReconnectTime = 0;// 上一次连接时间，防止60秒之内重复连接

    final void tryReconnect() {
        long ts = System.currentTimeMillis();
        if (ts - lastReconnectTime > 60000) {
            lastReconnectTime = ts;
            // 1分钟内重连一次
            new Thread(new ReconnectTask(this)).start();
        }
    }

    /**
     * Called from the constructor; the null check keeps a second call from building another group.
     * connect passes the address itself each time, so a later ServerConfig change still takes
     * effect.
     */
    private synchronized void initBootstrap() {
        if (bootstrap == null) {
            bootstrap = new Bootstrap();
            bootstrap.channel(NioSocketChannel.class);
            bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
            bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MILLIS);
            bootstrap.option(ChannelOption.SO_TIMEOUT, CONNECT_TIMEOUT_MILLIS);
            bootstrap.option(ChannelOption.TCP_NODELAY, true);

            NioEventLoopGroup group = new NioEventLoopGroup();

            bootstrap.group(group);

            bootstrap.remoteAddress(ServerConfig.host, ServerConfig.port);

            bootstrap.handler(new PipelineInitializer(this));
        }
    }

    /**
     * 开始连接
     */
    public synchronized void startConnecting() {
        if (shutdown) {
            LogUtil.log(TAG, "TcpConnnect  开始连接/重连  设备已经关机");
            return;
        }
        // The loop thread is created only when none is running; a second call while it runs does
        // nothing more.
        autoReconnect.set(true);
        // 启动连接线程
        if (connectThread == null) {
            connectThread = new Thread(() -> {
                LogUtil.log(TAG, "开始连接TCP");
                int count = 0;
                // connect returns true on shutdown too, and the loop also tests shutdown, so it
                // exits either way.
                while (!shutdown && !isChannelActive()) {
                    if (!connect()) {
                        // Pauses cycle every 10 failures: tries 1-3 wait 10 s, 4-6 wait 20 s and
                        // 7-10 wait 30 s, 210 s per cycle.
                        int idx = (count++) % 10;
                        long timeSpan = idx < 3 ? 10 * 1000 : (idx < 6 ? 20 * 1000 : 30 * 1000);
                        try {
                            Thread.sleep(timeSpan);
                        } catch (InterruptedException e) {
                            // An interrupt cuts the pause short and the loop keeps retrying.
                            e.printStackTrace();
                        }
                    }
                }
                // Clearing the field lets a later startConnecting start a new loop.
                connectThread = null;
                LogUtil.log(TAG, "TCP连接成功，结束连接");
            });
            connectThread.start();
        }
    }

    /**
     * 连接服务器
     *
     * @return true-连接成功 false-连接失败
     */
    public synchronized boolean connect() {
        if (isChannelActive()) {
            LogUtil.log(TAG, "通道是正常的");
            return true;
        }
        // Returns true so the connect loop stops retrying after shutdown.
        if (shutdown) {
            LogUtil.log(TAG, "TcpConnnect  开始连接/重连  设备已经关机");
            return true;
        }
        boolean result = false;
        LogUtil.log(TAG, "TcpConnnect  开始连接/重连  " + ServerConfig.host + ":" + ServerConfig.port + "    60s");
        ChannelFuture future = null;
        if (channel != null) {
            try {
                if (channel.isActive())
                    return true;
                // A channel that reports shutdown is dropped so a new one is made through the
                // bootstrap; if checking throws, it is closed and dropped.
                if (channel.isShutdown()) {
                    channel = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    channel.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                channel = null;
            }
        }
        if (channel == null)
            try {
                // sync() blocks until the attempt ends and throws if it fails, leaving future null
                // and the result false.
                future = bootstrap.connect(new InetSocketAddress(ServerConfig.host, ServerConfig.port)).sync();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        else
            try {
                future = this.channel.connect(new InetSocketAddress(ServerConfig.host, ServerConfig.port)).sync();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        if (future != null && future.isSuccess()) {
            // Only a new bootstrap connection replaces the field; reconnecting the old channel
            // keeps the same object.
            if (channel == null) {
                Channel ch = future.channel();
                channel = (SocketChannel) ch;
            }
            result = true;
        }
        return result;
    }

    /**
     * 切换IP时断开原连接
     */
    public void disconnect() {
        // Not synchronized; it turns autoReconnect off and closes and clears the channel only if
        // one exists.
        autoReconnect.set(false);
        if (channel != null) {
            LogUtil.log(TAG, "切换IP，主动断开TCP");
            channel.disconnect();
            channel.close();
            channel = null;
        }
    }

    /**
     * Needs both a channel and the public ready flag; no method of this class sets ready.
     */
    public synchronized boolean isReady() {
        return channel != null && ready.get();
    }

    public boolean isChannelActive() {
        // Copied to a local so the null check and isActive see the same channel even if disconnect
        // clears the field meanwhile.
        Channel ch = channel;
        return ch != null && ch.isActive();
    }

    /**
     * 指定服务器地址
     */
    public synchronized void setServerAndConnect(String host, int port) {
        ServerConfig.host = host;
        ServerConfig.port = port;
        // An active channel is kept, since the loop exits at once; to switch hosts, disconnect
        // first.
        startConnecting();
    }

    /**
     * 关机
     */
    public void shutdown() {
        // Set before disconnect so the connect loop and connect() stop instead of reopening the
        // channel.
        shutdown = true;
        LogUtil.log(TAG, "关机了，主动断开TCP");
        disconnect();
    }

    /**
     * 发送消息
     *
     * @return true-发送成功 false-发送失败
     */
    public boolean send(Command cmd) {
        boolean result = false;
        try {
            if (isReady()) {
                // Blocks until the write ends; a failed write triggers tryReconnect.
                ChannelFuture future = channel.writeAndFlush(cmd).sync();
                result = future.isSuccess();
                if (!result) {
                    tryReconnect();
                }
            } else LogUtil.log(TAG, "3333333333333");
        } catch (Exception e) {
            // An exception from the write leaves the result false and does not trigger a
            // reconnect.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 异步发送
     */
    public void sendAsync(Command cmd, ResultListener callback) {
        try {
            // When not ready nothing is sent and the callback is not called.
            if (isReady()) {
                if (channel.isWritable()) {
                    channel.writeAndFlush(cmd).addListener(new SendResultListener(this, callback));
                } else {
                    // A channel that is not writable fails at once with code 1 and hands the
                    // unsent command back.
                    if (callback != null)
                        callback.fetch(1, "", cmd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log(TAG, "发送失败---------------------------------");
        }
    }

}
