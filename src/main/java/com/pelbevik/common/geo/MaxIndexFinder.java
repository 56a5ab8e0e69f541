/*
 * Scans a ClusterCollection's items and returns the one with the highest getIndex. On a tie the
 * first item seen is kept; null comes back when the items are null or empty.
 */
package com.pelbevik.common.geo;

import com.pelbevik.common.mapkit.geo.cluster.ClusterCollection;
import com.pelbevik.common.map.interfaces.IndexedPosition;

import java.util.Collection;

public class MaxIndexFinder {

    public static <E extends IndexedPosition> E findMaxIndex(ClusterCollection<E> dataList) {
        E point = null;
        Collection<E> collection = dataList.getItems();
        if (collection != null) {
            for (E p : dataList.getItems()) {
                if (point == null || p.getIndex() > point.getIndex()) {
                    point = p;
                }
            }
        }
        return point;
    }

}
