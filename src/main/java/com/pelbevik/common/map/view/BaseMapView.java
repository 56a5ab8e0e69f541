/*
 * Wraps an AMap map in an abstract view that speaks GPS coordinates, while the map itself may work
 * in another coordinate system chosen by the current MapSource. Positions passing through the
 * projection, camera and bounds methods are converted with getCorrectedGps and
 * GeoUtils.convertCoordinate. setTileAttribute switches between the map's own basemaps and a
 * custom stack of a placeholder layer, a cached tile layer and a world-covering polygon, and tells
 * coordinate listeners when the correction type changes. Camera moves that need the view size wait
 * in pendingRunnables while the view has no width or height, and each listener list is guarded by
 * locking on the list itself.
 */
package com.pelbevik.common.map.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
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
import com.pelbevik.common.map.interfaces.GestureCallback;
import com.pelbevik.common.map.interfaces.LatLngHolder;
import com.pelbevik.common.map.interfaces.MapGestureListener;
import com.pelbevik.common.map.interfaces.MarkerFilter;
import com.pelbevik.common.map.interfaces.OnCoordinateTypeChangeListener;
import com.pelbevik.common.map.interfaces.OnLatLngClickListener;
import com.pelbevik.common.map.interfaces.OnLatLngDoubleClickListener;
import com.pelbevik.common.map.interfaces.OnPanListener;
import com.pelbevik.common.map.interfaces.OnRotateListener;
import com.pelbevik.common.map.interfaces.OnScaleListener;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.map.model.GeoSpan;
import com.pelbevik.common.map.model.MapSource;
import com.pelbevik.common.map.presenter.CachedTileLayer;
import com.pelbevik.common.map.presenter.PlaceholderTileLayer;
import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.task.Tasks;
import com.pelbevik.common.util.DensityUtil;
import com.pelbevik.common.util.LogUtil;
import com.pelbevik.common.util.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract base for concrete map views; getAMap reads the map from the inherited mapView field,
 * and many methods here return 0, null or do nothing when that map is null.
 */
public  abstract class BaseMapView extends IMapView {
    /**
     * Reflective handle on the map core's frame-rate field, looked up once in
     * setRenderFpsAnyValueIn and reused after that.
     */
    private Field renderFpsField;
    /**
     * Object read from AMap's field "a" that renderFpsField is written on; cached together with
     * renderFpsField.
     */
    private Object mapCoreObject;
    /**
     * Current tile source, null until the first setTileAttribute call; getCorrectedGps
     * dereferences it, so a source must be set before any coordinate conversion.
     */
    protected MapSource tileAttribute;
    /**
     * Placeholder layer that exists only while a custom, non built-in source is active;
     * setMapDownload3g replaces it when the download flag changes.
     */
    protected PlaceholderTileLayer tileDownloader;
    /**
     * Opaque polygon at z-index 1 covering nearly the whole world, shown under custom tiles and
     * hidden for built-in basemaps.
     */
    protected Polygon worldPolygon;
    /**
     * Tile layer for the current custom source, kept across setTileAttribute calls unless the
     * source id changes.
     */
    protected CachedTileLayer tileOverlayLoader;

    /**
     * Every listener list is created in initLists, and each add and remove below locks on the list
     * it touches.
     */
    protected List<AMap.OnMapLoadedListener> mapLoadedListeners = null;
    protected List<OnCoordinateTypeChangeListener> coordinateChangeListeners = null;
    protected List<OnRotateListener> tiltListeners = null;
    protected List<OnLatLngDoubleClickListener> cameraStatusListeners = null;
    protected List<GestureCallback> mapTouchListeners = null;
    protected List<OnLatLngClickListener> mapScaleListeners = null;
    protected List<AMap.OnMultiPointClickListener> multiPointClickListeners = null;
    protected List<OnPanListener> mapStateListeners = null;
    protected List<MapGestureListener> mapDrawListeners = null;
    protected List<OnScaleListener> renderListeners = null;
    /**
     * Set true in initLists during construction; volatile so reads from other threads see the
     * write.
     */
    protected volatile boolean mapReady = false;

    /**
     * Passed to each new PlaceholderTileLayer; defaults to true.
     */
    private boolean downloadOver3g = true;
    /**
     * Per-marker callbacks keyed by Marker.getId(); unlike the listener lists, this map is not
     * locked.
     */
    private HashMap<String, MarkerFilter> markerCallbacks = new HashMap<>();

    /**
     * Runnables held back by runWhenReady while the view has zero width or height; adds to it are
     * synchronized on the list.
     */
    protected final List<Runnable> pendingRunnables = new LinkedList<>();

    long lastTapTime = 0L;
    long lastMoveTime = 0L;
    long lastZoomTime = 0L;

    /**
     * These adapters are each built with this view and installed on the map by bindMapListeners.
     */
    private AMap.OnCameraChangeListener cameraChangeListener = new CameraChangeListener(this);
    private AMap.OnMapClickListener mapClickListener = new MapClickListener(this);
    private AMap.OnMapLongClickListener mapLongClickListener = new MapLongClickListener(this);
    boolean renderingPaused = false;
    private AMapGestureListener gestureListener = new GestureListener(this);
    private AMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);
    private AMap.OnMultiPointClickListener multiPointListener = new MultiPointClickListener(this);
    boolean debugFps = false;
    /**
     * Starts at -1; getRenderFps returns the stored value as is.
     */
    int renderFps = -1;
    private boolean continuousChanging = false;

    /**
     * Both constructors call initLists right after super, so getAMap must already return the map
     * by then, because initLists adds the world polygon.
     */
    public BaseMapView(Context context) {
        super(context);
        initLists();
    }

    public BaseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLists();
    }

    /**
     * Creates the listener lists, marks the view ready, starts the camera at zoom 10 and adds the
     * world polygon, all during construction.
     */
    private void initLists() {
        mapLoadedListeners = new LinkedList<>();
        coordinateChangeListeners = new LinkedList<>();
        tiltListeners = new LinkedList<>();
        cameraStatusListeners = new LinkedList<>();
        mapTouchListeners = new LinkedList<>();
        mapScaleListeners = new LinkedList<>();
        multiPointClickListeners = new LinkedList<>();
        mapStateListeners = new LinkedList<>();
        mapDrawListeners = new LinkedList<>();
        renderListeners = new LinkedList<>();
        mapReady = true;
        setZoomLevel(10);
        // Notifies registered map-loaded listeners while holding the list lock.
        synchronized (mapLoadedListeners) {
            for (int i = 0; i < mapLoadedListeners.size(); i++) {
                mapLoadedListeners.get(i).onMapLoaded();
            }
        }
        // Map labels at z-index 3 draw above the world polygon at z-index 1.
        getAMap().setMapTextZIndex(3);
        // The polygon spans latitudes -85 to 85 and longitudes -170 to 170 with no stroke.
        PolygonOptions mapPolygon = new PolygonOptions().zIndex(1).visible(true)
                .fillColor(0xFFFBF8F3)
                .strokeWidth(0).
                        add(new LatLng(-85, -170, false))
                .add(new LatLng(-85, 170, false))
                .add(new LatLng(85, 170, false))
                .add(new LatLng(85, -170, false));
        // Kept so setTileAttribute can show or hide it per source.
        worldPolygon = getAMap().addPolygon(mapPolygon);
    }

    @Override
    public void onPause() {
        // Runs setScrollEnabled(false), which in this class zooms the camera in one step without
        // animation.
        setScrollEnabled(false);
    }


    @Override
    public void onDestroy() {
        // Runs setRotateEnabled(false), which in this class zooms the camera out one step without
        // animation.
        setRotateEnabled(false);
    }

    /**
     * Delegates to the current source to choose the correction type for point, falling back to
     * defaultType; callers such as setTileAttribute pass null for both to get the source-wide
     * type.
     */
    public CoordinateCorrectType getCorrectedGps(@Nullable LatLng point, @Nullable CoordinateCorrectType defaultType) {
        return getTileAttribute().correctCoordinate(point, defaultType);
    }

    @Override
    public void setTileAttribute(MapSource tileSource) {
        // Locks on the view so two source switches cannot interleave.
        synchronized (this) {
            if (tileSource != null) {
                // True when there was no previous source or its id differs; only then is an
                // existing cached tile layer thrown away and rebuilt.
                boolean sourceChanged = !(tileAttribute != null && tileAttribute.id == tileSource.id);
                LatLng center;
                // The centre is read before tileAttribute is replaced, so it is converted to GPS
                // with the old source's correction; with no old source there is nothing to
                // restore.
                if (tileAttribute == null) {
                    center = null;
                } else {
                    center = getCenterGpsPoint();
                }
                // Zoom before the switch, used at the end to clamp to the new source's maxZoom.
                float zoomLevel = getZoomLevel();
                CoordinateCorrectType oldType;
                boolean oldCorrected;
                // Old correction type and Google-host flag, compared later with the new source's
                // values to decide whether coordinates shifted.
                if (tileAttribute != null) {
                    oldType = tileAttribute.correctCoordinate(null, null);
                    oldCorrected = tileAttribute.hasGoogleHost();
                } else {
                    oldType = null;
                    oldCorrected = false;
                }
                tileAttribute = tileSource;
                // 这些id表示高德自带的底图
                if (tileSource.id > 2147483639) {
                    // Built-in basemap: both custom tile layers are removed and the covering
                    // polygon is hidden so the map's own tiles show through.
                    if (tileOverlayLoader != null) {
                        tileOverlayLoader.remove();
                        tileOverlayLoader = null;
                    }
                    worldPolygon.setVisible(false);
                    if (tileDownloader != null) {
                        tileDownloader.remove();
                        tileDownloader = null;
                    }
                    getAMap().showBuildings(true);
                    getAMap().showIndoorMap(true);
                    // onResume here clears the min and max zoom that panMapBy set for an earlier
                    // custom source.
                    onResume();
                    if (tileSource.id == Integer.MAX_VALUE) {
                        getAMap().setMapType(1);
                    } else if (tileSource.id == 2147483646) {
                        getAMap().setMapType(2);
                    }
                    if (tileSource.id == 2147483645) {
                        getAMap().setMapType(3);
                    }
                } else {
                    // Custom source: the polygon hides the map's own tiles underneath the
                    // overlays.
                    worldPolygon.setVisible(true);
                    // The placeholder layer is created once and survives later source changes.
                    if (tileDownloader == null) {
                        tileDownloader = new PlaceholderTileLayer(downloadOver3g);
                        tileDownloader.attach(this);
                    }
                    // Rebuilt only when the id changed, so reapplying the same source keeps its
                    // layer; 20 is passed to CachedTileLayer as given.
                    if (sourceChanged && tileOverlayLoader != null) {
                        tileOverlayLoader.remove();
                        tileOverlayLoader = null;
                    }
                    if (tileOverlayLoader == null) {
                        tileOverlayLoader = new CachedTileLayer(tileSource, 20);
                        tileOverlayLoader.attach(this);
                    }
                    getAMap().showBuildings(false);
                    getAMap().showIndoorMap(false);
                    // Limits the zoom range to the source's minZoom..maxZoom.
                    panMapBy(tileAttribute.minZoom, tileAttribute.maxZoom);
                    getAMap().setMapType(1);
                }
                // Skipped on the first source, since oldType stays null. Listeners are told only
                // when the new type is non-null and either its ordinal or the Google-host flag
                // differs from before.
                if (oldType != null) {
                    CoordinateCorrectType newType = tileSource.correctCoordinate(null, null);
                    if (newType != null && (oldType.ordinal() != newType.ordinal() || tileAttribute.hasGoogleHost() != oldCorrected)) {
                        synchronized (coordinateChangeListeners) {
                            // Walks backwards and rechecks the index so a listener that removes
                            // entries during its callback does not cause an out-of-range get; the
                            // lock is reentrant, so removal from the same thread still works.
                            for (int i = coordinateChangeListeners.size() - 1; i >= 0; i--) {
                                if (i < coordinateChangeListeners.size()) {
                                    coordinateChangeListeners.get(i).onCoordinateTypeChanged(oldType, tileSource.correctCoordinate(null, null));
                                }
                            }
                        }
                        // Re-centres on the GPS point captured before the switch, so the same
                        // place stays in view even though its map coordinates moved under the new
                        // correction.
                        if (center != null && GeoUtils.isValidCoordinate(center)) {
                            setCenter(center);
                        }
                    }
                }
                // Example: at zoom 18, switching to a source with maxZoom 16 moves the camera to
                // 16; on the first source center is null and no clamp happens.
                if (center != null && tileAttribute.maxZoom < zoomLevel) {
                    setZoomLevel((float) tileAttribute.maxZoom);
                }
            }
        }
    }


    /**
     * Reads the map from mapView on every call rather than caching it.
     */
    public AMap getAMap() {
        return mapView.getMap();
    }

    @Override
    public LatLng getCenterGpsPoint() {
        // Projects the view's centre pixel through fromScreenPoint, so the result is already GPS;
        // a 1080x1920 view uses pixel (540, 960).
        if (getAMap() != null) {
            return fromScreenPoint(getWidth() / 2, getHeight() / 2);
        } else {
            return null;
        }
    }

    /**
     * Projects the four corners of mapView to map coordinates and converts each to GPS, using the
     * source's type for that point with the source-wide type as fallback. Returns null if the map
     * or any corner projection is missing.
     */
    public GeoSpan getGpsGeoSpan() {
        if (getAMap() != null) {
            LatLng left_top = getAMap().getProjection().fromScreenLocation(new Point(0, 0));
            LatLng right_top = getAMap().getProjection().fromScreenLocation(new Point(mapView.getWidth(), 0));
            LatLng left_bottom = getAMap().getProjection().fromScreenLocation(new Point(0, mapView.getHeight()));
            LatLng right_bottom = getAMap().getProjection().fromScreenLocation(new Point(mapView.getWidth(), mapView.getHeight()));
            if(left_top!=null&&
                    right_bottom!=null&&
                    right_top!=null&&
                    left_bottom!=null) {
                return new GeoSpan(new LatLng[]{
                        GeoUtils.convertCoordinate(left_top, getCorrectedGps(left_top, getCorrectedGps(null, null)), CoordinateCorrectType.gps),
                        GeoUtils.convertCoordinate(right_top,
                                getCorrectedGps(right_top, getCorrectedGps(null, null)), CoordinateCorrectType.gps),
                        GeoUtils.convertCoordinate(left_bottom,
                                getCorrectedGps(left_bottom, getCorrectedGps(null, null)), CoordinateCorrectType.gps),
                        GeoUtils.convertCoordinate(right_bottom,
                                getCorrectedGps(right_bottom, getCorrectedGps(null, null)), CoordinateCorrectType.gps)
                });
            }
        }
        return null;
    }

    /**
     * Same corner conversion as getGpsGeoSpan, folded into a LatLngBounds; when the map is rotated
     * the bounds enclose all four corners and so cover more than the visible area.
     */
    public LatLngBounds getGpsLatLngBounds() {
        if (getAMap() != null) {
            LatLng left_top = getAMap().getProjection().fromScreenLocation(new Point(0, 0));
            LatLng right_top = getAMap().getProjection().fromScreenLocation(new Point(mapView.getWidth(), 0));
            LatLng left_bottom = getAMap().getProjection().fromScreenLocation(new Point(0, mapView.getHeight()));
            LatLng right_bottom = getAMap().getProjection().fromScreenLocation(new Point(mapView.getWidth(), mapView.getHeight()));
            if(left_top!=null&&
                    right_bottom!=null&&
                    right_top!=null&&
                    left_bottom!=null) {
                return LatLngBounds.builder()
                        .include(GeoUtils.convertCoordinate(left_top, getCorrectedGps(left_top, getCorrectedGps(null, null)), CoordinateCorrectType.gps))
                        .include(GeoUtils.convertCoordinate(right_top,
                                getCorrectedGps(right_top, getCorrectedGps(null, null)), CoordinateCorrectType.gps))
                        .include(GeoUtils.convertCoordinate(left_bottom,
                                getCorrectedGps(left_bottom, getCorrectedGps(null, null)), CoordinateCorrectType.gps))
                        .include(GeoUtils.convertCoordinate(right_bottom,
                                getCorrectedGps(right_bottom, getCorrectedGps(null, null)), CoordinateCorrectType.gps))
                        .build();
            }
        }
        return null;
    }

    /**
     * 获取屏幕内的覆盖物
     */
    @Override
    public List<Marker> getMapScreenMarkers() {
        // With no map an empty list is returned instead of null.
        if (getAMap() != null) {
            return getAMap().getMapScreenMarkers();
        }
        return new LinkedList<Marker>();
    }

    public MyMapView getMapView() {
        return mapView;
    }

    /**
     * Returns 0 when there is no map, the same fallback the other camera getters below use.
     */
    @Override
    public float getMaxZoomLevel() {
        if (getAMap() != null) {
            return getAMap().getMaxZoomLevel();
        }
        return 0;
    }

    @Override
    public float getMinZoomLevel() {
        if (getAMap() != null) {
            return getAMap().getMinZoomLevel();
        }
        return 0;
    }

    public int getRenderFps() {
        return renderFps;
    }

    /**
     * 顺时针旋转角度，0-360度
     */
    @Override
    public float getRotateDegree() {
        // Bearing comes straight from the camera position with no conversion.
        if (getAMap() != null) {
            CameraPosition cametaPosition = getAMap().getCameraPosition();
            return cametaPosition.bearing;
        }
        return 0;
    }

    /**
     * 获取每个像素点代表的单位米数
     */
    @Override
    public float getScalePerPixel() {
        if (getAMap() != null) {
            return getAMap().getScalePerPixel();
        }
        return 0;
    }

    @Override
    public MapSource getTileAttribute() {
        return tileAttribute;
    }

    /**
     * 获取当前地图支持最大放大级别
     */
    public float getTileMaxZoomLevel() {
        // Prefers the source's maxZoom; the map is asked only when no source is set, and 0 is
        // returned with neither.
        if (tileAttribute != null) {
            return tileAttribute.maxZoom;
        }
        if (getAMap() != null) {
            return getAMap().getMaxZoomLevel();
        }
        return 0;
    }

    /**
     * 获取当前地图支持最小缩小级别
     */
    public float getTileMinZoomLevel() {
        // Mirror of getTileMaxZoomLevel for the lower bound.
        if (tileAttribute != null) {
            return tileAttribute.minZoom;
        }
        if (getAMap() != null) {
            return getAMap().getMinZoomLevel();
        }
        return 0;
    }

    /**
     * 地图向屏幕的倾斜角
     */
    @Override
    public float getTilt() {
        if (getAMap() != null) {
            CameraPosition cametaPosition = getAMap().getCameraPosition();
            return cametaPosition.tilt;
        }
        return 0;
    }

    @Override
    public float getZoomLevel() {
        // Read by setTileAttribute before a switch and by the zoom step methods.
        if (getAMap() != null) {
            CameraPosition cametaPosition = getAMap().getCameraPosition();
            return cametaPosition.zoom;
        }
        return 0;
    }

    public void initViews() {
        // Posts RunPendingTasksRunnable to the view's message queue, so it runs later on the UI
        // thread rather than inside this call.
        post(new RunPendingTasksRunnable(this));
    }



    protected void bindMapListeners() {
        // Needs the map to exist; routes camera, click, long-click, gesture, marker and
        // multi-point events to the adapter fields, each of which holds this view.
        getAMap().setOnCameraChangeListener(cameraChangeListener);

        getAMap().setOnMapClickListener(mapClickListener);
        getAMap().setOnMapLongClickListener(mapLongClickListener);
        getAMap().setAMapGestureListener(gestureListener);
        getAMap().setOnMarkerClickListener(markerClickListener);

        getAMap().setOnMultiPointClickListener(multiPointListener);

        // Turns off traffic, the location button, scale and zoom controls and tilt gestures, so
        // tilt changes only through setTilt.
        getAMap().setTrafficEnabled(false);
        getAMap().getUiSettings().setMyLocationButtonEnabled(false);
        getAMap().getUiSettings().setScaleControlsEnabled(false);
        getAMap().getUiSettings().setZoomControlsEnabled(false);
        UiSettings settings = getAMap().getUiSettings();
        // A bottom margin of -50 is passed for the logo as given.
        settings.setLogoBottomMargin(-50);
        settings.setZoomControlsEnabled(false);
        getAMap().getUiSettings().setTiltGesturesEnabled(false);
        // FpsRenderer is built with this view and installed as the map's custom renderer.
        getAMap().setCustomRenderer(new FpsRenderer(this));
    }

    public boolean isContinuousChanging() {
        return continuousChanging;
    }

    public boolean isMapReady() {
        return mapReady;
    }

    public boolean isRenderingPaused() {
        return renderingPaused;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a height change while a custom tile layer exists schedules InvokeMapLoadedRunnable,
        // 200 ms later; width-only changes and built-in basemaps do nothing extra.
        if (h != oldh && tileOverlayLoader != null) {
            postDelayed(new InvokeMapLoadedRunnable(this), 200L);
        }
    }

    public void setContinuousChanging(boolean continuousChanging) {
        this.continuousChanging = continuousChanging;
    }

    public void setDebugFps(boolean debug) {
        debugFps = debug;
    }

    /**
     * Stores the flag for the next PlaceholderTileLayer; if one is already attached it is removed
     * and replaced so the new flag takes effect now.
     */
    public void setMapDownload3g(boolean enable) {
        downloadOver3g = enable;
        if (tileDownloader != null) {
            tileDownloader.remove();
            tileDownloader = new PlaceholderTileLayer(downloadOver3g);
            tileDownloader.attach(this);
        }
    }

    @Override
    public void setMapStatusLimits(final LatLngBounds llb) {
        // The given bounds are GPS; both corners are converted to the source-wide map coordinate
        // type before being applied, so llb must be non-null.
        if (getAMap() != null) {
            getAMap().setMapStatusLimits(LatLngBounds
                    .builder()
                    .include(GeoUtils.convertCoordinate(llb.northeast,
                            CoordinateCorrectType.gps, getCorrectedGps(null, null)))
                    .include(GeoUtils.convertCoordinate(llb.southwest,
                            CoordinateCorrectType.gps, getCorrectedGps(null, null)))
                    .build());
        }
    }

    public void setRenderFpsAnyValue(int fps) {
        // Hands a SetRenderFpsRunnable to Tasks.execute and also applies the rate on the calling
        // thread right away.
        Tasks.execute(new SetRenderFpsRunnable(this, fps));
        setRenderFpsAnyValueIn(fps);
    }

    public void setRenderFpsAnyValueIn(int fps) {
        // Example: 30 goes straight to setRenderFps, while 60 or 5 takes the reflective path
        // below.
        if (fps >= 10 && fps <= 40) {
            getAMap().setRenderFps(fps);
        } else {
            // 超出SDK允许的范围时，通过反射直接写入地图内核的帧率字段
            if (renderFpsField == null || mapCoreObject == null) {
                // The lookup runs only while either cached value is missing; if it throws, the
                // error is printed and shown as a toast, and the else branch below falls back to
                // setRenderFps.
                try {
                    Field f = AMap.class.getDeclaredField("a");
                    f.setAccessible(true);
                    mapCoreObject = f.get(getAMap());
                    if (mapCoreObject != null) {
                        renderFpsField = com.amap.api.mapcore.util.b_2.class.getDeclaredField("ay");
                        renderFpsField.setAccessible(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(e.toString(), true);
                }
            }
            // With both cached values the rate is written directly into the field; an
            // IllegalAccessException falls back to setRenderFps and shows a toast.
            if (renderFpsField != null && mapCoreObject != null) {
                try {
                    renderFpsField.set(mapCoreObject, fps);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    getAMap().setRenderFps(fps);
                    ToastUtils.showToast(e.toString(), true);
                }
            } else {
                getAMap().setRenderFps(fps);
            }
        }
        LogUtil.debug("地图帧率=" + fps);
    }

    /**
     * 设置地图顺时针旋转角度
     */
    @Override
    public void setRotateDegree(float degree) {
        // Deferred through runWhenReady, like the other setters that move the camera by GPS input.
        runWhenReady(new RotateMapRunnable(this, degree));
    }

    /**
     * 设置地图向屏幕的倾斜角
     */
    @Override
    public void setTilt(float tilt) {
        // Applied at once without waiting for layout, unlike setRotateDegree.
        if (getAMap() != null) {
            getAMap().moveCamera(CameraUpdateFactory.changeTilt(tilt));
        }

    }

    @Override
    public void onResume() {
        // Clears any zoom limits set by panMapBy; setTileAttribute calls it when switching to a
        // built-in basemap.
        if (getAMap() != null) {
            getAMap().resetMinMaxZoomPreference();
        }
    }

    /**
     * 地图移动到指定GPS坐标
     */
    void moveToGps(LatLng point) {
        // Converts the GPS point to the map's coordinate type for that point, with gps as fallback
        // type, before moving.
        if (getAMap() != null) {
            getAMap().moveCamera(CameraUpdateFactory.changeLatLng(GeoUtils.convertCoordinate(point,
                    CoordinateCorrectType.gps,
                    getCorrectedGps(point, CoordinateCorrectType.gps))));
        }

    }

    /**
     * 设置地图放大级别范围
     */
    @Override

    public void panMapBy(float minZoom, float maxZoom) {
        // Sets only the map's min and max zoom levels; the camera itself is not moved.
        if (getAMap() != null) {
            getAMap().setMinZoomLevel(minZoom);
            getAMap().setMaxZoomLevel(maxZoom);
        }
    }

    /**
     * 缩小地图
     */
    @Override
    public void setRotateEnabled(boolean animated) {
        // Stops any running animation, then zooms out to a whole level. A fractional zoom goes one
        // level below its floor when the fraction is under 0.5, else to the floor, clamped to the
        // map minimum: 12.3 goes to 11, 12.7 to 12. A whole zoom such as 12.0 uses the map's own
        // zoomOut step. The flag chooses animated or instant movement.
        if (getAMap() != null) {
            getAMap().stopAnimation();
            float zoom = getZoomLevel();
            float izoom = (int) zoom;
            float delta = zoom - izoom;
            if (delta > 0) {
                if (delta < 0.5f)
                    izoom -= 1.0f;
                setZoomLevelAnimated(izoom < getAMap().getMinZoomLevel() ? getAMap().getMinZoomLevel() : izoom, animated);
            } else {
                if (animated) {
                    getAMap().animateCamera(CameraUpdateFactory.zoomOut());
                } else {
                    getAMap().moveCamera(CameraUpdateFactory.zoomOut());
                }
            }
        }
    }

    /**
     * 放大地图
     */
    @Override
    public void setScrollEnabled(boolean animated) {
        // Zoom-in counterpart of setRotateEnabled: a fractional zoom goes to the next whole level,
        // or one more when the fraction exceeds 0.5, clamped to the map maximum: 12.3 goes to 13,
        // 12.7 to 14. A whole zoom uses the map's zoomIn step.
        if (getAMap() != null) {
            getAMap().stopAnimation();
            float zoom = getZoomLevel();
            int izoom = (int) zoom;
            float delta = zoom - izoom;
            if (delta > 0) {
                izoom += 1;
                float targetZoom = izoom;
                if (delta > 0.5f)
                    targetZoom += 1.0f;
                setZoomLevelAnimated(targetZoom > getAMap().getMaxZoomLevel() ? getAMap().getMaxZoomLevel() : targetZoom, animated);
            } else {
                if (animated) {
                    getAMap().animateCamera(CameraUpdateFactory.zoomIn());
                } else {
                    getAMap().moveCamera(CameraUpdateFactory.zoomIn());
                }
            }
        }
    }

    /**
     * 地图移动到指定GPS坐标并设置放大级别
     */
    void moveToGpsWithZoom(LatLng point, float zoomLevel) {
        // Like moveToGps, but position and zoom travel in one camera update, so the map moves
        // once.
        if (getAMap() != null) {
            getAMap().moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            GeoUtils.convertCoordinate(point,
                                    CoordinateCorrectType.gps,
                                    getCorrectedGps(point, CoordinateCorrectType.gps)), zoomLevel));
        }
    }

    /**
     * 设置放大级别
     */
    @Override
    public void setZoomLevel(float zoomLevel) {
        // Immediate and not deferred by runWhenReady; initLists uses it to start at zoom 10.
        if (getAMap() != null) {
            getAMap().moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        }
    }

    /**
     * 设置是否动画地放大放大级别
     */
    public void setZoomLevelAnimated(float zoomLevel, boolean animated) {
        if (getAMap() != null) {
            if (animated) {
                getAMap().animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
            } else {
                getAMap().moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
            }
        }
    }

    /**
     * 以gps形式设置中心点，传gps坐标
     */
    @Override
    public void setCenter(LatLng gpsPoint) {
        // Queued until the view has a size; CenterOnPointRunnable receives the GPS point
        // unconverted.
        runWhenReady(new CenterOnPointRunnable(this, gpsPoint));
    }

    /**
     * 精确关注给定区域
     */
    final void zoomToBounds(double maxLat, double minLat, double maxLon, double minLon) {
        // Builds GPS corners from the limits, converts each to map coordinates for that point,
        // then fits them with a margin.
        if (getAMap() != null) {
            LatLng southwest = new LatLng(minLat, minLon, false);
            LatLng northeast = new LatLng(maxLat, maxLon, false);
            LatLngBounds llb = LatLngBounds
                    .builder()
                    .include(GeoUtils.convertCoordinate(southwest, CoordinateCorrectType.gps,
                            getCorrectedGps(southwest, CoordinateCorrectType.gps)))
                    .include(GeoUtils.convertCoordinate(northeast, CoordinateCorrectType.gps,
                            getCorrectedGps(northeast, CoordinateCorrectType.gps))).build();
            // The margin scales with density: unit is 10 dp, and when both sides exceed 20 units
            // (200 dp) the margin is 5 units (50 dp), otherwise 2 units (20 dp). At density 2,
            // unit is 20 px and the threshold 400 px, so a 1080x1920 view gets 100 px.
            int unit = (int) DensityUtil.dp2px(10);
            int width = getWidth();
            int threshold = unit * 20;
            int padding = width > threshold && getHeight() > threshold ? unit * 5 : unit * 2;
            getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(llb, padding));
        }
    }

    /**
     * 以gps坐标设置中心点和放大级别
     */
    @Override
    public void setCenterAndZoom(LatLng gpsPoint, float zoomLevel) {
        // Queued until layout, as setCenter is.
        runWhenReady(new ZoomToPointRunnable(this, gpsPoint, zoomLevel));
    }

    /**
     * 以地图的像素坐标，获得经纬度
     */
    @Override
    public LatLng fromScreenPoint(float x, float y) {
        // The projection yields map coordinates, converted to GPS using the source's type for that
        // point with gcj as fallback. Fractional pixels are truncated, and null is returned if the
        // map, projection or projected point is missing.
        if (getAMap() != null && getAMap().getProjection() != null) {
            LatLng p2 = getAMap().getProjection().fromScreenLocation(new Point((int) x, (int) y));
            if (p2 != null) {
                return GeoUtils.convertCoordinate(p2, getCorrectedGps(p2, CoordinateCorrectType.gcj),
                        CoordinateCorrectType.gps);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 以经纬度，获得地图的屏幕的像素坐标
     */
    @Override
    public Point toScreenPoint(LatLng gpsPoint) {
        // Reverse of fromScreenPoint: the GPS point is converted with gps as fallback type, then
        // projected to pixels.
        if (getAMap() != null && getAMap().getProjection() != null) {
            return getAMap()
                    .getProjection()
                    .toScreenLocation(
                            GeoUtils.convertCoordinate(gpsPoint,
                                    CoordinateCorrectType.gps,
                                    getCorrectedGps(gpsPoint, CoordinateCorrectType.gps)));
        } else {
            return null;
        }
    }

    @Override
    public Arc addArc2(ArcOptions options) {
        // The add*2 methods pass options straight to the map with no coordinate conversion, so
        // positions in the options must already be in map coordinates.
        return getAMap().addArc(options);
    }

    @Override
    public Circle addCircle2(CircleOptions options) {
        return getAMap().addCircle(options);
    }

    @Override
    public <E extends LatLngHolder> void removeMapElements(List<E> list) {
        // Collects each holder's position and passes the list to setMapElements, which centres on
        // a single point or fits several; a null list becomes an empty one.
        List<LatLng> entityList = new ArrayList<>();
        if (list != null) {
            for (E e : list) {
                entityList.add(e.getLatLng());
            }
        }
        setMapElements(entityList);
    }

    @Override
    public NavigateArrow addNavigateArrow2(NavigateArrowOptions options) {
        return getAMap().addNavigateArrow(options);
    }

    @Override
    public Polyline addPolyline2(PolylineOptions options) {
        return getAMap().addPolyline(options);
    }

    @Override
    public Polygon addPolygon2(PolygonOptions options) {
        return getAMap().addPolygon(options);
    }

    @Override
    public GroundOverlay addGroundOverlay2(GroundOverlayOptions options) {
        return getAMap().addGroundOverlay(options);
    }

    @Override
    public void removeMapClickCallback(OnCoordinateTypeChangeListener listener) {
        // Removes a listener added by addMapClickCallback from the list setTileAttribute notifies
        // on coordinate changes.
        synchronized (coordinateChangeListeners) {
            coordinateChangeListeners.remove(listener);
        }
    }

    @Override
    public Marker addMarker2(MarkerOptions markerOptions1) {
        return getAMap().addMarker(markerOptions1);
    }

    @Override
    public ArrayList<Marker> addMarkers2(ArrayList<MarkerOptions> list, boolean moveToCenter) {
        return getAMap().addMarkers(list, moveToCenter);
    }

    @Override
    public Text addText2(TextOptions options) {
        return getAMap().addText(options);
    }

    @Override
    public void removeOnMapLoadedListener(AMap.OnMapLoadedListener callback) {
        synchronized (mapLoadedListeners) {
            mapLoadedListeners.remove(callback);
        }
    }

    @Override
    public TileOverlay addTileOverlay2(TileOverlayOptions options) {
        return getAMap().addTileOverlay(options);
    }

    @Override
    public void setMapPadding(int leftPadding, int rightPadding) {
        if (getAMap() != null) {
            // Passes the two ints to setPointToCenter as given.
            getAMap().setPointToCenter(leftPadding, rightPadding);
        }
    }

    @Override
    public void removeBearingChangeCallback(OnLatLngDoubleClickListener callback) {
        synchronized (cameraStatusListeners) {
            cameraStatusListeners.remove(callback);
        }
    }

    @Override
    public void setMapElements(List<LatLng> geoPoints) {
        // Null is ignored; exactly one point centres the map on it, and any other count is wrapped
        // in a GeoSpan and fitted.
        if (geoPoints == null) {
            return;
        }
        if (geoPoints.size() == 1) {
            setCenter(geoPoints.get(0));
        } else {
            setGeoSpan(new GeoSpan(geoPoints));
        }
    }

    /**
     * 移除地图手势回调
     */
    @Override
    public void removeGestureCallback(GestureCallback gestureCallback) {
        synchronized (mapTouchListeners) {
            mapTouchListeners.remove(gestureCallback);
        }
    }

    /**
     * 显示给定的gps区域
     */
    @Override
    public void setGeoSpan(GeoSpan geoSpan) {
        // A span whose four limits are all 0 is ignored; otherwise the fit is queued through
        // setMapBounds.
        if (geoSpan.maxLat == 0 && geoSpan.minLat == 0 && geoSpan.maxLon == 0 && geoSpan.minLon == 0) {
            return;
        }
        setMapBounds(geoSpan.maxLat, geoSpan.minLat, geoSpan.maxLon, geoSpan.minLon);
    }

    public void removeMultiPointClickListener(AMap.OnMultiPointClickListener listener) {
        synchronized (multiPointClickListeners) {
            multiPointClickListeners.remove(listener);
        }
    }

    public void zoomToGeoSpanWithPadding(GeoSpan span, int horizontalPadding, int verticalPadding) {
        // Same all-zero guard as setGeoSpan, but the fit runs at once with the given paddings
        // instead of waiting for layout.
        if (span.maxLat == 0 && span.minLat == 0 && span.maxLon == 0 && span.minLon == 0) {
            return;
        }
        zoomToBoundsPadded(span.maxLat, span.minLat, span.maxLon, span.minLon,
                horizontalPadding, verticalPadding);
    }

    /**
     * 设置地图显示的范围
     *
     * @param topGpsLat    范围北面的GPS纬度
     * @param bottomGpsLat 范围南面的GPS纬度
     * @param rightGpsLng  范围东面的GPS经度
     * @param leftGpsLng   范围西面的GPS经度
     */
    @Override
    public void setMapBounds(double topGpsLat, double bottomGpsLat, double rightGpsLng, double leftGpsLng) {
        // SetBoundsRunnable receives the GPS limits; it is queued while the view has no size.
        runWhenReady(new SetBoundsRunnable(this, topGpsLat, bottomGpsLat, rightGpsLng, leftGpsLng));
    }

    @Override
    public void removeMapLongClickCallback(OnLatLngClickListener callback) {
        synchronized (mapScaleListeners) {
            mapScaleListeners.remove(callback);
        }
    }

    /**
     * Fits the bounds into a box the size of the view minus the paddings, with a further 20 dp
     * margin inside it. Example: a 1080x1920 view with paddings 200 and 400 fits into 880x1520 px.
     */
    private void zoomToBoundsPadded(double maxLat, double minLat, double maxLon, double minLon,
                                    int horizontalPadding, int verticalPadding) {
        if (getAMap() != null) {
            LatLng southwest = new LatLng(minLat, minLon, false);
            LatLng northeast = new LatLng(maxLat, maxLon, false);
            LatLngBounds llb = LatLngBounds
                    .builder()
                    .include(GeoUtils.convertCoordinate(southwest, CoordinateCorrectType.gps,
                            getCorrectedGps(southwest, CoordinateCorrectType.gps)))
                    .include(GeoUtils.convertCoordinate(northeast, CoordinateCorrectType.gps,
                            getCorrectedGps(northeast, CoordinateCorrectType.gps))).build();
            int padding = (int) DensityUtil.dp2px(10) * 2;
            getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(llb, getWidth() - horizontalPadding,
                    getHeight() - verticalPadding, padding));
        }
    }

    @Override
    public void removeTiltChangeCallback(OnPanListener tiltCallback) {
        synchronized (mapStateListeners) {
            mapStateListeners.remove(tiltCallback);
        }
    }

    @Override
    public void removeZoomChangeCallback(MapGestureListener callback) {
        synchronized (mapDrawListeners) {
            mapDrawListeners.remove(callback);
        }
    }

    /**
     * 获取截图bitmap形式
     */
    @Override
    public void setOnMapScreenShotListener(final AMap.OnMapScreenShotListener listener)// 对当前地图进行截屏
    {
        if (getAMap() != null) {
            // With no map the listener is still called, with a null bitmap and status 1, so the
            // caller gets a reply either way.
            getAMap().getMapScreenShot(listener);
        } else {
            listener.onMapScreenShot(null, 1);
        }
    }

    @Override
    public void removeMapRenderCallback(OnScaleListener callback) {
        synchronized (renderListeners) {
            renderListeners.remove(callback);
        }
    }

    @Override
    public void addMapClickCallback(OnCoordinateTypeChangeListener callback) {
        synchronized (coordinateChangeListeners) {
            coordinateChangeListeners.add(callback);
        }
    }

    @Override
    public void removeMarkerDragCallback(OnRotateListener tiltCallback) {
        synchronized (tiltListeners) {
            tiltListeners.remove(tiltCallback);
        }
    }

    @Override
    public void addOnMapLoadedListener(AMap.OnMapLoadedListener callback) {
        synchronized (mapLoadedListeners) {
            mapLoadedListeners.add(callback);
        }
    }

    public void removeMarkerCallback(Marker marker) {
        if (marker != null) {
            // Null markers are ignored; a callback stays until removed here.
            markerCallbacks.remove(marker.getId());
        }
    }

    @Override
    public void addBearingChangeCallback(OnLatLngDoubleClickListener callback) {
        synchronized (cameraStatusListeners) {
            cameraStatusListeners.add(callback);
        }
    }

    @Override
    public void addGestureCallback(GestureCallback gestureCallback) {
        synchronized (mapTouchListeners) {
            mapTouchListeners.add(gestureCallback);
        }
    }

    public void addMultiPointClickListener(AMap.OnMultiPointClickListener listener) {
        synchronized (multiPointClickListeners) {
            multiPointClickListeners.add(listener);
        }
    }

    @Override
    public void addMapLongClickCallback(OnLatLngClickListener callback) {
        synchronized (mapScaleListeners) {
            mapScaleListeners.add(callback);
        }
    }

    @Override
    public void addTiltChangeCallback(OnPanListener tiltCallback) {
        synchronized (mapStateListeners) {
            mapStateListeners.add(tiltCallback);
        }
    }

    @Override
    public void addZoomChangeCallback(MapGestureListener callback) {
        synchronized (mapDrawListeners) {
            mapDrawListeners.add(callback);
        }
    }

    @Override
    public void addMapRenderCallback(OnScaleListener callback) {
        synchronized (renderListeners) {
            renderListeners.add(callback);
        }
    }

    @Override
    public void addMarkerDragCallback(OnRotateListener callback) {
        synchronized (tiltListeners) {
            tiltListeners.add(callback);
        }
    }

    public void refreshTileOverlay(String source) {
        // Only the active custom source whose cacheName equals source triggers startNextTile; a
        // null or different name just fails the comparison.
        if (tileOverlayLoader != null && tileAttribute != null && tileAttribute.cacheName.equals(source)) {
            tileOverlayLoader.startNextTile();
        }
    }

    public void setTileLevel(int tileLevel) {
        // No-op when no source is set or the size is unchanged; otherwise both the source and its
        // tile layer get the new size.
        if (tileAttribute != null && tileAttribute.getTileSize() != tileLevel) {
            tileAttribute.setTileSize(tileLevel);
            if (tileOverlayLoader != null) {
                tileOverlayLoader.setTileSize(tileLevel);
            }
        }
    }

    public void setMarkerCallback(Marker marker, MarkerFilter callback) {
        if (marker != null) {
            // A later call for the same marker replaces the earlier callback.
            markerCallbacks.put(marker.getId(), callback);
        }
    }

    public MarkerFilter getMarkerCallback(Marker marker) {
        if (marker != null) {
            return markerCallbacks.get(marker.getId());
        }
        return null;
    }

    /**
     * The view has no size yet, so moves that depend on it wait for initViews.
     */
    boolean isLayoutPending() {
        return getWidth() == 0 || getHeight() == 0;
    }

    /**
     * 地图尚未就绪时先缓存任务，否则立即执行
     */
    public void runWhenReady(Runnable r) {
        // While the view has no size r is added to the queue under its lock; otherwise it runs at
        // once on the calling thread.
        if (isLayoutPending()) {
            synchronized (pendingRunnables) {
                pendingRunnables.add(r);
            }
        } else {
            r.run();
        }
    }
}
