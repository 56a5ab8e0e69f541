/*
 * Represents one framed protocol message: the header fields plus a ByteBuffer payload. The read
 * and write methods consume the payload one value at a time, starting from its current position.
 * CommandDecoder fills an instance through the setters, and CommandEncoder serializes it through
 * the getters. The payload buffer must be attached with setData before any read or write call, or
 * these calls throw NullPointerException.
 */
package com.pelbevik.common.net.command;

import com.pelbevik.common.buffer.BufferUtils;
import com.pelbevik.common.buffer.ShortIdGenerator;
import com.pelbevik.common.net.protocol.BufferWriter;
import com.pelbevik.common.net.protocol.SizedBufferWriter;

import java.nio.ByteBuffer;

/**
 * 命令数据传递
 * <pre>
 * Field   | Head    | Length  | SessSeq | Cmd    | Data    | Tail
 * Length  | 2 bytes | 4 bytes | 2 bytes | 1 byte | N bytes | 1 byte
 * </pre>
 */

public class Command {

    private String head = "*P";     // 2 bytes
    /**
     * Holds the whole frame length, not just the payload. The decoder stores the received length,
     * and the encoder writes a payload only when this value minus 10 is positive, so a 4-byte
     * payload needs 14.
     */
    private int dataLength;         // 4 bytes
    private short sessSeq;          // 2 bytes
    private byte cmd;               // 1 bytes
    private ByteBuffer data = null; // N bytes
    /**
     * This is the default trailer byte; the decoder replaces it with the byte it receives.
     */
    private byte tail = 0x23;        // 1 byte


    /**
     * Leaves sessSeq and cmd at zero; the decoder uses this constructor and then sets every field.
     */
    public Command() {

    }

    public Command(byte cmd) {
        // Sets only sessSeq and cmd; dataLength and data are still unset, and encoding needs both.
        super();
        this.sessSeq = ShortIdGenerator.nextId();
        this.cmd = cmd;
    }


    public void setHead(String head) {
        this.head = head;
    }

    public void setSessSeq(short sessSeq) {
        this.sessSeq = sessSeq;
    }

    public ByteBuffer getData() {
        return data;
    }
    
    /**
     * Return this command's dataLength.
     * 
     * @return this command dataLength.
     */
    public int getDataLength() {
        return dataLength;
    }

    /**
     * Each read advances the payload position. A decoded buffer comes from ByteBuffer.allocate, so
     * it reads big-endian.
     */
    public double readDouble() {
        return data.getDouble();
    }

    public float readFloat() {
        return data.getFloat();
    }

    public String getHead() {
        return head;
    }

    public int readInt() {
        return data.getInt();
    }

    public long readLong() {
        return data.getLong();
    }

    public short getSessSeq() {
        return sessSeq;
    }

    public short readShort() {
        return data.getShort();
    }

    public byte getTail() {
        return tail;
    }

    @Override
	public String toString() {
        return "Command [head=" + head + ", dataLength=" + dataLength + ", sessSeq=" + sessSeq + ", cmd=" + cmd
                + ", data=" + data + ", tail=" + tail + "]";
    }

    public void setData(ByteBuffer data) {
        this.data = data;
    }

    /**
     * Return this command's command code.
     * 
     * @return this command cmd.
     */
    public byte getCmd() {
        return cmd;
    }

    public void setTail(byte tail) {
        this.tail = tail;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    /**
     * Only writeTo is called and the writer's size() is not consulted, so the buffer must already
     * have room.
     */
    public void writeSized(SizedBufferWriter writer) {
        writer.writeTo(data);
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    /**
     * The int argument is widened to long, so 8 bytes are written.
     */
    public void writeLong(int v) {
        data.putLong(v);
    }

    public void writeByte(byte v) {
        data.put(v);
    }

    public void writeInt(int v) {
        data.putInt(v);
    }

    public void writeShort(short v) {
        data.putShort(v);
    }

    public void writeFloat(float v) {
        data.putFloat(v);
    }

    public void writeDouble(double v) {
        data.putDouble(v);
    }

    public void writeUsing(BufferWriter bufferWriter) {
        // Writes at the payload's current position; the encoder later sends the whole backing
        // array regardless of position.
        bufferWriter.writeTo(this.data);
    }

    /**
     * Read a string of the given length from the data buffer.
     */
    public String readString(int len) {
        return BufferUtils.readString(data, len);
    }

    public byte readByte() {
        return data.get();
    }

    public void readBytes(byte[] buffer) {
        data.get(buffer);
    }


}
