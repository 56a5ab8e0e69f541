/*
 * Summarises a cluster of map items as a value for hashing and comparison. The constructor reads
 * the cluster's size, packs each item's coordinates into one long in latLons, collects position
 * ids and picks a top item with MaxIndexFinder. equals and hashCode depend on size and latLons,
 * and equals also checks both strings. Equal keys therefore always get equal hashes.
 */
package com.pelbevik.common.map.model;

import android.support.annotation.Nullable;

import com.pelbevik.common.geo.MaxIndexFinder;
import com.pelbevik.common.mapkit.geo.cluster.ClusterCollection;
import com.pelbevik.common.map.interfaces.IndexedPosition;

import java.util.HashSet;

/**
 * 标注的key，必须重写hashcode
 */
public class ClusterKey<E extends IndexedPosition> {
    public final int size;
    public final HashSet<Long> latLons;
    /**
     * Within this class it is read only by toString, so it has no effect on equality.
     */
    public final HashSet<Integer> positionIds = new HashSet<>();

    public final String topName;
    public final String topDescription;

    public ClusterKey(ClusterCollection<E> cluster, String topName,String topDescription) {
        this.size = cluster.getSize();
        this.latLons = new HashSet<>(size);
        for (E item : cluster.getItems()) {
            // Coordinates are scaled by 1,000,000 and truncated toward zero, so 39.9042 becomes
            // 39904200 and differences below a millionth of a degree are dropped.
            long key = (long) (item.getLatLng().latitude * 1000000);
            long key2 = (long) (item.getLatLng().longitude * 1000000);
            // Latitude goes in the high bits and longitude in the low 30 bits, so distinct
            // points get distinct keys. Points yielding the same value share one set entry.
            key =  (key << 30) + key2;
            this.latLons.add(key);

            this.positionIds.add(item.getPositionId());
        }
       // topItem is chosen from the whole cluster and may be null. It plays no part in equals or
       // hashCode.
       topItem = MaxIndexFinder.findMaxIndex(cluster);
        this.topName = topName;
        this.topDescription = topDescription;
    }


    @Nullable
    private E topItem;
    @Nullable
    public E getTopItem() {
        return topItem;
    }

    /**
     * Requires equal size, topName and topDescription, and latLons sets of equal size with every
     * key in this latLons present in the other. positionIds and topItem are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;

        if (!(o instanceof ClusterKey)) {
            return false;
        }

        ClusterKey other = (ClusterKey) o;

        if (this.size != other.size) {
            return false;
        }

        if (!sameString(this.topName, other.topName)) {
            return false;
        }
        if (!sameString(this.topDescription, other.topDescription)) {
            return false;
        }

        if (latLons.size() != other.latLons.size()) {
            return false;
        }
        for (Long key : latLons) {
            if (!other.latLons.contains(key)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is size plus the sum of all packed keys, cut down to an int. Example: one
        // item at 0,0 packs to key 0, so the hash is 1.
        return (int) (size + sumOf(latLons));
    }

    private long sumOf(HashSet<Long> keys) {
        long sum = 0;
        for (Long key: keys) {
            sum += key;
        }
        return sum;
    }

    /**
     * Null-safe comparison: two nulls match, while a null and a non-null never do.
     */
    private boolean sameString(String a, String b) {
        if (a == b) {
            return true;
        }
        if (a != null) {
            return a.equals(b);
        }
        return false;
    }

    /**
     * Newlines are removed from topDescription, so a null description makes this throw
     * NullPointerException. The hash is recomputed on every call.
     */
    @Override
    public String toString() {
        return "ClusterKey{" +
                "size=" + size +
                ", latlons=" + latLons +
                ", ids=" + positionIds +
                ", topName='" + topName +
                ", topDescription='" + topDescription.replaceAll("\n","") +
                ", hashCode='" + this.hashCode() +
                '}';
    }
}
