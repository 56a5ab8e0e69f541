package com.pelbevik.common.geo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.pelbevik.common.map.model.IconBitmap;
import com.pelbevik.common.map.model.TileCoord;
import com.pelbevik.common.tilecache.MbTilesCache;
import com.pelbevik.common.util.LogUtil;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads map tiles. One source's tile is kept in the disk cache as downloaded; the tiles of
 * several sources are drawn into one bitmap, the first at the bottom. The index is the number of
 * tiles drawn.
 */
public class TileComposer {
    private static final OkHttpClient client = new OkHttpClient();

    public static IconBitmap compose(String url, String cacheName, TileCoord tile, MbTilesCache cache) {
        byte[] data = download(url);
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        if (cache != null) {
            cache.putBytes(cacheName, tile.zoom, tile.x, tile.y, data);
        }
        return new IconBitmap(bitmap, 1);
    }

    public static IconBitmap compose(List<String> urls) {
        Bitmap out = null;
        int count = 0;
        for (String url : urls) {
            byte[] data = download(url);
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                if (out == null) {
                    out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                }
                new Canvas(out).drawBitmap(bitmap, null, new Rect(0, 0, out.getWidth(), out.getHeight()), null);
                count++;
            }
        }
        return out == null ? null : new IconBitmap(out, count);
    }

    /**
     * The body of a successful answer, else null.
     */
    private static byte[] download(String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        } catch (Exception e) {
            LogUtil.log(TileComposer.class, e.toString());
            return null;
        }
    }
}
