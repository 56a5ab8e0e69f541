package com.pelbevik.common.tilecache;

import com.pelbevik.common.map.model.MapSource;
import com.pelbevik.common.map.model.TileCoord;

import java.io.InputStream;

/**
 *
 * Source of map tiles.
 *
 */
public interface TileArchive {

	/**
	 *
	 * @param layer
	 * @param coord
	 * @return Inputstream or null if tile is not defined for layer and coord.
	 */
	InputStream openTile(MapSource layer, TileCoord coord);

	/**
	 * Delete specific tile from archive
	 * @param layer
	 * @param coord
	 */
	void deleteTile(MapSource layer, TileCoord coord);

	/**
	 * Close all assign source
	 */
	void close();

	/**
	 * FolderFileArchive returns the folder it reads from.
	 */
	String getPath();
}
