/*
 * Serializes a Command into head, length, sequence, command byte, optional payload and tail, in
 * the order CommandDecoder reads them.
 */
package com.pelbevik.common.net.handler;

import com.pelbevik.common.net.command.Command;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 将 Command 编码为字节流
 */

public class CommandEncoder extends MessageToByteEncoder<Command> {

    @Override
    protected void encode(ChannelHandlerContext ctx, Command command, ByteBuf out) throws Exception {
        try {

            // getBytes uses the platform charset, so a two-character head yields two bytes only if
            // both characters are single-byte.
            byte[] headBytes = command.getHead().getBytes(); //2
            out.writeBytes(headBytes);
            out.writeInt(command.getDataLength()); //4
            out.writeShort(command.getSessSeq());//2
            out.writeByte(command.getCmd());  //1

            // Writes the entire backing array, so its size must equal dataLength minus 10 for the
            // length field to match.
            if (command.getDataLength() - 10 > 0) {
                out.writeBytes(command.getData().array()); //剩余
            }
            out.writeByte(command.getTail());  //1
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
