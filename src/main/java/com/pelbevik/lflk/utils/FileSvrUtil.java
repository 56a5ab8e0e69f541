/*
 * Hashes a file's whole content with MD5 and returns the digest as lowercase hex, or null when
 * opening, reading or hashing throws.
 */
package com.pelbevik.lflk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileSvrUtil {
    /**
     * 文件的 MD5（32 位小写十六进制），读取失败时为 null
     */
    public static String getMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            // Streams the file in 8192-byte chunks, so a large file is never held in memory at
            // once.
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x keeps leading zeros, so the 16 digest bytes always give 32 characters, e.g.
                // byte 0x0a becomes "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
