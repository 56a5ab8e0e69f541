// Stands in for the AMap 3D map SDK's marker Animation (the map draws nothing, so nothing plays).
package com.amap.api.maps.model.animation;

public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
