/*
 * Stores and reads map tiles for one layer in a single .mbtiles file in the temporary cache
 * directory, keeping one reader and one writer open on that file. The constructor opens both
 * through reopen. A failed read or write calls reopen again, which rebuilds both objects on the
 * same file, but only on the first five calls over the object's lifetime; after that, failures
 * just return null or false. close() sets the layer to null, so later puts are refused and reopen
 * does nothing.
 */
package com.pelbevik.common.tilecache;

import android.graphics.Bitmap;

import com.pelbevik.common.cache.MapCacheDirs;
import com.pelbevik.common.map.mbtiles4j.MBTilesReadException;
import com.pelbevik.common.map.mbtiles4j.MBTilesReader;
import com.pelbevik.common.map.mbtiles4j.MBTilesWriter;
import com.pelbevik.common.map.model.MapSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Mbtiles cache storage
 * 
 */
public class MbTilesCache {

	private MBTilesReader reader;
	private MBTilesWriter writer;
	/**
	 * Counts every reopen call, including the constructor's.
	 */
	private int openAttempts = 0;
	private volatile MapSource layer;

	public MbTilesCache(MapSource layer) {
		this.layer = layer;
		reopen();
	}

	private String cacheFilePath() {
		// For a cacheName of "osm" this gives <temp cache dir>/osm.mbtiles.
		return MapCacheDirs.getTempCacheDir() + File.separator
				+ layer.cacheName + ".mbtiles";

	}

	/**
	 * Closes and reopens reader and writer on the cache file, at most five
	 * times over the lifetime of this cache.
	 */
	private void reopen() {
		if (layer == null)
			return;
		// The value before the increment is compared, so calls seeing 0 to 4 run; the
		// constructor's call is the first of those five.
		if (openAttempts++ < 5) {
			File f = new File(cacheFilePath());
			// A missing file is created empty; if that fails, the error is only printed and
			// opening is still tried.
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null)
				reader.a();
			try {
				reader = new MBTilesReader(f);
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			if (writer != null)
				writer.a();
			try {
				writer = new MBTilesWriter(f);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Bitmap readBitmap(int x, int y, int z, Bitmap.Config config) {
		if (reader == null) {
			return null;
		}
		try {
			return reader.a(x, y, z, config);
		} catch (MBTilesReadException e) {
			e.printStackTrace();
			// The failed tile still yields null; only later reads benefit from the reopened
			// reader.
			reopen();
		}
		return null;
	}

	/**
	 * Write bitmap to file cache.
	 */
	public boolean putBitmap(String layerName, int x, int y, int z,
			Bitmap bitmap) {
		// Tiles named for any layer other than this cache's are refused, so one file never mixes
		// layers.
		if (writer == null || layer == null
				|| !layer.cacheName.equals(layerName)) {
			return false;
		}
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			writer.a(baos.toByteArray(), x, y, z);
		} catch (Exception e) {
			e.printStackTrace();
			reopen();
			return false;
		}
		return true;
	}

	/**
	 * Write bytes to file cache.
	 */
	public boolean putBytes(String layerName, int x, int y, int z,
			byte[] bytes) {
		if (writer == null || layer == null
				|| !layer.cacheName.equals(layerName)) {
			return false;
		}
		try {
			writer.a(bytes, x, y, z);
		} catch (Exception e) {
			e.printStackTrace();
			reopen();
			return false;
		}
		return true;
	}

	public void close() {
		// Cleared first so that any later reopen returns at once.
		layer = null;
		if (writer != null) {
			writer.a();
			writer = null;
		}

		if (reader != null) {
			reader.a();
			reader = null;
		}
	}
}
