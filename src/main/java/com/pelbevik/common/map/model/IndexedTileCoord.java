/*
 * Tile coordinate with an extra index, which takes part in equality, hashing and the path text.
 */
package com.pelbevik.common.map.model;

/**
 * 有面数的瓦片
 */
public class IndexedTileCoord extends TileCoord {
    public IndexedTileCoord(int zoom, int x, int y,int index) {
        super(zoom, x, y);
        this.index = index;
    }

    public int index = 0;

    /**
     * Only another IndexedTileCoord can match here, so a plain TileCoord with the same zoom, x and
     * y compares unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null)
            return false;
        if (other == this)
            return true;
        if (!(other instanceof IndexedTileCoord))
            return false;
        IndexedTileCoord tile = (IndexedTileCoord) other;
        return (tile.zoom == this.zoom && tile.x == this.x && tile.y == this.y&&tile.index==this.index);
    }

    @Override
    public int hashCode() {
        // Example: zoom 1, x 0, y 0, index 0 gives 38*17*37*37*37 = 32,721,838. Large values
        // overflow int and wrap.
        return (zoom + 37) * 17 * (x + 37) * (y + 37)*(index+37);
    }

    @Override
    public String toString() {
        // Example: zoom 3, x 5, y 2, index 1 gives "/3/5/2/1".
        return "/" + zoom + "/" + x + "/" + y+"/"+index;
    }
}
