/*
 * Serves map tiles to the map SDK's tile overlay and keeps one file per tile under the app's tile
 * directory. getTile first tries the cached file through readCachedTile. On a miss it fills the
 * URL template with x, y and zoom, downloads the bytes, writes them to the same cache path and
 * returns them. A malformed URL or a network read failure ends in TileProvider.NO_TILE.
 * getCacheFilePath is the single mapping from coordinate to file, shared by reading and writing.
 */
package com.pelbevik.common.map.presenter;

import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.common.util.PathUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class FileCacheTileProvider implements TileProvider {
    /**
     * Chunk size for reading cache files; network reads use copyStream's smaller 4096-byte buffer.
     */
    public static final int BUFFER_SIZE = 16384;
    private final String urlTemplate;
    private final int tileWidth;
    private final int tileHeight;

    public FileCacheTileProvider(int tileWidth, int tileHeight, String urlTemplate) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.urlTemplate = urlTemplate;
    }

    private static byte[] readAllBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyStream(input, output);
        return output.toByteArray();
    }

    /**
     * A missing or zero-length file counts as a miss and returns null. An IOException or
     * OutOfMemoryError while reading also yields null, so getTile falls back to the network.
     */
    private byte[] readCachedTile(int x, int y, int zoom) {
        File cacheFile = new File(getCacheFilePath(x, y, zoom));
        if (cacheFile.exists() && cacheFile.length() > 0) {
            InputStream inputStream = null;
            ByteArrayOutputStream bytestream = null;
            try {
                bytestream = new ByteArrayOutputStream();
                inputStream = new FileInputStream(cacheFile);
                byte buf[] = new byte[BUFFER_SIZE];
                int readCount;
                while ((readCount = inputStream.read(buf, 0, BUFFER_SIZE)) != -1) {
                    bytestream.write(buf, 0, readCount);
                }   //while
                bytestream.flush();
                return bytestream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError ioe) {
                ioe.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
                if (bytestream != null) {
                    try {
                        bytestream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        Tile tile = null;
        byte[] img_data = readCachedTile(x, y, zoom);
        if (img_data != null && img_data.length > 0) {
            tile = new Tile(tileWidth, tileHeight, img_data);
            LogUtil.log("------------本地瓦片-------------");
        }
        if (tile == null) {
            // Arguments go in x, y, zoom order, so the template's placeholders must expect that
            // order.
            String urlCacheFileStr = String.format(urlTemplate, x, y, zoom);
            LogUtil.log("------------网络瓦片-------------");
            URL url = null;
            try {
                url = new URL(urlCacheFileStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (url == null) {
                return TileProvider.NO_TILE;
            }
            try {
                // The stream is closed in finally even if reading fails; an IOException from
                // opening or reading returns NO_TILE.
                InputStream netStream = url.openStream();
                byte[] data;
                try {
                    data = readAllBytes(netStream);
                } finally {
                    netStream.close();
                }
                try {
                    // Written under the path readCachedTile checks, so the next request for this
                    // coordinate is served from file; writeByteArrayToFile creates missing parent
                    // directories.
                    FileUtils.writeByteArrayToFile(new File(getCacheFilePath(x, y, zoom)), data);
                } catch (Exception e) {
                    tile = TileProvider.NO_TILE;
                }
                return Tile.obtain(tileWidth, tileHeight, data);
            } catch (IOException e) {
                return TileProvider.NO_TILE;
            }
        } else {
            return tile;
        }
    }

    @Override
    public int getTileHeight() {
        return tileHeight;
    }

    @Override
    public int getTileWidth() {
        return tileWidth;
    }

    /**
     * Copies until end of stream and returns the byte count, which readAllBytes ignores.
     */
    private static long copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0;
        int n = 0;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * One directory per zoom level; example: zoom 12, x 3, y 7 gives the tile dir followed by
     * /12/x3y7.tmp.
     */
    private String getCacheFilePath(int x, int y, int zoom) {
        return PathUtils.getTileDir() + File.separator + zoom + File.separator + "x" + x + "y" + y + ".tmp";
    }
}
