package com.pelbevik.common.mapkit.geo.cluster.cache;

import android.graphics.Point;
import android.support.v4.util.LruCache;

import com.pelbevik.common.geo.TileMath;
import com.pelbevik.common.map.interfaces.IndexedPosition;
import com.pelbevik.common.mapkit.geo.cluster.ClusterCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups items into clusters per whole zoom level: items whose map pixels (256-pixel tiles) fall in
 * the same cellSize by cellSize grid cell form one cluster. Results are kept per zoom until the
 * items change.
 */
public class ClusterCache<E extends IndexedPosition> {
    private final List<E> items = new ArrayList<>();
    private final LruCache<Integer, List<ClusterCollection<E>>> byZoom;
    private int cellSize = 1;

    /**
     * @param size 最多保存多少个缩放级别的结果
     */
    public ClusterCache(int size) {
        byZoom = new LruCache<>(size);
    }

    public int getCellSize() {
        return cellSize;
    }

    public synchronized void setCellSize(int cellSize) {
        this.cellSize = Math.max(1, cellSize);
        byZoom.evictAll();
    }

    /** Groups by cells of this many pixels from now on (the zoom listener's choice). */
    public void select(int cellSize) {
        if (cellSize != this.cellSize) {
            setCellSize(cellSize);
        }
    }

    public synchronized void clear() {
        items.clear();
        byZoom.evictAll();
    }

    public synchronized void addAll(Collection<E> list) {
        items.addAll(list);
        byZoom.evictAll();
    }

    /**
     * Clusters in the order their first item was added; at most max of them.
     */
    public synchronized List<ClusterCollection<E>> getClusters(int zoom, int max) {
        List<ClusterCollection<E>> clusters = byZoom.get(zoom);
        if (clusters == null) {
            Map<Long, ClusterCollection<E>> cells = new LinkedHashMap<>();
            Point p = new Point();
            for (E item : items) {
                TileMath.latLngToPixel(256, item.getLatLng().latitude, item.getLatLng().longitude, zoom, p);
                long cell = ((long) (p.x / cellSize) << 32) | (p.y / cellSize);
                ClusterCollection<E> cluster = cells.get(cell);
                if (cluster == null) {
                    cluster = new ClusterCollection<>();
                    cells.put(cell, cluster);
                }
                cluster.getItems().add(item);
            }
            clusters = new ArrayList<>(cells.values());
            byZoom.put(zoom, clusters);
        }
        return clusters.size() > max ? clusters.subList(0, max) : clusters;
    }
}
