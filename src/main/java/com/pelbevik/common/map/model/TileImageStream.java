/*
 * Carries a tile image as an InputStream together with an int length. The stream is only held
 * here, never read or closed.
 */
package com.pelbevik.common.map.model;

import java.io.InputStream;

/**
 * 瓦片二进流
 */
public class TileImageStream {

    public InputStream stream;
    public int length;

    public TileImageStream(InputStream inputStream, int length) {
        this.stream = inputStream;
        this.length = length;
    }
}
