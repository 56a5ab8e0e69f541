// Stands in for the common part of the AMap 3D map SDK's overlays: each one sits in its map's overlay
// list from its add until remove(); it draws nothing.
package com.amap.api.maps.model;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseOverlay {
    private static final AtomicInteger ids = new AtomicInteger();
    private final List<Object> owner;
    private final String id;

    /** Joins owner, the map's overlay list. */
    protected BaseOverlay(List<Object> owner) {
        this.owner = owner;
        id = getClass().getSimpleName() + ids.incrementAndGet();
        owner.add(this);
    }

    public String getId() {
        return id;
    }

    public void remove() {
        owner.remove(this);
    }
}
