// Stands in for the AMap 3D map SDK's UiSettings: keeps the map's control and gesture switches.
package com.amap.api.maps;

public final class UiSettings {
    private boolean zoomControls = true, myLocationButton, scaleControls, zoomGestures = true,
            rotateGestures = true, tiltGestures = true;
    private int logoBottomMargin;

    /**
     * Only stored here, like the other control switches, while the SDK shows or hides these
     * controls.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGestures;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }
}
