/*
 * Cuts a UTF-8 byte array to at most trackSize bytes without splitting a character whose lead byte
 * has the high nibble 1110.
 */
package com.pelbevik.common.buffer;

/**
 *按字节长度截断utf8字节，不拆开三字节的字符
 *
 */
public class Utf8Truncator {

        /**
         * After changing array, original bytes beyond
         * truncate.length will be lost
         */
        public static byte[] truncate(byte bytes[], int trackSize) {
            int len = 0;
            for (int i = 0; i < bytes.length; i++) {
                // A lead byte moves i to the last byte of its character, so len only grows when a
                // whole character ends before trackSize.
                if ((bytes[i] < 0 || bytes[i] > 127)
                        && (bytes[i] & 0xff) >> 4 == 14) {//1110 - xxxx
                    i += 2;
                }
                if (i < trackSize) {
                    len = i + 1;
                }
            }
            // e.g. "a中" (61 E4 B8 AD) with trackSize 3: i=0 gives len 1; i=1 is a lead byte, jumps
            // to 3, 3 < 3 fails, so 1 byte is kept.
            byte truncate[] = new byte[len];
            System.arraycopy(bytes, 0, truncate, 0, len);
            return truncate;
        }

}
