package com.pelbevik.stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelbevik.common.net.command.Command;
import com.pelbevik.common.net.handler.CommandDecoder;
import com.pelbevik.common.net.handler.CommandEncoder;
import com.pelbevik.lflk.message.builder.FileDataCodec;
import com.pelbevik.lflk.message.builder.HeartbeatCodec;
import com.pelbevik.lflk.message.packet.FileDataStructY;
import com.pelbevik.lflk.message.packet.FileTypeStruct;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import org.junit.Test;

/** The TCP stub speaks the app's command protocol: frames by the app's codecs, payloads as lflk.message builds them. */
public class StubTcpServerTest {
    private final BlockingQueue<Command> received = new LinkedBlockingQueue<>();

    private Command next(int cmd) throws InterruptedException {
        Command c = received.poll(5, TimeUnit.SECONDS);
        assertEquals(cmd, c.getCmd());
        return c;
    }

    private static Command command(int cmd, ByteBuffer data) {
        Command c = new Command((byte) cmd);
        c.setDataLength(10 + data.capacity());
        c.setData(data);
        return c;
    }

    @Test
    public void answersATerminal() throws Exception {
        StubServers.start();
        NioEventLoopGroup group = new NioEventLoopGroup(1);
        Channel ch = new Bootstrap().group(group).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ch.pipeline().addLast(new CommandEncoder(), new CommandDecoder(), new SimpleChannelInboundHandler<Command>() {
                    @Override
                    protected void channelRead0(ChannelHandlerContext ctx, Command msg) {
                        received.add(msg);
                    }
                });
            }
        }).connect("127.0.0.1", StubServers.TCP_PORT).sync().channel();

        // the device id, as SystemParamsCodec writes it: its terminal's user id comes back
        FileTypeStruct deviceId = new FileTypeStruct();
        deviceId.setName("860000000001001");
        deviceId.setType((byte) 0x0a);
        ByteBuffer text = ByteBuffer.allocate(1 + deviceId.getNameByteLength());
        deviceId.writeTo6(text);
        ch.writeAndFlush(command(36, text));
        assertEquals(1001, next(36).readLong());

        // time sync (TimeSyncCodec): the request id and the server time
        ch.writeAndFlush(command(26, ByteBuffer.allocate(2).putShort((short) 7)));
        Command sync = next(26);
        assertEquals(7, sync.readShort());
        assertTrue(Math.abs(System.currentTimeMillis() - sync.readLong()) < 5000);

        ch.writeAndFlush(HeartbeatCodec.getInstance().toMessage(null));
        next(9);

        // talk audio: acknowledged, then relayed back with a sequence number and the send time
        FileDataStructY audio = new FileDataStructY();
        audio.setUserId(1001);
        audio.setOffset(123456789L);
        audio.setData(new byte[]{3, 1, 2, 3});
        ch.writeAndFlush(FileDataCodec.getInstance().toMessage(audio));
        assertEquals(0, FileDataCodec.getInstance().toObject(next(21)));
        Command talk = next(22);
        assertEquals(1, talk.readLong());
        assertEquals(123456789L, talk.readLong());
        byte[] sound = new byte[talk.getDataLength() - 26];
        talk.readBytes(sound);
        assertArrayEquals(new byte[]{3, 1, 2, 3}, sound);

        // the user id sent when talking stops (UserIdCodec) ends the talk
        ch.writeAndFlush(command(24, ByteBuffer.allocate(8).putLong(1001)));
        next(25);
        ch.close().sync();
        group.shutdownGracefully();
    }
}
