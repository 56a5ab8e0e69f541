// Stands in for mbtiles4j's MBTilesReadException (the library is repackaged in this app): a tile read
// that failed.
package com.pelbevik.common.map.mbtiles4j;

public class MBTilesReadException extends Exception {
    public MBTilesReadException(Throwable cause) {
        super(cause);
    }
}
