/*
 * Splits a Netty byte stream into Command objects. Each call either decodes one complete frame or
 * returns without consuming bytes. It reads the 4-byte total length after the 2-byte head and
 * waits until that many bytes are available. Lengths below 10 discard the buffered bytes and raise
 * CorruptedFrameException.
 */
package com.pelbevik.common.net.handler;

import com.pelbevik.common.net.command.Command;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 将字节流解码为 Command
 */

public class CommandDecoder extends ByteToMessageDecoder {

    //解码数据报文
    private Command decodeCommand(ByteBuf in) {
        Command command = null;
        // Remembered so the peeked head and length can be rewound.
        int readerIndex = in.readerIndex();
        ByteBuffer byteBuffer = null;
        //判断是否完整的读取完命令
        if (in.readableBytes() < 10) {
            return null;
        }
        byte[] bytes = new byte[2];
        in.readBytes(bytes);
        // Netty's readInt is big-endian and gives the full frame length, including head and tail.
        int commandLen = in.readInt();
        //长度至少包含 Head、Length、SessSeq、Cmd、Tail 共 10 个字节
        if (commandLen < 10) {
            // Dropping all buffered bytes stops the bad frame from being parsed again on the next
            // call.
            in.skipBytes(in.readableBytes());
            throw new CorruptedFrameException("invalid command length: " + commandLen);
        }
        // Rewinding means that returning null below leaves the frame unconsumed, so
        // ByteToMessageDecoder keeps it and retries when more data arrives.
        in.readerIndex(readerIndex);

        //字节数不足，尝试等待下次读取
        if (in.readableBytes() < commandLen) {
            return null;
        }
        in.skipBytes(6); //跳过已读取的 2 + 4 个字节
        short sn = in.readShort();
        byte cmd = in.readByte();
        // For example, a length of 14 gives a 4-byte payload, and a length of exactly 10 leaves
        // data null.
        int dataLength = commandLen - 10;
        if (dataLength > 0) {
            byteBuffer = ByteBuffer.allocate(dataLength);
            in.readBytes(byteBuffer);
            // Reset so that Command's read methods start at the first payload byte.
            byteBuffer.position(0);
        }
        byte tail = in.readByte();
        command = new Command();
        command.setHead(new String(bytes));
        command.setDataLength(commandLen);
        command.setSessSeq(sn);
        command.setCmd(cmd);
        command.setData(byteBuffer);
        command.setTail(tail);
        return command;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // Emits at most one command per call; ByteToMessageDecoder keeps calling decode while it
        // produces output and bytes remain.
        Command command = decodeCommand(in);
        if (command != null) {
            out.add(command);
        }
    }

}
