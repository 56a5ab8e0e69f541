/*
 * Supplies map tile bitmaps by looking each coordinate up in an in-memory archive set, then a disk
 * tile store, and only then downloading from the map source's URL providers. attach creates both
 * caches, and onReset closes and drops them while switching off loading and networking.
 * loadTileBitmap is the entry point: it remaps coordinates for one URL scheme, then fetchTile runs
 * the cache chain and lets only one caller at a time download a given coordinate, using a shared
 * pending set. A static flag shared by every instance can restrict downloads to Wi-Fi.
 */
package com.pelbevik.common.map.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.map.interfaces.MapOverlay;
import com.pelbevik.common.map.interfaces.TileLayer;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.map.model.IconBitmap;
import com.pelbevik.common.map.model.IndexedTileCoord;
import com.pelbevik.common.map.model.MapSource;
import com.pelbevik.common.map.model.TileCoord;
import com.pelbevik.common.map.model.TileUrlProvider;
import com.pelbevik.common.map.view.BaseMapView;
import com.pelbevik.common.tilecache.MbTilesCache;
import com.pelbevik.common.tilecache.TileArchiveSet;
import com.pelbevik.common.geo.TileComposer;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.LogUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CachedTileLayer extends TileLayer {

    private MbTilesCache diskCache;          //磁盘缓存区
    private final MapSource tileSource;     //图层相关的显示参数
    private boolean loadEnabled = true;
    private boolean networkEnabled = true;
    private TileArchiveSet memoryCache;
    /**
     * Serves as this layer's z-index: getZIndex returns it and setZIndex overwrites it, so the
     * constructor's zoomLevel argument is the initial z-index.
     */
    protected int zoomLevel = 20;
    /**
     * Static, so setWifiOnly changes the download rule for every instance at once; it is checked
     * in downloadTile.
     */
    private static boolean wifiOnly = false;

    public static void setWifiOnly(boolean wifiOnly) {
        CachedTileLayer.wifiOnly = wifiOnly;
    }

    /**
     * Coordinates currently being downloaded, matched by TileCoord equality; synchronized so
     * concurrent fetchTile calls see each other's entries.
     */
    private Set<TileCoord> pendingTiles2 = Collections.synchronizedSet(new HashSet<TileCoord>());

    public CachedTileLayer(MapSource tileSource, int zoomLevel) {
        this.tileSource = tileSource;
        this.tileSize = tileSource.getTileSize();
        this.zoomLevel = zoomLevel;
        setPreload(true);
    }

    /**
     * Only the active network's type is checked; with no active network info this returns false,
     * so under wifiOnly nothing is downloaded.
     */
    private boolean isOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && (info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    @Override
    public void attach(BaseMapView mapView) {
        super.attach(mapView);
        // The archive set starts loading in the background at once; startNextTile can start
        // another load later.
        memoryCache = new TileArchiveSet(tileSource);
        memoryCache.loadAsync();
        diskCache = new MbTilesCache(tileSource);
    }

    @Override
    public int getZIndex() {
        return zoomLevel;
    }

    public void setNetworkEnabled(boolean networkEnabled) {
        this.networkEnabled = networkEnabled;
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Flags go off first so later loads return null at loadTileBitmap or downloadTile instead
        // of reaching caches that are being closed.
        setLoadEnabled(false);
        setNetworkEnabled(false);

        if (memoryCache != null) {
            memoryCache.clear();
            memoryCache = null;
        }

        if (diskCache != null) {
            diskCache.close();
            diskCache = null;
        }
    }

    public void startNextTile() {
        if (memoryCache != null) {
            memoryCache.loadAsync();
        }
    }

    @Override
    public void setTileSize(int tilesize) {
        tileSource.setTileSize(tilesize);
        super.setTileSize(tilesize);
    }

    @Override
    protected int getMapType() {
        return tileSource.getTileSize();
    }

    /**
     * Returns the first hit among the memory archive, the disk store and a download; either cache
     * is skipped while null, that is before attach or after onReset. Disk reads decode as RGB_565.
     */
    private Bitmap fetchTile(TileCoord tile) {
        Bitmap cached = memoryCache == null ? null : memoryCache.readBitmap(tile);
        if (cached != null) {
            return cached;
        }
        cached = diskCache == null ? null : diskCache.readBitmap(tile.zoom, tile.x, tile.y, Bitmap.Config.RGB_565);
        if (cached != null) {
            return cached;
        }

        // If another caller is already downloading this coordinate, poll every 100 ms until it
        // finishes, then continue; downloadTile rereads the disk, so the waiter can pick up a tile
        // the first caller stored.
        while (pendingTiles2.contains(tile)) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        pendingTiles2.add(tile);
        try {
            return downloadTile(tile);
        } finally {
            pendingTiles2.remove(tile);
        }
    }

    @Override
    public MapOverlay setVisible(boolean visible) {
        return this;
    }

    @Override
    public MapOverlay setZIndex(int zIndex) {
        this.zoomLevel = zIndex;
        return this;
    }

    @Override
    protected Bitmap loadTileBitmap(IndexedTileCoord tile) {
        // Zoom 0 and below are never requested from the sources.
        if (!loadEnabled || mapView == null || tile.zoom < 1) {
            return null;
        }

        try {
            int zoom = tile.zoom;
            int tileX = tile.x;
            int tileY = tile.y;
            // For this URL template the tile index is recentred and its y axis flipped. Example:
            // zoom 3 gives mapTileNum 4, so x 5 becomes 1 and y 1 becomes 4 - 1 - 1 = 2.
            if (tileSource.tileUrlProviders.get(0).urlTemplate.contains("map.bdimg.com")) {
                int mapTileNum = (int) Math.pow(2, zoom - 1);
                tileX = tileX - mapTileNum;
                tileY = mapTileNum - 1 - tileY;
            }
            TileCoord coord = new TileCoord(zoom, tileX, tileY);
            Bitmap tileBitmap = fetchTile(coord);
            return tileBitmap;
        } catch (Exception e) {
            LogUtil.log(CachedTileLayer.class, e.toString());
        }
        return null;
    }

    @Override
    protected CoordinateCorrectType convertCoordinate(@Nullable LatLng latLng, @Nullable CoordinateCorrectType type) {
        return tileSource.correctCoordinate(latLng, type);
    }

    private Bitmap downloadTile(TileCoord tile) {
        if (!loadEnabled) {
            return null;
        }
        // Checked again here because a caller that waited in fetchTile may now find the tile on
        // disk.
        Bitmap cached = diskCache == null ? null : diskCache.readBitmap(tile.zoom, tile.x, tile.y, Bitmap.Config.RGB_565);
        if (cached != null) {
            return cached;
        }
        if (!networkEnabled) {
            return null;
        }
        boolean onWifi = isOnWifi();

        if (wifiOnly && !onWifi) {
            // 非wifi模式，不加载地图
            return null;
        }
        IconBitmap iconBitmap;
        List<TileUrlProvider> tileUrlProviders = tileSource.tileUrlProviders;
        // With a single provider, the compose call is given the cache name and the disk store.
        // With several, each provider's URL is built for the same coordinate, the results are
        // composed into one bitmap, and that bitmap is written to disk here.
        if (tileUrlProviders.size() == 1) {
            iconBitmap = TileComposer.compose(tileUrlProviders.get(0).buildUrl(tile.zoom, tile.x, tile.y), tileSource.cacheName, tile, diskCache);
        } else {
            List<String> mapUrls = new LinkedList<>();
            for (TileUrlProvider urlProvider : tileUrlProviders) {
                mapUrls.add(urlProvider.buildUrl(tile.zoom, tile.x, tile.y));
            }
            iconBitmap = TileComposer.compose(mapUrls);
            if (iconBitmap != null && iconBitmap.bitmap != null && diskCache != null) {
                diskCache.putBitmap(tileSource.cacheName, tile.zoom, tile.x, tile.y, iconBitmap.bitmap);
            }
        }
        if (iconBitmap != null && iconBitmap.bitmap != null) {
            return iconBitmap.bitmap;
        }
        return null;
    }
}
