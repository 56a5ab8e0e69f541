/*
 * Serves tiles from plain files under a directory, taking each file's relative name from the
 * layer's tileFileName for the coordinate. openTile looks first for that name with ".tile"
 * appended and then for the bare name, returning null when neither exists or cannot be opened.
 * deleteTile removes both names. close has nothing to release.
 */
package com.pelbevik.common.tilecache.archive;

import android.util.Log;

import com.pelbevik.common.tilecache.TileArchive;
import com.pelbevik.common.map.model.MapSource;
import com.pelbevik.common.map.model.TileCoord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Tile source to read tiles from sd card folder
 * 
 * 
 */
public class FolderFileArchive implements TileArchive {

	private final String folderPath;

	public FolderFileArchive(String folderPath) {
		this.folderPath = folderPath;
	}

	@Override
	public InputStream openTile(MapSource layer, TileCoord coord) {
		InputStream is = null;
		// For a tile name "12/5/7" the candidates are folder/12/5/7.tile, then folder/12/5/7.
		String filepath2 = folderPath + "/" + layer.tileFileName(coord);
		String filepath = filepath2 + ".tile";
		if (new File(filepath).exists()) {
			try {
				is = new FileInputStream(new File(filepath));
			} catch (FileNotFoundException fe) {
				Log.w(FolderFileArchive.class.getName(), "FileNotFoundException "
						+ filepath2);
			}
		} else if (new File(filepath2).exists()) {
			try {
				is = new FileInputStream(new File(filepath2));
			} catch (FileNotFoundException fe) {
				Log.w(FolderFileArchive.class.getName(), "FileNotFoundException "
						+ filepath2);
			}
		}
		// Null when neither candidate file exists or opening it failed.
		return is;
	}

	@Override
	public void close() {
		// do nothing
	}

	@Override
	public String getPath() {
		return folderPath;
	}

	@Override
	public String toString() {
		return "FolderFileArchive [folderPath="
				+ folderPath + "]";
	}

	@Override
	public void deleteTile(MapSource layer, TileCoord coord) {
		String filepath2 = folderPath + "/" + layer.tileFileName(coord);
		String filepath = filepath2 + ".tile";
		// Both names are removed at once; a name that does not exist is ignored.
		new File(filepath).delete();
		new File(filepath2).delete();
	}
}
