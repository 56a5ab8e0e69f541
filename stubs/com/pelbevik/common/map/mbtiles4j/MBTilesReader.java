// Stands in for mbtiles4j's MBTilesReader (repackaged in this app and called by its obfuscated names
// a(...)): reads tiles of an MBTiles file, the SQLite table tiles(zoom_level, tile_column, tile_row,
// tile_data), with Android's SQLite.
package com.pelbevik.common.map.mbtiles4j;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class MBTilesReader {
    private final SQLiteDatabase db;

    public MBTilesReader(File file) {
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /** The tile's image decoded in config; null when the file has no such tile. */
    public Bitmap a(int zoom, int column, int row, Bitmap.Config config) throws MBTilesReadException {
        try (Cursor c = db.rawQuery("SELECT tile_data FROM tiles WHERE zoom_level = ? AND tile_column = ? AND tile_row = ?",
                new String[]{String.valueOf(zoom), String.valueOf(column), String.valueOf(row)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            byte[] data = c.getBlob(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (SQLiteException e) {
            throw new MBTilesReadException(e);
        }
    }

    /** Closes the file. */
    public void a() {
        db.close();
    }
}
