// Stand-in for the app's TCP signalling server (port 1238 of the API host, reached by
// com.pelbevik.lflk.message.TcpClient/MessageSender): a Netty server framing with the app's own
// CommandEncoder/CommandDecoder, payloads as the lflk.message.builder codecs read and write them.
// It answers the device-id text (36) with system params carrying the terminal's user id, time sync
// (26) with the server time and heartbeats (9); it acknowledges file data (21) and relays its audio
// back to the talking client as talk audio (22), and answers the user id sent when talking stops
// (24) with talk end (25).
package com.pelbevik.stubserver;

import com.pelbevik.common.net.command.Command;
import com.pelbevik.common.net.handler.CommandDecoder;
import com.pelbevik.common.net.handler.CommandEncoder;

import java.nio.ByteBuffer;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import static java.nio.charset.StandardCharsets.UTF_8;

class StubTcpServer extends SimpleChannelInboundHandler<Command> {
    private final StubHttpServer http;
    private long talkSeq;

    private StubTcpServer(StubHttpServer http) {
        this.http = http;
    }

    static void start(int port, StubHttpServer http) throws InterruptedException {
        new ServerBootstrap().group(new NioEventLoopGroup(1)).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new CommandEncoder(), new CommandDecoder(), new StubTcpServer(http));
                    }
                }).bind("127.0.0.1", port).sync();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Command in) {
        ByteBuffer data = in.getData();
        switch (in.getCmd()) {
            case 36: { // type byte, then the device id (SystemParamsCodec)
                data.get();
                String deviceId = new String(data.array(), 1, data.remaining(), UTF_8);
                byte[] params = ("deviceId=" + deviceId).getBytes(UTF_8);
                // user id, speech mode, (unused long), video clarity, params text
                reply(ctx, in, 36, ByteBuffer.allocate(18 + params.length).putLong(http.terminal(deviceId))
                        .put((byte) 0).putLong(0).put((byte) 1).put(params));
                break;
            }
            case 26: // request id, answered with it and the server time
                reply(ctx, in, 26, ByteBuffer.allocate(10).putShort(data.getShort()).putLong(System.currentTimeMillis()));
                break;
            case 9:
                reply(ctx, in, 9, null);
                break;
            case 21: { // user id, the sender's server time, audio (FileDataStructY)
                data.getLong();
                long sentAt = data.getLong();
                reply(ctx, in, 21, ByteBuffer.allocate(4).putInt(0));
                reply(ctx, in, 22, ByteBuffer.allocate(16 + data.remaining()).putLong(++talkSeq).putLong(sentAt).put(data));
                break;
            }
            case 24:
                reply(ctx, in, 25, null);
                break;
        }
    }

    private static void reply(ChannelHandlerContext ctx, Command request, int cmd, ByteBuffer data) {
        Command out = new Command();
        out.setSessSeq(request.getSessSeq());
        out.setCmd((byte) cmd);
        out.setDataLength(10 + (data == null ? 0 : data.capacity()));
        out.setData(data);
        ctx.writeAndFlush(out);
    }
}
