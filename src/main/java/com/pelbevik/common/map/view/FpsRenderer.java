/*
 * Runs on every map frame and picks a render rate from the timestamps CameraChangeListener sets.
 * The rate is -1 while the camera moves and for one second after a camera change finishes. It then
 * becomes 20, 15 and finally 10 as lastTapTime, lastMoveTime and lastZoomTime pass. It can also
 * log the rate measured between frames.
 */
package com.pelbevik.common.map.view;

import android.util.Log;

import com.amap.api.maps.CustomRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 降帧用的渲染器：地图视角变化结束一段时间后逐步降低地图刷新频率
 */
class FpsRenderer implements CustomRenderer {
    final BaseMapView mapView;
    long lastFrameTime;

    FpsRenderer(BaseMapView mapView) {
        this.mapView = mapView;
        lastFrameTime = 0;
    }

    @Override
    public void OnMapReferencechanged() {

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int arg1, int arg2) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = System.currentTimeMillis();
        // Logging needs a previous frame, so the first frame only records its time.
        if (mapView.debugFps && lastFrameTime > 0) {
            long elapsedTime = now - lastFrameTime;
            long fps = 1000 / elapsedTime;
            Log.d("MapFps", "fps = " + fps);
        }
        lastFrameTime = now;

        if (mapView.lastTapTime > 0 && now - mapView.lastTapTime > 0) {
            final int fps;
            if (now - mapView.lastZoomTime > 0) {
                fps = 10;
            } else if(now - mapView.lastMoveTime > 0){
                fps = 15;
            } else{
                fps = 20;
            }
            // A value is pushed only when it changes, so setRenderFpsAnyValue runs on transitions
            // rather than on every frame.
            if (mapView.renderFps != fps) {
                mapView.renderFps = fps;
                mapView.setRenderFpsAnyValue(mapView.renderFps);
            }
        } else if (mapView.renderFps != -1) {
            mapView.renderFps = -1;
            mapView.setRenderFpsAnyValue(mapView.renderFps);
        }
    }
}
