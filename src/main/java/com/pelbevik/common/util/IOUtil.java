package com.pelbevik.common.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {

    /**
     * Null is ignored and a failing close is only printed.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
