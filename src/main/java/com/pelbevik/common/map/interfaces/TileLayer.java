/*
 * Shows raster tiles as AMap ground overlays that follow the visible area. refresh runs through
 * scheduleRefresh when the map is ready or settles, and has TileCalculator project the screen
 * corners into the tile grid for the current zoom, plus one lower level when preloading. Tiles
 * with cached bitmaps are placed at once and the rest are queued. A pool of six threads loads
 * queued tiles through the subclass's loadTileBitmap, newest request first, and addOverlay keeps a
 * result only if the tile is still visible at the current zoom and map type. Overlays outside the
 * computed sets are destroyed; when preloading, lower-zoom ones go after a one-second delay.
 */
package com.pelbevik.common.map.interfaces;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.geo.TileMath;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.map.model.IndexedTileCoord;
import com.pelbevik.common.map.model.TileCoord;
import com.pelbevik.common.map.view.BaseMapView;
import com.pelbevik.common.task.Tasks;
import com.pelbevik.common.util.DensityUtil;
import com.pelbevik.common.util.LogUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 类功能：
 *       地图瓦片图层层管理
 */
public abstract class TileLayer extends MapOverlay {

    private static final String TAG = "ITile";
    /**
     * Caps tiles loading at once; both the pool size and the loadingTiles limit in startNextTile
     * use it.
     */
    private final int threadCount = 6;
    /**
     * Tiles now on the map. Refresh and loader threads both change it, so every access
     * synchronizes on the map itself.
     */
    private final HashMap<IndexedTileCoord, GroundOverlay> overlays = new HashMap<IndexedTileCoord, GroundOverlay>();
    private MapGestureListener gestureListener = new MapStateAdapter(this);
    /**
     * Capacity counts tiles, since BitmapCache sizes each entry as 1.
     */
    private final LruCache<IndexedTileCoord, SoftReference<Bitmap>> tileCache;
    private ExecutorService executor;
    /**
     * Held by both enqueueTile's check and startNextTile's move, so they see pendingTiles and
     * loadingTiles in a consistent state.
     */
    private final Object queueLock = new Object();//同步锁
    /**
     * The tail is the newest request and is taken first; past maxPending the head is dropped.
     */
    private LinkedList<IndexedTileCoord> pendingTiles;//待加载图片列表
    private final HashSet<IndexedTileCoord> loadingTiles;//已在加载图片列表
    protected int tileSize = 512;//图片大小
    private TileCalculator tileCalculator = new TileCalculator();//瓦片图计算器
    private int maxPending = 30;//待加载图片数量最大值
    /**
     * computeTiles keeps at most this many tiles plus one per level, and skips a level whose range
     * covers more than twice this many.
     */
    private int maxVisibleCount = 36;//最大加载可视数目
    private Timer timer = new Timer();//定时器
    /**
     * Pending delayed removal of lower-zoom tiles; each refresh cancels and replaces it.
     */
    private TileRefreshTask refreshTask = null;//延迟移除任务
    /**
     * When true, overlays at the next lower zoom survive refresh for about a second.
     */
    private boolean preloadLowerZoom = false;//低一级缩放级别加载

    public TileLayer() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        int maxCache = 4;
        // Cache capacity follows the heap limit: under 130 MB gives 4 tiles, under 260 MB gives 8,
        // otherwise 16. For example, a 192 MB limit allows 8.
        if (maxMemory < 130L * 1024 * 1024) {
            maxCache = 4;
        } else if (maxMemory < 260L * 1024 * 1024) {
            maxCache = 8;
        } else {
            maxCache = 16;
        }
        tileCache = new BitmapCache(this, maxCache);

        executor = Executors.newFixedThreadPool(threadCount);
        pendingTiles = new LinkedList<IndexedTileCoord>();
        loadingTiles = new HashSet<IndexedTileCoord>();
    }

    /*下一个瓦片图加载*/
    private void startNextTile() {
        synchronized (queueLock) {
            // A detached layer drops its backlog instead of starting work, which also avoids
            // submitting to the executor after remove has shut it down.
            if (mapView == null) {
                pendingTiles.clear();
            } else {
                // Fills free slots up to threadCount from the tail. With A, B and C queued and one
                // slot free, C starts.
                while (loadingTiles.size() < threadCount && !pendingTiles.isEmpty()) {
                    IndexedTileCoord tile = pendingTiles.removeLast();
                    loadingTiles.add(tile);
                    TileLoadTask task = new TileLoadTask(tile);
                    executor.submit(task);
                }
            }
        }
    }

    private int getZoom() {
        // Truncates the map zoom, and tiles over 512 px use the level below: zoom 15.7 gives 15,
        // or 14 when tileSize is 1024. mapView must be set.
        int zoom = (int)mapView.getZoomLevel();
        if (tileSize > 512) {
            zoom--;
        }
        return zoom;
    }

    /*销毁不可见瓦片图*/
    private void removeInvisibleTiles() {
        int removed;
        synchronized (overlays) {
            // Keeps overlays in either the current or the lower-zoom set whose map type is
            // current; the count is only logged.
            removed = tileCalculator.removeStaleTiles(overlays);
        }
        LogUtil.e(TAG, "removeNotScreen ---> " + removed + "  remind " + overlays.size());
    }

    /*销毁不可见和低缩放等级瓦片图*/
    private void removeInvisibleAndZoomTiles() {
        int removed;
        synchronized (overlays) {
            // Stricter pass that keeps only tiles in the current visible set, so lower-zoom
            // overlays are destroyed too.
            removed = tileCalculator.removeOutOfZoomTiles(overlays);
        }
        LogUtil.e(TAG, "removeNotScreenAndZoom ---> " + removed + "  remind " + overlays.size());
    }

    @Override
    public void remove() {
        // Stops any delayed removal; refresh checks for null before scheduling on the timer again.
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
        if(mapView!=null)
            mapView.removeZoomChangeCallback(gestureListener);
        // Subclass hook, run while mapView is still set.
        onReset();
        // The pool accepts no new loads after this. Loads that run once mapView is cleared below
        // skip the work, and startNextTile clears the queue instead of submitting.
        executor.shutdown();
        clearOverlays();
        mapView = null;
    }

    /*清除缓存*/
    public void clearCache() {
        tileCache.evictAll();
    }

    /*提交刷新任务*/
    public void scheduleRefresh() {
        // Defers refresh to Tasks.execute. It is called when the map becomes ready, when it
        // settles, and when the tile size changes.
        Tasks.execute(new RefreshTask(this));
    }

    /*刷新瓦片图层*/
    protected void refresh() {
        // A detached layer only clears its overlays; an attached map that is not ready yet is left
        // alone until a later call.
        if (mapView == null) {
            clearOverlays();
        } else if(mapView.isMapReady()){
            // Order matters: the sets are recomputed, missing tiles are added or queued, and only
            // then are overlays outside the new sets destroyed.
            tileCalculator.computeTiles(mapView);
            int added;
            synchronized (overlays) {
                added = tileCalculator.addTilesToMap(overlays);
            }
            LogUtil.e(TAG, "added ---> " + added + "  remind " + overlays.size());
            removeInvisibleTiles();
            // Each refresh restarts the one-second delay, so while refreshes keep coming the
            // lower-zoom overlays stay as a backdrop.
            if(refreshTask!=null) {
                refreshTask.cancel();
                refreshTask = null;
            }
            if (preloadLowerZoom) {
                if(timer != null) {
                    // purge drops cancelled tasks from the timer queue so repeated refreshes do
                    // not pile them up.
                    timer.purge();
                    refreshTask = new TileRefreshTask();
                    timer.schedule(refreshTask, 1000);
                }
            } else {
                removeInvisibleAndZoomTiles();
            }
        }
    }
    /*清除所有覆盖物*/
    public void clearOverlays() {
        synchronized (overlays) {
            for (Map.Entry<IndexedTileCoord, GroundOverlay> entry : overlays.entrySet()) {
                // Each GroundOverlay is destroyed before the map is emptied. The bitmap cache is
                // emptied as well, so the next refresh must load every tile again.
                destroyOverlay(entry.getValue());
            }
            overlays.clear();
        }
        clearCache();
    }

    /**
     * 设置加载低缩放地图层级
     * @param preload 是否优先加载
     */
    public void setPreload(boolean preload) {
        preloadLowerZoom = preload;
    }

    public void setTileSize(int tileSize) {
        // The size changes what getZoom returns, so every overlay and cached bitmap is discarded
        // before a fresh refresh.
        this.tileSize = tileSize;
        clearOverlays();
        scheduleRefresh();
    }

    @Override
    protected void onMapReady() {
        // Registering gestureListener makes each later onMapStable schedule another refresh.
        scheduleRefresh();
        if(mapView != null)
            mapView.addZoomChangeCallback(gestureListener);
    }

    private int minOf(int... xs) {
        // Needs at least one argument, since an empty call fails on xs[0]; e.g. minOf(4, 2, 7)
        // gives 2 and maxOf on the same values gives 7.
        int ret = xs[0];
        for (int x : xs) {
            if (ret > x) {
                ret = x;
            }
        }
        return ret;
    }

    private int maxOf(int... xs) {
        int ret = xs[0];
        for (int x : xs) {
            if (ret < x) {
                ret = x;
            }
        }
        return ret;
    }

    protected GroundOverlay addOverlay(Bitmap bitmap, IndexedTileCoord tile) {
        // A bitmap is placed only if the layer is attached, the tile's index matches the map type,
        // and the tile is visible at the current zoom. Otherwise null is returned: a load that
        // finishes after the user zooms in is dropped.
        if (mapView != null && tile.index == getMapType() && tileCalculator.isVisibleTile(tile) && tile.zoom == getZoom()) {
            synchronized (overlays) {
                // Check and put share the overlays lock, so a tile reached by both refresh and a
                // loader thread is added once.
                if (!overlays.containsKey(tile)) {
                    GroundOverlayOptions opt = new GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .positionFromBounds(TileMath.tileBounds(tile.x, tile.y, tile.zoom))
                            .zIndex(getZIndex())
                            .visible(true);
                    GroundOverlay overlay = mapView.addGroundOverlay2(opt);
                    overlays.put(tile, overlay);
                    // Caching here lets a later refresh show the tile again without loading it, as
                    // long as the soft reference has not been cleared.
                    cacheBitmap(tile, bitmap);
                    return overlay;
                }
            }
        }
        return null;
    }

    protected Bitmap getCachedBitmap(IndexedTileCoord tile) {
        // Null both when the tile has no entry and when the garbage collector has cleared its
        // bitmap.
        SoftReference<Bitmap> ref = tileCache.get(tile);
        if (ref != null) {
            return ref.get();
        } else {
            return null;
        }
    }

    private void enqueueTile(IndexedTileCoord tile) {
        boolean alreadyLoading;
        synchronized (queueLock) {
            // A tile already loading is not queued again.
            alreadyLoading = loadingTiles.contains(tile);
            if (!alreadyLoading) {
                // Removing and then adding moves a repeated request to the tail, so it is loaded
                // next.
                pendingTiles.remove(tile);
                pendingTiles.add(tile);
                // Past maxPending the head, the oldest request, is dropped: queuing a 31st tile
                // discards the first.
                if (pendingTiles.size() > maxPending) {
                    pendingTiles.remove(0);
                }
            }
        }
        if (!alreadyLoading) {
            // Called outside the block; startNextTile takes queueLock itself.
            startNextTile();
        }
    }

    private void destroyOverlay(GroundOverlay overlay) {
        overlay.destroy();
    }

    protected void cacheBitmap(IndexedTileCoord tile, Bitmap bitmap) {
        tileCache.put(tile, new SoftReference<Bitmap>(bitmap));
    }

    /**
     * Holds the tile sets from the last computeTiles, guarded by lock, and uses them to add, test
     * and prune overlays.
     */
    private class TileCalculator {
        final Object lock = new Object();
        final Set<IndexedTileCoord> visibleTiles = new HashSet<IndexedTileCoord>();// 可见图片
        final Set<IndexedTileCoord> nextTiles = new HashSet<IndexedTileCoord>();//低一级缩放级别图片

        public void computeTiles(BaseMapView view) {
            int index = getMapType();
            int currentZoom = getZoom();
            // The corners are pushed this many pixels outside the view, so tiles just past the
            // edge are included.
            int border = DensityUtil.dpToPxInt(3.0f);

            Set<IndexedTileCoord> currentSet = new HashSet<IndexedTileCoord>();
            Set<IndexedTileCoord> lowSet = new HashSet<IndexedTileCoord>();

            // Walks the current zoom, then one level lower only when preloading.
            for (int tmpZoom = currentZoom; tmpZoom >= (preloadLowerZoom ? currentZoom - 1 : currentZoom); tmpZoom--) {
                boolean current = tmpZoom == currentZoom;
                int maxCount = 0;
                // Taking min and max over all four projected corners gives the covering range even
                // when the corners do not map in screen order.
                TileCoord tl = tileAtScreen(-border, -border, index, tmpZoom);
                TileCoord tr = tileAtScreen(view.getWidth() + border, -border, index, tmpZoom);
                TileCoord bl = tileAtScreen(-border, view.getHeight() + border, index, tmpZoom);
                TileCoord br = tileAtScreen(view.getWidth() + border, view.getHeight() + border, index, tmpZoom);
                int startX = minOf(tl.x, br.x, tr.x, bl.x);
                int endX = maxOf(tl.x, br.x, tr.x, bl.x);
                int startY = minOf(tl.y, br.y, tr.y, bl.y);
                int endY = maxOf(tl.y, br.y, tr.y, bl.y);
                // A range over twice maxVisibleCount ends this level and any lower one, e.g. 9 by
                // 9 = 81 > 72. When this happens at the current zoom, the visible set comes out
                // empty.
                if ((endX - startX + 1) * (endY - startY + 1) > maxVisibleCount * 2) {
                    break;
                }
                // Counts down from the far corner. The cap is checked before each add, so up to
                // maxVisibleCount + 1 tiles, 37, are kept per level.
                for (int x = endX; x >= startX && maxCount <= maxVisibleCount; x--) {
                    for (int y = endY; y >= startY && maxCount <= maxVisibleCount; y-- ) {
                        IndexedTileCoord tile = new IndexedTileCoord(tl.zoom, x, y, index);
                        maxCount ++;
                        if(current) {
                            currentSet.add(tile);
                        } else {
                            lowSet.add(tile);
                        }
                    }
                }
            }

            // Sets are built locally and swapped in under lock, so readers that take the lock
            // never see a half-filled set.
            synchronized (lock) {
                visibleTiles.clear();
                visibleTiles.addAll(currentSet);
                nextTiles.clear();
                nextTiles.addAll(lowSet);
            }
        }

        public int removeStaleTiles(HashMap<IndexedTileCoord, GroundOverlay> overlays) {
            int removed = 0;
            Iterator<Map.Entry<IndexedTileCoord, GroundOverlay>> i = overlays.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<IndexedTileCoord, GroundOverlay> entry = i.next();
                IndexedTileCoord coord = entry.getKey();
                GroundOverlay overlay = entry.getValue();
                boolean isVisible;
                synchronized (lock) {
                    // Lower-zoom tiles count as visible here, so they survive until
                    // removeOutOfZoomTiles runs.
                    isVisible = visibleTiles.contains(coord) || nextTiles.contains(coord);
                }
                if (!isVisible || entry.getKey().index != getMapType()) {
                    destroyOverlay(overlay);
                    i.remove();
                    removed--;
                }
            }
            return removed;
        }

        public int removeOutOfZoomTiles(HashMap<IndexedTileCoord, GroundOverlay> overlays) {
            int removed = 0;
            Iterator<Map.Entry<IndexedTileCoord, GroundOverlay>> i = overlays.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<IndexedTileCoord, GroundOverlay> entry = i.next();
                IndexedTileCoord coord = entry.getKey();
                GroundOverlay overlay = entry.getValue();
                if (!isVisibleTile(coord) || entry.getKey().index != getMapType()) {
                    destroyOverlay(overlay);
                    i.remove();
                    removed--;
                }
            }
            return removed;
        }

        public boolean isVisibleTile(IndexedTileCoord tile) {
            synchronized (lock) {
                return visibleTiles.contains(tile);
            }
        }

        public int addTilesToMap(HashMap<IndexedTileCoord, GroundOverlay> overlays) {
            int added = 0;
            Set<IndexedTileCoord> tiles;
            synchronized (lock) {
                // Copies under lock so the lock is not held while placing overlays or queuing
                // loads.
                tiles = new HashSet<IndexedTileCoord>(visibleTiles);
            }
            for (IndexedTileCoord tile : tiles) {
                if(!overlays.containsKey(tile)) {
                    // A cached bitmap is shown at once; a missing one is queued for a loader
                    // thread.
                    Bitmap cachedBitmap = getCachedBitmap(tile);
                    if (cachedBitmap != null) {
                        GroundOverlay overlay = addOverlay(cachedBitmap, tile);
                        if (overlay != null) {
                            added++;
                        }
                    } else {
                        enqueueTile(tile);
                    }
                }
            }
            return added;
        }

        /**
         * Projects a screen pixel to a LatLng through the map projection, then to tile x and y at
         * the given zoom with TileMath. Returns null when the map or its projection is missing.
         */
        private IndexedTileCoord tileAtScreen(float x, float y, int index, int zoom) {
            if (mapView != null && mapView.getAMap() != null && mapView.getAMap().getProjection() != null) {
                LatLng latLng = mapView.getAMap().getProjection().fromScreenLocation(new Point((int) x, (int) y));
                Point crs = TileMath.latLngToTile(256, latLng.latitude, latLng.longitude, zoom);
                return new IndexedTileCoord(zoom, crs.x, crs.y, index);
            } else {
                return null;
            }
        }
    }

    private class TileLoadTask implements Runnable {
        /**
         * Set by the first finishTask, so a slot is freed only once per task.
         */
        private AtomicBoolean cancelled = new AtomicBoolean(false);
        private IndexedTileCoord tile;

        public TileLoadTask(IndexedTileCoord tile) {
            this.tile = tile;
        }

        private void finishTask() {
            if (!cancelled.get()) {
                cancelled.set(true);
                synchronized (queueLock) {
                    loadingTiles.remove(tile);
                }
                startNextTile();
            }
        }

        @Override
        public void run() {
            // The finally block frees the slot and starts the next tile even when loading throws;
            // without it, a failed load would keep one of the six slots taken.
            try {
                // Skips the load if the tile left the visible set while it waited in the queue.
                if (mapView != null && tileCalculator.isVisibleTile(tile)) {
                    // Runs on a pool thread.
                    Bitmap bitmap = loadTileBitmap(tile);
                    if (bitmap != null && addOverlay(bitmap, tile) != null) {
                        LogUtil.e(TAG, "changed one ---> +1  remind " + overlays.size());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                finishTask();
            }
        }
    }

    /**
     * Called on pool threads. A null result places nothing, and the next refresh queues the tile
     * again.
     */
    protected abstract Bitmap loadTileBitmap(IndexedTileCoord tile);

    /**
     * Compared with each tile's index; after it changes, existing overlays no longer match and are
     * pruned.
     */
    protected abstract int getMapType();

    /**
     * Empty hook that remove calls before shutting down the executor.
     */
    protected void onReset() {}

    /**
     * Delayed pass that drops off-screen and lower-zoom overlays; run does nothing once cancel has
     * been called.
     */
    private class TileRefreshTask extends TimerTask {
        private boolean cancelled = false;

        @Override
        public boolean cancel() {
            cancelled = true;
            return super.cancel();
        }

        @Override
        public void run() {
            if (!cancelled) {
                removeInvisibleAndZoomTiles();
            }
        }
    }

    protected abstract CoordinateCorrectType convertCoordinate(@Nullable LatLng latLng, @Nullable CoordinateCorrectType toCoordinateType);
}
