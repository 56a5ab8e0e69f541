package com.pelbevik.common.mapkit.geo.cluster;

import com.pelbevik.common.map.interfaces.IndexedPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * One cluster: the items that fall together at a zoom level.
 */
public class ClusterCollection<E extends IndexedPosition> {
    private final List<E> items = new ArrayList<>();

    public int getSize() {
        return items.size();
    }

    public List<E> getItems() {
        return items;
    }
}
