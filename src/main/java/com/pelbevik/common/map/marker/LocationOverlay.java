/*
 * Shows the device position on a PelbevikMapView as a compass icon, a heading arrow and an
 * accuracy circle. setLocation and setLocationAndTag store the newest position through moveTo,
 * which ignores input while no map view is set. setMapView builds the three map objects only when
 * a position is already stored, so they appear after a setMapView call that follows the first
 * stored position. startCompass feeds CompassSensor headings to compassListener, and
 * updateRotation turns both icons from the current heading. Helper objects built with this
 * instance, such as the listeners, the handler and the runnables passed to runWhenReady, share its
 * fields.
 */
package com.pelbevik.common.map.marker;

import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.R;
import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.location.LocationManager2;
import com.pelbevik.common.map.interfaces.OnCoordinateTypeChangeListener;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.map.model.MarkerIconInfo;
import com.pelbevik.common.map.view.PelbevikMapView;
import com.pelbevik.common.util.CompassSensor;
import com.pelbevik.common.util.DensityUtil;
import com.pelbevik.common.util.DeviceInfo;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 用于显示当前位置标点的Marker。
 * <ul>包括：
 * <li>动态旋转的区域指向图标
 * <li>指南针图标
 * <li>位置精确范围圆圈图
 * </ul>
 */
public class LocationOverlay {
    public final static int DEFAULT_MODE     = 0x1;
    /**
     * Icon edge in pixels for 70 dp, computed once per instance; the arrow icon uses 3/7 of it.
     */
    private final        int markerSize      = (int) DensityUtil.dpToPx(70);
    Circle accuracyCircle;
    BaseMarker compassMarker;
    /** 区域指向图标 */
    BaseMarker arrowMarker;

    protected          PelbevikMapView mapView;
    protected          boolean         compassVisible = true;
    protected LatLng location;

    /**
     * Held softly, so the garbage collector may clear the listener once nothing else holds it
     * strongly.
     */
    SoftReference<PositionListener> listenerRef;
    private OnCoordinateTypeChangeListener cameraListener = new CircleCorrectListener(this);
    private CompassSensor.HeadingListener compassListener = new CircleRefreshTimer(this);
    /**
     * Bound to the main looper, so the messages it handles run on the UI thread whichever thread
     * posts them.
     */
    Handler handler = new CircleHandler(this, Looper.getMainLooper());
    /**
     * Time in milliseconds of the last applied rotation; updateRotation compares the clock against
     * it to drop calls less than 100 ms apart.
     */
    private long lastUpdateTime = 0;

    // 平滑移动任务
    private SmoothMoveTask moveTask;

    /**
     * Stores latLng as the current location and hands a MapClickNotifier built from it to
     * runWhenReady; with no map view the call is dropped.
     */
    private void moveTo(final LatLng latLng, final String tag) {
        if (mapView == null) return;
        // 已有位置且地图已加载时不再更新
        if (!(location == null || !mapView.isMapLoaded())) {
            return;
        }
        location = latLng;
        mapView.runWhenReady(new MapClickNotifier(this, latLng));
    }

    /**
     * Walks the overlay from start to end in equal steps through moveTo, sleeping between steps,
     * so it blocks the thread that runs it for about one second; distance only chooses the step
     * count.
     */
    private class SmoothMoveTask implements Runnable {
        private final LatLng      start;
        private final LatLng      end;
        private final int         distance;
        private final String      tag;
        /**
         * Volatile so that a cancel() from another thread is seen by the loop in run, which checks
         * it before each step; steps already taken are not undone.
         */
        private volatile boolean  cancelled = false;
        private final List<LatLng> pending   = new LinkedList<>();

        /**
         * @param start 起点，用于计算方向
         * @param end 终点
         */
        public SmoothMoveTask(LatLng start, LatLng end, int distance, String tag) {
            this.start = start;
            this.end = end;
            this.distance = distance;
            this.tag = tag;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            // 把一条走线分成5或10份，在1秒内逐份移动
            double lat = end.latitude - start.latitude;
            double lng = end.longitude - start.longitude;
            // Example: distance 800 gives 10 steps of 100 ms; distance 500 gives 5 steps of 200
            // ms, since the test is strictly greater.
            int times = distance > 500 ? 10 : 5;
            // Step i lands at start plus i times the delta, so the last queued point is end up to
            // rounding. Example: start latitude 30.0, end latitude 30.001 and 5 steps give
            // 30.0002, 30.0004, and so on up to 30.001.
            double latV = lat / times, lngV = lng / times;
            for (int i = 1; i <= times; i++) {
                pending.add(new LatLng(start.latitude + latV * i, start.longitude + lngV * i, false));
            }
            long interval = 1000 / times;
            // Stops early when the map view is cleared or cancel() is called; otherwise drains the
            // queue front to back.
            while (mapView != null && !cancelled && !pending.isEmpty()) {
                moveTo(pending.remove(0), tag);
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Queues a CircleLocationUpdater with runWhenReady; does nothing before setMapView has
     * supplied a map view.
     */
    final void refreshInMap() {
        if (mapView != null) {
            mapView.runWhenReady(new CircleLocationUpdater(this));
        }
    }

    final boolean getCompassVisible() {
        return compassVisible;
    }

    /**
     * Registers compassListener only when the sensor is available, then applies the current
     * heading at once rather than waiting for the first sensor callback.
     */
    public void startCompass() {
        CompassSensor sensor = CompassSensor.getInstance();
        if (sensor.isAvailable()) {
            sensor.addListener(compassListener);
            updateRotation();
        }
    }

    /**
     * Throttled to one update per 100ms. The arrow is skipped while setMapView has not created it.
     */
    public void updateRotation() {
        // 太频繁了，没必要
        long current = System.currentTimeMillis();
        // Runs only with a map view whose map is not reported loaded, a stored location and at
        // least 100 ms since the last applied update; other calls are dropped, not deferred.
        if (mapView != null && !mapView.isMapLoaded() && location != null && current - lastUpdateTime >= 100) {
            lastUpdateTime = current;
            // The screen rotation is added to the compass reading. Example: compass 30 on a screen
            // rotated 90 gives 120; with the map rotated 20, the compass icon is set to -120 and
            // the arrow to 100. The int casts truncate toward zero.
            float heading = CompassSensor.getInstance().getHeading() + DeviceInfo.Screen.getRotationDegree(mapView.getContext());
            // 整个地图已经跟着旋转了，但图标是固定不动的，所以需要抵消掉地图的旋转角度
            float mr = -mapView.getRotateDegree();
            if (compassMarker != null)
                compassMarker.setRotation((int) (-heading));

            int deg = (int) (heading + mr);
            if (arrowMarker != null) {
                arrowMarker.setVisible(true);
                arrowMarker.setRotation(deg);
            }
        }
    }

    /**
     * Applies compassVisible to an existing compass icon; before setMapView has built it nothing
     * happens.
     */
    public void updateCompassVisibility() {
        if (mapView != null && compassMarker != null)
            compassMarker.setVisible(getCompassVisible());
    }

    /**
     * Queues a CircleRefreshRunnable with runWhenReady; no-op without a map view.
     */
    public void postClear() {
        if (mapView != null) {
            mapView.runWhenReady(new CircleRefreshRunnable(this));
        }
    }

    /**
     * Each map object is created at most once, guarded by its null check, so later calls only
     * replace the stored map view; passing null creates nothing.
     */
    public void setMapView(PelbevikMapView mapView) {
        this.mapView = mapView;
        if (mapView != null && location != null) {
            // 指南针
            if (compassMarker == null) {
                compassMarker = new PrimaryMarker(this, location,
                        new MarkerIconInfo(R.mipmap.icon_myloc_compass,
                                markerSize, 0), "", "", 59,
                        0.5f, 0.5f);
                compassMarker.setVisible(getCompassVisible());
                compassMarker.attach(mapView);
                // Registered together with the compass icon, so it is added once per instance.
                mapView.addMapClickCallback(cameraListener);
            }
            // 扇形
            if (arrowMarker == null) {
                // Integer division runs first: with a 140 px markerSize the arrow is 140 / 7 * 3 =
                // 60 px.
                arrowMarker = new SecondaryMarker(this, location,
                        new MarkerIconInfo(R.mipmap.icon_my_loc_arrow,
                                markerSize / 7 * 3, 0), "", "", 58,
                        0.5f, 0.5f);
                // Starts hidden; updateRotation shows it when it first sets a rotation.
                arrowMarker.setVisible(false);
                arrowMarker.attach(mapView);
            }
            if (accuracyCircle == null) {
                // 圈，范围误差
                CircleOptions co = new CircleOptions();
                LocationManager2 instance = LocationManager2.getInstance();
                Location accurate = instance.getAccurateLocation();
                // Radius in meters is the fix accuracy only when above 10; otherwise 0, as also
                // with no accurate fix. Example: accuracy 25 gives 25, accuracy 8 gives 0.
                double radius = accurate == null ? 0d : (accurate.getAccuracy() > 10 ? accurate.getAccuracy() : 0);
                co.radius(radius);
                co.fillColor(Color.parseColor("#2608b6ff"));
                co.strokeWidth(0);
                CoordinateCorrectType coordinateType = CoordinateCorrectType.gps;
                // The stored location is treated as GPS and converted with the type the map view
                // reports before it becomes the circle centre.
                co.center(GeoUtils.convertCoordinate(location, coordinateType, mapView.getCorrectedGps(location, coordinateType)));
                co.visible(false);
                co.zIndex(58);
                accuracyCircle = this.mapView.getAMap().addCircle(co);
            }
        }
    }

    /**
     * Unregisters the listener added by startCompass, again only when the sensor is available.
     */
    public void stopCompass() {
        CompassSensor sensor = CompassSensor.getInstance();
        if (sensor.isAvailable()) {
            sensor.removeListener(compassListener);
        }
    }

    public void setLocation(LatLng latLng) {
        setLocationAndTag(latLng, null);
    }

    public void setLocationAndTag(LatLng latLng, String tag) {
        if (mapView == null) {
            return;
        }

        // Positions equal after truncation to millionths of a degree are ignored. Example:
        // latitudes 39.9087231 and 39.9087239 both give 39908723, so the second call returns
        // without moving. A null latLng skips this comparison and reaches moveTo.
        if (location != null && latLng != null) {
            if ((int) (location.latitude * 1000000) == (int) (latLng.latitude * 1000000) &&
                    (int) (location.longitude * 1000000) == (int) (latLng.longitude * 1000000)) {
                return;
            }
        }

        moveTo(latLng, tag);
    }

    /**
     * Applied through runWhenReady with a VisibilityRunnable; ignored before a map view is set.
     */
    public void setVisible(boolean visible) {
        if (mapView != null) {
            mapView.runWhenReady(new VisibilityRunnable(this, visible));
        }
    }

    /**
     * 经纬度变化监听器
     */
    public interface PositionListener {
        /**
         * 经纬度发生变化
         */
        void onLocationChanged(LatLng latLng);
    }

    /**
     * Replaces any previous listener; only a soft reference is kept, so the caller must hold the
     * listener strongly for it to stay registered.
     */
    public void setPositionListener(PositionListener listener) {
        this.listenerRef = new SoftReference<>(listener);
    }

    public LatLng getLocation() {
        return location;
    }
}
