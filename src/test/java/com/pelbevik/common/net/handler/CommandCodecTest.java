/*
 * Round-trips one command through CommandEncoder and CommandDecoder on Netty EmbeddedChannels. A
 * second test checks that the decoder refuses a frame whose length field is below 10. The encoded
 * frame's size equals the data length the helper sets.
 */
package com.pelbevik.common.net.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelbevik.common.net.command.Command;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.DecoderException;

import java.nio.ByteBuffer;

import org.junit.Test;

/** A command of the TCP protocol, framed by CommandEncoder and read back by CommandDecoder. */
public class CommandCodecTest {

    private static Command command(byte cmd, byte[] payload) {
        Command command = new Command(cmd);
        // 10 bytes cover everything but the payload: a two-byte head, a four-byte length, a
        // two-byte sequence, a command byte and a tail byte, as the refused frame below is laid
        // out. So 4 payload bytes give 14.
        command.setDataLength(10 + payload.length);
        command.setData(ByteBuffer.wrap(payload));
        return command;
    }

    @Test
    public void encodedFrameDecodesToTheSameCommand() {
        EmbeddedChannel out = new EmbeddedChannel(new CommandEncoder());
        Command sent = command((byte) 36, new byte[] {1, 2, 3, 4});
        out.writeOutbound(sent);
        ByteBuf frame = out.readOutbound();
        assertEquals(14, frame.readableBytes());

        EmbeddedChannel in = new EmbeddedChannel(new CommandDecoder());
        // A frame that arrives in two pieces is only read once whole.
        in.writeInbound(frame.readRetainedSlice(5));
        assertNull(in.readInbound());
        in.writeInbound(frame);
        Command got = in.readInbound();
        assertEquals("*P", got.getHead());
        assertEquals(14, got.getDataLength());
        assertEquals(sent.getSessSeq(), got.getSessSeq());
        assertEquals(36, got.getCmd());
        // The same tail byte the refused frame below ends with.
        assertEquals(0x23, got.getTail());
        byte[] payload = new byte[4];
        got.readBytes(payload);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, payload);
    }

    @Test
    public void frameShorterThanItsHeaderIsRefused() {
        EmbeddedChannel in = new EmbeddedChannel(new CommandDecoder());
        // The frame is a full 10 bytes but claims 9, so the refusal comes from the length field
        // alone.
        ByteBuf bad = Unpooled.buffer().writeBytes("*P".getBytes()).writeInt(9).writeShort(1).writeByte(1).writeByte(0x23);
        try {
            in.writeInbound(bad);
            fail("a length under 10 must be refused");
        } catch (DecoderException expected) {
            assertTrue(expected.getMessage().contains("invalid command length: 9"));
        }
    }
}
