/*
 * Reads and writes fixed-width string fields in a ByteBuffer, UTF-8 unless a charset is given, and
 * writes a sequence of SizedBufferWriter structs. Each string field takes exactly fixedLength
 * bytes on read and on write, so fields that follow it stay aligned.
 */
package com.pelbevik.common.buffer;

import com.pelbevik.common.net.protocol.SizedBufferWriter;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * buffer读取的工具类
 *
 */
public class BufferUtils {

    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Consumes exactly fixedLength bytes, then trim() strips leading and trailing chars at or
     * below U+0020, which includes NUL padding. Returns null if the charset name is unsupported.
     */
    public static String readString(ByteBuffer buffer, int fixedLength, String charSet){
        byte[] strBytes = new byte[fixedLength];
        buffer.get(strBytes);
        try {
            return new String(strBytes, charSet).trim();
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    public static String readString(ByteBuffer buffer, int fixedLength){
        return readString(buffer, fixedLength, DEFAULT_CHARSET);
    }

    /**
     * 写入字符串
     */
    public static void writeString(ByteBuffer buffer, String string, int fixedLength, String charSet) {
        byte[] strBytes;
        try {
            // A null string is written as empty, so the whole field is skipped without writing any
            // bytes.
            if (string == null) {
                string = "";
            }
            strBytes = string.getBytes(charSet);

            //避免写入乱码,需要去掉一个字
            strBytes = Utf8Truncator.truncate(strBytes, fixedLength);

        } catch (UnsupportedEncodingException e) {
            strBytes = new byte[0];
        }
        // After Utf8Truncator the byte count is at most fixedLength.
        int strLen = strBytes.length;
        if (strLen > fixedLength) {
            buffer.put(strBytes, 0, fixedLength);
        } else {
            // The position always moves by the full fixedLength, and this call leaves the bytes
            // after the string unchanged; e.g. "ab" into an 8-byte field writes 2 bytes and moves
            // the position 8.
            int oldPos = buffer.position();
            buffer.put(strBytes);
            ((Buffer) buffer).position(oldPos + fixedLength);
        }
    }

    public static void writeStructs(ByteBuffer buffer,SizedBufferWriter[] writers){

        // A null array writes nothing; otherwise each writer appends its struct in array order.
        if(writers==null){
            return;
        }
        for (SizedBufferWriter writer:writers) {
            writer.writeTo(buffer);
        }
    }



    public static void writeString(ByteBuffer buffer, String string, int fixedLength) {
        writeString(buffer, string, fixedLength, DEFAULT_CHARSET);
    }

}
