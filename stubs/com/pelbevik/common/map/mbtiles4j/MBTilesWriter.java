// Stands in for mbtiles4j's MBTilesWriter (repackaged in this app and called by its obfuscated names
// a(...)): creates the MBTiles tables (metadata, tiles) in the SQLite file and stores tiles with
// Android's SQLite.
package com.pelbevik.common.map.mbtiles4j;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class MBTilesWriter {
    private final SQLiteDatabase db;

    public MBTilesWriter(File file) {
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS metadata (name TEXT, value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS tile_index ON tiles (zoom_level, tile_column, tile_row)");
    }

    /** Stores the tile's image bytes, replacing any earlier ones. */
    public void a(byte[] data, int zoom, int column, int row) {
        db.execSQL("INSERT OR REPLACE INTO tiles VALUES (?, ?, ?, ?)", new Object[]{zoom, column, row, data});
    }

    /** Closes the file. */
    public void a() {
        db.close();
    }
}
