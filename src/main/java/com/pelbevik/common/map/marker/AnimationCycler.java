/*
 * Animation listener that loops through a BaseMarker's animation list. Each time an animation
 * ends, it advances the shared index, starts the next animation and registers itself again, as
 * long as a map view, a marker and animations exist.
 */
package com.pelbevik.common.map.marker;

import com.amap.api.maps.model.animation.Animation;

class AnimationCycler implements Animation.AnimationListener {
    final BaseMarker owner;

    @Override
    public void onAnimationStart() {
    }

    AnimationCycler(BaseMarker owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd() {
        if (owner.mapView != null && owner.marker != null && !owner.animations.isEmpty()) {
            // The index wraps by modulo. With 3 animations and index 2, addAndGet gives 3, and 3 %
            // 3 selects the first animation again.
            owner.marker.setAnimation(owner.animations.get(owner.animationIndex.addAndGet(1) % owner.animations.size()));
            owner.marker.startAnimation();
            owner.marker.setAnimationListener(this);
        }
    }
}
