/*
 * Answers tile requests for one layer from an ordered list of tile archives, taking the tile from
 * the first archive that has it. loadAsync hands loadArchives to a task through ArchiveScanTask;
 * loadArchives lists the layer's cache directory and appends each file that ArchiveFactory turns
 * into an archive. Every list access is guarded by the list's own monitor. clear() nulls the layer
 * before emptying the list, so a scan running at the same time stops adding archives.
 * readTileBytes and readBitmap both go through openStream and close its stream.
 */
package com.pelbevik.common.tilecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelbevik.common.cache.MapCacheDirs;
import com.pelbevik.common.map.model.MapSource;
import com.pelbevik.common.map.model.TileCoord;
import com.pelbevik.common.task.Tasks;
import com.pelbevik.common.util.BitmapLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * A manager to handle multiple tile archive sources (file archives and
 * folders).
 * 
 */
public class TileArchiveSet {

	private final List<TileArchive> archives = new LinkedList<TileArchive>();
	/**
	 * Null once clear() has run; loadArchives checks it before adding.
	 */
	private volatile MapSource layer;

	public TileArchiveSet(MapSource layer) {
		this.layer = layer;
	}

	/**
	 * Open a TileSource for the given coord and the defined layer
	 * 
	 * @param coord
	 * @return input stream of the tile
	 */
	public InputStream openStream(TileCoord coord) {
		InputStream input = null;
		TileArchive archive;
		// Archives are asked in insertion order, which follows the directory listing, so an
		// earlier archive wins when two hold the same tile.
		synchronized (archives) {
			for (int i = 0; i < archives.size(); i++) {
				archive = archives.get(i);
				if (archive != null) {
					input = archive.openTile(layer, coord);
					if (input != null)
						return input;
				}
			}
		}
		// Reached only when no archive had the tile, so this is null.
		return input;
	}

	/**
	 * Read raw data
	 * 
	 * @param coord
	 *            The coord.
	 * @return The byte array.
	 */
	public byte[] readTileBytes(TileCoord coord) {
		InputStream input = openStream(coord);
		if (input != null) {
			ByteArrayOutputStream output = null;
			try {
				output = new ByteArrayOutputStream();
				// Copies in 4096-byte chunks until read returns -1; a 10000-byte tile takes three
				// reads of 4096, 4096 and 1808 bytes.
				byte[] buffer = new byte[4096];
				int n = 0;
				while (-1 != (n = input.read(buffer))) {
					output.write(buffer, 0, n);
				}
				byte[] data = output.toByteArray();
				return data;
			} catch (IOException e) {
				// On a read error the method falls through to return null after the stream is
				// closed.
				e.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Tries to open a tile and decode it to bitmap
	 * 
	 * @param coord
	 * @return decoded tile
	 */
	public Bitmap readBitmap(TileCoord coord) {
		InputStream stream = openStream(coord);
		if (stream != null) {
			try {
				// BitmapFactory returns null for data it cannot decode, so a present but
				// unreadable tile also yields null.
				Bitmap decodeStream = BitmapFactory.decodeStream(stream, null,
						BitmapLoader.createDecodeOptions());
				return decodeStream;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	public void clear() {
		layer = null;
		synchronized (archives) {
			for (TileArchive a : archives) {
				a.close();
			}
			archives.clear();
		}
	}

	public void loadAsync() {
		Tasks.execute(new ArchiveScanTask(this));
	}

	public void loadArchives() {
		if (layer == null)
			return;

		File f = MapCacheDirs.getMapCacheDirFor(layer);
		File[] list = f.listFiles();
		// listFiles gives null when the path is not a directory or cannot be read; then nothing is
		// loaded.
		if (list != null) {
			for (File file : list) {
				TileArchive archive = ArchiveFactory.fromFile(file);
				if (archive != null) {
					synchronized (archives) {
						// Checked again under the lock because clear() may have run while
						// ArchiveFactory was opening the file.
						if (layer != null) {
							archives.add(archive);
						}
					}
				}
			}
		}
	}
}
