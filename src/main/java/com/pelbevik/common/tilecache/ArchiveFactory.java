package com.pelbevik.common.tilecache;

import com.pelbevik.common.tilecache.archive.FolderFileArchive;

import java.io.File;

/**
 * Opens the tile archives found in a map cache directory.
 */
public class ArchiveFactory {

    /**
     * A folder of tile files becomes a FolderFileArchive; any other file gives null.
     */
    public static TileArchive fromFile(File file) {
        return file.isDirectory() ? new FolderFileArchive(file.getAbsolutePath()) : null;
    }
}
