/*
 * Returns sequential short ids under a class lock, starting at 1 and wrapping from 32767 to
 * -32768.
 */
package com.pelbevik.common.buffer;

/**
 * 生成2字节数字
 *
 */
public class ShortIdGenerator {

    private static short counter = (short) 0x0000;

    public synchronized static short nextId() {
        counter++;
        return counter;
    }

}
