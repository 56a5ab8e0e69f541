/*
 * LRU cache of tile bitmaps held through soft references. Each entry counts as 1, so maxSize is a
 * number of tiles, and the garbage collector can still clear a cached bitmap.
 */
package com.pelbevik.common.map.interfaces;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.pelbevik.common.map.model.IndexedTileCoord;

import java.lang.ref.SoftReference;

/**
 * 类功能：
 *    地图瓦片图片缓存管理
 */

class BitmapCache extends LruCache<IndexedTileCoord, SoftReference<Bitmap>> {
    final TileLayer tileList;

    BitmapCache(TileLayer tileList, int maxSize) {
        super(maxSize);
        this.tileList = tileList;
    }

    @Override
    protected int sizeOf(IndexedTileCoord key, SoftReference<Bitmap> value) {
        // 以被缓存图片数量作为大小单位
        return 1;
    }
}
