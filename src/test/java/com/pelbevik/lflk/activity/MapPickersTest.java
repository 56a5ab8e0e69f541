/*
 * Opens the two map pickers with the launch intents the H5 bridge uses, moves the map to GPS
 * points, clicks their controls, and checks the EventBus events this test collects and the info
 * text shown. setUp resets the repeated-tap guard and registers the subscriber before a picker
 * opens; tearDown unregisters it so later tests do not collect events. Each tap first idles the
 * main looper 600 ms, so successive clicks are not taken as repeats. A picker that posts its
 * result also finishes, and the tests check both.
 */
package com.pelbevik.lflk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.app.R;
import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.FormatUtils;
import com.pelbevik.lflk.ShellRun;
import com.pelbevik.lflk.event.EventMapResult;
import com.pelbevik.lflk.event.EventSafetyPoints;
import com.pelbevik.lflk.model.MapResult;
import com.pelbevik.lflk.model.Point;
import com.pelbevik.lflk.model.SafetyPoints;
import com.pelbevik.lflk.utils.JsonUtil;
import com.pelbevik.lflk.utils.Utils;
import com.pelbevik.lflk.view.map.MapViewWithButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The map pickers opened as the H5 bridge opens them; their result reaches EventBus as the shell's javascript: call reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapPickersTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Events are appended in posting order, so events.get(0) is the first result a picker posted.
     */
    final List<Object> events = new ArrayList<>();

    /**
     * With EventBus's default posting thread mode, these run during post(), so the list is filled
     * by the time the click returns.
     */
    @Subscribe
    public void on(EventMapResult e) {
        events.add(e);
    }

    @Subscribe
    public void on(EventSafetyPoints e) {
        events.add(e);
    }

    @Before
    public void setUp() throws Exception {
        AppContext.init(app);
        // The guard is reset, so the last tap of an earlier test cannot block the first tap of
        // this one.
        ShellRun.resetTapGuard();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private <T extends Activity> T opened(Class<T> type) {
        // Builds the picker from the intent that launch started and takes it through setup(), up
        // to a visible, resumed activity.
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Drags the map to a GPS point, then taps the view, past the repeated-tap guard. */
    private static void tapAt(Activity a, double lat, double lng, int id) {
        // Advances the main looper's clock 600 ms, past the repeated-tap guard, before this tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((MapViewWithButton) a.findViewById(R.id.mMapView)).setCenter(new LatLng(lat, lng, false));
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String info(Activity a) {
        return ((TextView) a.findViewById(R.id.tvInfo)).getText().toString();
    }

    /**
     * Builds a LatLng with the same false flag used for the drags, so distances and areas are
     * computed as for the points picked.
     */
    private static LatLng ll(Point p) {
        return new LatLng(p.getLat(), p.getLng(), false);
    }

    /** createPostArear with a line: three points added, their distance shown, done posts them. */
    @Test
    public void lineOfThreePoints() {
        // Type 2 is a line. Three points are added, and the finish tap at the last point posts
        // exactly one result.
        PointsSelectMapActivity.Companion.launch(app, JsonUtil.readClass("{\"type\":2,\"title\":\"\",\"points\":[]}", MapResult.class), 0);
        PointsSelectMapActivity a = opened(PointsSelectMapActivity.class);
        tapAt(a, 30.700, 121.360, R.id.tvAddPoint);
        tapAt(a, 30.710, 121.360, R.id.tvAddPoint);
        tapAt(a, 30.710, 121.370, R.id.tvAddPoint);
        tapAt(a, 30.710, 121.370, R.id.tvFinishPoint);
        assertEquals(1, events.size());
        MapResult r = ((EventMapResult) events.get(0)).getMapResult();
        assertEquals(2, r.getType());
        assertEquals(3, r.points.size());
        assertEquals(30.710, r.points.get(2).getLat(), 1e-5);
        assertEquals(121.370, r.points.get(2).getLng(), 1e-5);
        // The expected text sums the two segment distances, truncates the sum to whole units, and
        // joins the value and unit with no space.
        String[] d = FormatUtils.formatDistanceUnitsDefault((int) (GeoUtils.distance(ll(r.points.get(0)), ll(r.points.get(1)))
                + GeoUtils.distance(ll(r.points.get(1)), ll(r.points.get(2)))));
        assertEquals(d[0] + d[1], info(a));
        assertTrue(a.isFinishing());
    }

    /** createPostArear with a polygon: done refuses two points, then posts three with the area shown. */
    @Test
    public void polygonWithItsArea() {
        // Type 4 is a polygon. Finishing with only two points posts nothing, and a third point
        // lets finish post.
        PointsSelectMapActivity.Companion.launch(app, JsonUtil.readClass("{\"type\":4,\"points\":[]}", MapResult.class), 0);
        PointsSelectMapActivity a = opened(PointsSelectMapActivity.class);
        tapAt(a, 30.700, 121.360, R.id.tvAddPoint);
        tapAt(a, 30.710, 121.360, R.id.tvAddPoint);
        tapAt(a, 30.710, 121.360, R.id.tvFinishPoint);
        assertTrue(events.isEmpty());
        tapAt(a, 30.710, 121.370, R.id.tvAddPoint);
        tapAt(a, 30.710, 121.370, R.id.tvFinishPoint);
        MapResult r = ((EventMapResult) events.get(0)).getMapResult();
        assertEquals(3, r.points.size());
        List<LatLng> pts = new ArrayList<>();
        for (Point p : r.points) pts.add(ll(p));
        // The area is formatted with unit option 0, and a space separates the value from the unit
        // name.
        assertEquals(FormatUtils.convertAreaValue(Utils.ploygonArea(pts), 0) + " " + FormatUtils.getAreaUnitName(0), info(a));
    }

    /** commonSelect: an empty spot finds no address and stays open; a known place is geocoded and appended. */
    @Test
    public void hazardPointIsGeocoded() {
        // The callback method name is taken from the JSON and returned unchanged in the result.
        SafetyPointsMapActivity.Companion.launch(app, "{\"callbackmethodName\":\"setHazardPoint\",\"points\":[]}");
        SafetyPointsMapActivity a = opened(SafetyPointsMapActivity.class);
        // The first point yields no address, so nothing is posted and the picker stays open.
        tapAt(a, 25.0, 100.0, R.id.lyPointCtrl);
        assertTrue(events.isEmpty());
        assertFalse(a.isFinishing());
        // The second point is geocoded to an address; its name and position come back as the
        // single point in the result.
        tapAt(a, 22.2710, 113.5767, R.id.lyPointCtrl);
        SafetyPoints s = ((EventSafetyPoints) events.get(0)).getSafetyPoints();
        assertEquals("setHazardPoint", s.getCallbackmethodName());
        assertEquals(1, s.getPoints().size());
        assertEquals("广东省珠海市香洲区人民东路", s.getPoints().get(0).name);
        assertEquals(22.2710, s.getPoints().get(0).location.getLat(), 1e-5);
        assertTrue(a.isFinishing());
    }
}
