// Stands in for the AMap 3D map SDK's CustomRenderer: a GL renderer called with the map's frames
// (the stand-in draws no frames, so it is kept but never called).
package com.amap.api.maps;

import android.opengl.GLSurfaceView;

public interface CustomRenderer extends GLSurfaceView.Renderer {
    void OnMapReferencechanged();
}
