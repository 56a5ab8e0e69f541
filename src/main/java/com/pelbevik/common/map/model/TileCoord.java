/*
 * Identifies a map tile by zoom and x and y indices, with value equality over those three fields.
 */
package com.pelbevik.common.map.model;

/**
 * 瓦片索引
 */
public class TileCoord {

    public TileCoord() {
    }

    public TileCoord(int zoom, int x, int y) {
        this.zoom = zoom;
        this.x = x;
        this.y = y;
    }

    public int zoom, x, y;

    @Override
    public boolean equals(Object other) {
        if (other == null)
            return false;
        if (other == this)
            return true;
        if (!(other instanceof TileCoord))
            return false;
        TileCoord tile = (TileCoord) other;
        return (tile.zoom == this.zoom && tile.x == this.x && tile.y == this.y);
    }

    @Override
    public int hashCode() {
        // Example: zoom 0, x 0, y 0 gives 37*17*37*37 = 861,101. Large indices overflow int and
        // wrap.
        return (zoom + 37) * 17 * (x + 37) * (y + 37);
    }

    @Override
    public String toString() {
        // Example: zoom 3, x 5, y 2 gives "/3/5/2".
        return "/" + zoom + "/" + x + "/" + y;
    }

}
