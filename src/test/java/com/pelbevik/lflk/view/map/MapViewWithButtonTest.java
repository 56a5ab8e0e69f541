/*
 * Robolectric tests that build MapViewWithButton inside a freshly set-up BaseActivity and check it
 * through its own methods, through dispatched touch events and through the markers it reports as
 * on screen. setUp runs before each test and keeps a fixed order: AppContext is initialised and
 * fine location granted, LocationManager2's static instance is cleared by reflection, the view
 * becomes the activity's content, the test waits until the view has a width, and only then is the
 * camera put on HOME at zoom 10. Screen positions, the on-screen marker lists and the zoom test's
 * expected level all depend on that laid-out view and that starting zoom. Results that may come on
 * a later pass are awaited with waitFor rather than asserted at once.
 */
package com.pelbevik.lflk.view.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.pelbevik.lflk.ShellRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.pelbevik.app.R;
import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.location.LocationManager2;
import com.pelbevik.common.map.cluster.ClusterLayer;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.map.model.MarkerIconInfo;
import com.pelbevik.common.mapkit.geo.cluster.ClusterCollection;
import com.pelbevik.common.ui.activity.BaseActivity;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.DensityUtil;
import com.pelbevik.lflk.activity.TrackPointItem;
import com.pelbevik.lflk.model.RoleInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The command map's view: markers, clusters by zoom, the zoom control and the my-location button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapViewWithButtonTest {
    /**
     * Used as the marker position, as the first role's position and as the centre before the
     * location button is pressed. It lies more than 100 m from its own GCJ-02 conversion and about
     * half a degree from the simulated location, so both the conversion and the recentring show in
     * the asserts.
     */
    private static final LatLng HOME = new LatLng(30.7146, 121.3362, false);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt in every setUp, so no test sees another test's markers, layers or buttons.
     */
    private MapViewWithButton map;

    @Before
    public void setUp() throws Exception {
        AppContext.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the location singleton holds the system service of the application it was made with
        Field instance = LocationManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so null is passed as the target object.
        instance.set(null, null);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        map = new MapViewWithButton(activity);
        activity.setContentView(map);
        // Projection and the on-screen marker check both use the view's size, so with a width of 0
        // no marker would count as on screen.
        waitFor(() -> map.getWidth() > 0);
        // Zoom 10 is the starting level that the zoom-button test expects to rise by exactly one.
        map.setCenterAndZoom(HOME, 10f);
    }


    /**
     * Sends a down and an up at the same point 50 ms apart, inside the touch slop and well under
     * the long-press timeout, so the map handles it as a single tap and not as a long click.
     */
    private void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void markerIsShownAtTheMapsCoordinatesOfItsGpsPositionUntilRemoved() {
        TrackPointItem marker = new TrackPointItem(HOME, new MarkerIconInfo(R.mipmap.ic_red_point, 30, 0), "", "", 0.5f, 1f);
        marker.attach(map);
        Marker shown = marker.getMarker();
        assertTrue(map.getMapScreenMarkers().contains(shown));
        // the Gaode map is in GCJ-02: the GPS point is drawn shifted, and reads back as GPS
        LatLng gcj = GeoUtils.convertCoordinate(HOME, CoordinateCorrectType.gps, CoordinateCorrectType.gcj);
        // The marker reports the converted position, not the GPS one it was given.
        assertEquals(gcj, shown.getPosition());
        // Because the shift is over 100 m, the equality above could not hold if the point were
        // drawn unconverted.
        assertTrue(GeoUtils.distance(HOME, gcj) > 100);

        // After remove, the same Marker object is no longer among the on-screen markers.
        marker.remove();
        assertFalse(map.getMapScreenMarkers().contains(shown));
    }

    @Test
    public void nearbyRolesClusterUntilZoomedInAndATapOpensTheCluster() throws Exception {
        // A one-element array is used because the anonymous layer below can only capture
        // effectively final locals; onClusterRemoved writes the cluster it is handed into it.
        ClusterCollection<?>[] opened = new ClusterCollection<?>[1];
        ClusterLayer<RoleInfo> layer = new ClusterLayer<RoleInfo>() {
            protected String getTitle(ClusterCollection<RoleInfo> c) { return ""; }
            protected String getSnippet(ClusterCollection<RoleInfo> c) { return ""; }
            protected int getItemColor(RoleInfo item) { return 0; }
            protected MarkerIconInfo createStyle(ClusterCollection<RoleInfo> c) {
                return new MarkerIconInfo(R.mipmap.icon_marker, 30, c.getSize());
            }
            public void onClusterRemoved(ClusterCollection<RoleInfo> c) { opened[0] = c; }
        };
        layer.attach(map);
        RoleInfo a = new RoleInfo(), b = new RoleInfo();
        a.setId(1);
        a.setLatLng(HOME);
        b.setId(2);
        // b lies 0.0005° east of HOME, about 48 m at this latitude. On the map's Web Mercator
        // scale of about 131 m per pixel at zoom 10 the two roles are under half a pixel apart,
        // and at zoom 18 (about 0.51 m per pixel) they are about 93 pixels apart. This matches the
        // one marker expected at zoom 10 and the two at zoom 18.
        b.setLatLng(new LatLng(HOME.latitude, HOME.longitude + 0.0005, false));
        layer.replaceItems(Arrays.asList(a, b));
        // Clustering may finish after replaceItems returns, so the test waits for a single
        // on-screen marker that stands for both roles.
        waitFor(() -> map.getMapScreenMarkers().size() == 1);

        Marker cluster = map.getMapScreenMarkers().get(0);
        Point s = map.getAMap().getProjection().toScreenLocation(cluster.getPosition());
        // The map hit-tests a tap against the icon box placed by the marker's anchor. A point half
        // the bitmap height above the projected position falls inside that box for any vertical
        // anchor from 0.5 (middle) to 1 (bottom edge).
        tap(map.getMapView(), s.x, s.y - cluster.getIcon().getBitmap().getHeight() / 2f);
        // The tap reached the cluster, and the cluster handed to onClusterRemoved holds both
        // roles.
        assertEquals(2, opened[0].getSize());

        map.setZoomLevel(18f);
        // At zoom 18 the roles are about 93 pixels apart and show as two markers.
        waitFor(() -> map.getMapScreenMarkers().size() == 2);
    }

    @Test
    public void draggingTheZoomButtonUpZoomsTheMapIn() throws Exception {
        // The button must be laid out before its on-screen rectangle can be read.
        View button = map.addDefaultZoomButton();
        waitFor(() -> button.getWidth() > 0);
        Rect r = new Rect();
        button.getGlobalVisibleRect(r);
        View ctrl = map.findViewById(R.id.lyZoomCtrl);
        long t = SystemClock.uptimeMillis();
        // The drag runs from the button's centre to 30 dp above it; dpToFloatPx turns the 30 dp
        // into pixels for the display density.
        float y = r.centerY(), up = y - DensityUtil.dpToFloatPx(30f);
        // The control must take the down event for the gesture to be its own; the move and the up
        // are then dispatched to it directly.
        assertTrue(ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), y, 0)));
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, r.centerX(), up, 0));
        ctrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, r.centerX(), up, 0));
        // A 30 dp upward drag from zoom 10 is expected to settle on exactly 11; the test waits
        // because the change may come on a later pass.
        waitFor(() -> map.getZoomLevel() == 11f);
    }

    @Test
    public void myLocationButtonCentresOnTheDevicesFix() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        // Robolectric's LocationManager shadow delivers this GPS location to the listeners
        // registered for that provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The button reads the location that LocationManager2 has taken in, so the test waits for
        // that location before pressing the button.
        waitFor(() -> LocationManager2.getInstance().getAccurateLocation() != null);

        // Starting from HOME, about half a degree away, makes sure the click has to move the
        // camera.
        map.setCenter(HOME);
        map.addMyLocationButton().performClick();
        // The centre is read back in GPS coordinates. The tolerance of 1e-4° (about 11 m) is far
        // below the GCJ-02 shift of over 100 m, so a centre left in map coordinates would fail.
        LatLng centre = map.getCenterGpsPoint();
        assertEquals(31.2, centre.latitude, 1e-4);
        assertEquals(121.5, centre.longitude, 1e-4);
    }
}
