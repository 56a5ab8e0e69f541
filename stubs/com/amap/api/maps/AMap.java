// Stands in for the AMap 3D map SDK's AMap (its native engine can't run here). It draws nothing: it keeps
// the camera, the overlays added and not yet removed, the listeners and settings, projects with
// Web Mercator on the view's size, and turns a tap on the view into the marker, point or map click.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.Arc;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.NavigateArrow;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMultiPointClickListener {
        boolean onPointClick(MultiPointItem item);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private static final float MIN_ZOOM = 3, MAX_ZOOM = 20;
    final View view;
    Point pointToCenter;
    private final List<Object> overlays = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private volatile CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private float minZoom = MIN_ZOOM, maxZoom = MAX_ZOOM;
    private LatLngBounds limits;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMultiPointClickListener multiPointClickListener;
    private AMapGestureListener gestureListener;
    private CustomRenderer customRenderer;
    private int mapType = 1, renderFps, mapTextZIndex;
    private boolean trafficEnabled, buildings = true, indoorMap, myLocationEnabled;
    private float downX, downY;
    private long downTime;

    AMap(View view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.change.apply(this), true);
    }

    /** Applies the zoom range and target limits; the camera listener hears of it when asked or on a change. */
    private void setCamera(CameraPosition c, boolean always) {
        LatLng t = c.target;
        if (limits != null) {
            t = new LatLng(Math.max(limits.southwest.latitude, Math.min(limits.northeast.latitude, t.latitude)),
                    Math.max(limits.southwest.longitude, Math.min(limits.northeast.longitude, t.longitude)));
        }
        float zoom = Math.max(minZoom, Math.min(maxZoom, c.zoom));
        if (!always && t.equals(camera.target) && zoom == camera.zoom) {
            return;
        }
        camera = new CameraPosition(t, zoom, c.tilt, ((c.bearing % 360) + 360) % 360);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** Nothing is drawn, so the camera goes to its end at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Empty, because camera changes here finish at once and there is never an animation to stop,
     * unlike the SDK, whose animateCamera moves over time.
     */
    public void stopAnimation() {
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = Math.max(MIN_ZOOM, zoom);
        setCamera(camera, false);
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = Math.min(MAX_ZOOM, zoom);
        setCamera(camera, false);
    }

    public void resetMinMaxZoomPreference() {
        minZoom = MIN_ZOOM;
        maxZoom = MAX_ZOOM;
    }

    /** Keeps the camera's target inside the bounds. */
    public void setMapStatusLimits(LatLngBounds bounds) {
        limits = bounds;
        setCamera(camera, false);
    }

    /** Makes the screen point (x, y) the one the camera's target is shown at. */
    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    /** Metres per screen pixel at the camera's target (earth radius 6378137 m). */
    public float getScalePerPixel() {
        return (float) (2 * Math.PI * 6378137 * Math.cos(Math.toRadians(camera.target.latitude))
                / (256 * Math.pow(2, camera.zoom)));
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(overlays, options);
    }

    /** Adds the markers; with moveToCenter the camera is fitted to them. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> markers = new ArrayList<>();
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (MarkerOptions o : options) {
            Marker m = addMarker(o);
            markers.add(m);
            if (m.getPosition() != null) {
                b.include(m.getPosition());
            }
        }
        if (moveToCenter && !markers.isEmpty()) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 0));
        }
        return markers;
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(overlays, options);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return new Polygon(overlays, options);
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle(overlays, options);
    }

    public Arc addArc(ArcOptions options) {
        return new Arc(overlays, options);
    }

    public Text addText(TextOptions options) {
        return new Text(overlays, options);
    }

    public NavigateArrow addNavigateArrow(NavigateArrowOptions options) {
        return new NavigateArrow(overlays, options);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return new GroundOverlay(overlays, options);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return new TileOverlay(overlays, options);
    }

    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        return new MultiPointOverlay(overlays, options);
    }

    /** The visible markers whose position is on the view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> list = new ArrayList<>();
        Projection p = getProjection();
        for (Object o : overlays) {
            if (o instanceof Marker && ((Marker) o).isVisible() && ((Marker) o).getPosition() != null) {
                Point s = p.toScreenLocation(((Marker) o).getPosition());
                if (s.x >= 0 && s.y >= 0 && s.x <= view.getWidth() && s.y <= view.getHeight()) {
                    list.add((Marker) o);
                }
            }
        }
        return list;
    }

    /** Nothing is drawn, so the shot is a blank bitmap of the view's size. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        listener.onMapScreenShot(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888), 1);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMultiPointClickListener(OnMultiPointClickListener listener) {
        multiPointClickListener = listener;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    public void setCustomRenderer(CustomRenderer renderer) {
        // The renderer is only stored and never called here; the SDK calls it on its GL thread as
        // frames are drawn.
        customRenderer = renderer;
    }

    /**
     * This setter and the ones down to setRenderFps only record a value that nothing here reads;
     * in the SDK they change the drawn map.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void showBuildings(boolean show) {
        buildings = show;
    }

    public void showIndoorMap(boolean show) {
        indoorMap = show;
    }

    public void setMapTextZIndex(int zIndex) {
        mapTextZIndex = zIndex;
    }

    public void setRenderFps(int fps) {
        renderFps = fps;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only flips the flag that isMyLocationEnabled returns; the SDK also shows the my-location
        // layer, fed by any LocationSource set.
        myLocationEnabled = enabled;
    }

    /**
     * Touches on the view: down and up go to the gesture listener; a tap (up near its down) goes to the
     * topmost visible marker whose icon it hits, else to a multi-point item within the touch slop, else
     * becomes a map click (a long click when held past the long-press timeout).
     */
    boolean onTouch(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            downTime = e.getEventTime();
            if (gestureListener != null) {
                gestureListener.onDown(x, y);
            }
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            if (gestureListener != null) {
                gestureListener.onUp(x, y);
            }
            int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            if (Math.abs(x - downX) < slop && Math.abs(y - downY) < slop) {
                tap(x, y, slop, e.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout());
            }
            if (gestureListener != null) {
                gestureListener.onMapStable();
            }
        }
        return true;
    }

    private void tap(float x, float y, int slop, boolean longPress) {
        Projection p = getProjection();
        LatLng latLng = p.fromScreenLocation(new Point((int) x, (int) y));
        if (longPress) {
            if (mapLongClickListener != null) {
                mapLongClickListener.onMapLongClick(latLng);
            }
            return;
        }
        if (gestureListener != null) {
            gestureListener.onSingleTap(x, y);
        }
        Marker hit = null;
        for (Object o : overlays) {
            if (o instanceof Marker && ((Marker) o).isVisible() && ((Marker) o).getPosition() != null) {
                Marker m = (Marker) o;
                Point s = p.toScreenLocation(m.getPosition());
                // A marker without an icon is hit-tested here as a square twice the touch slop
                // wide; the SDK shows such a marker with its default icon.
                int w = m.getIcon() == null ? 2 * slop : m.getIcon().getBitmap().getWidth();
                int h = m.getIcon() == null ? 2 * slop : m.getIcon().getBitmap().getHeight();
                float left = s.x - m.getAnchorU() * w, top = s.y - m.getAnchorV() * h;
                if (x >= left && x <= left + w && y >= top && y <= top + h
                        && (hit == null || m.getZIndex() >= hit.getZIndex())) {
                    hit = m;
                }
            }
        }
        if (hit != null && markerClickListener != null && markerClickListener.onMarkerClick(hit)) {
            return;
        }
        for (Object o : overlays) {
            if (o instanceof MultiPointOverlay && multiPointClickListener != null) {
                for (MultiPointItem item : ((MultiPointOverlay) o).getItems()) {
                    Point s = p.toScreenLocation(item.getLatLng());
                    if (Math.abs(s.x - x) <= slop && Math.abs(s.y - y) <= slop
                            && multiPointClickListener.onPointClick(item)) {
                        return;
                    }
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }
}
