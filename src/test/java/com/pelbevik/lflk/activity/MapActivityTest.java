/*
 * Drives MapActivity under Robolectric against the stub servers and checks what it draws and
 * opens. setUp makes the HTTP, session and TLS setup, resets the location singleton, waits for the
 * current user, launches the map and waits until the first refresh has drawn the station count
 * markers and a person marker. Tests read the map's contents by reflection on AMap's overlays list
 * through overlays(), points(), roleIds(), areaMarkers() and markerAt(). They drive it with zoom
 * changes, taps, socket pushes and dialog clicks, and poll with waitFor because refreshes finish
 * on the activity's executor. settle() runs before taps so that a refresh in flight and a detail
 * clearing the layers do not overlap.
 */
package com.pelbevik.lflk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.pelbevik.lflk.ShellRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.pelbevik.app.ApiUrls;
import com.pelbevik.app.R;
import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.location.LocationManager2;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.EventBusUtil;
import com.pelbevik.lflk.ShellRun;
import com.pelbevik.lflk.api.HttpApi;
import com.pelbevik.lflk.dialog.BottomMarkerDetailDialog;
import com.pelbevik.lflk.dialog.ClusterMarkerSelectDialog;
import com.pelbevik.lflk.dialog.DepartmentFilterDialog;
import com.pelbevik.lflk.dialog.DeviceDisplayDialog;
import com.pelbevik.lflk.dialog.UserInfoDialog;
import com.pelbevik.lflk.model.AreasCluster;
import com.pelbevik.lflk.model.HttpResult;
import com.pelbevik.lflk.model.OrganizationInfo;
import com.pelbevik.lflk.model.ResUserInfo;
import com.pelbevik.lflk.model.RoleInfo;
import com.pelbevik.lflk.model.User;
import com.pelbevik.lflk.utils.SpUtils;
import com.pelbevik.lflk.utils.http.OkHttpUtil;
import com.pelbevik.lflk.view.map.MapViewWithButton;
import com.pelbevik.stubserver.StubServers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The command map as the bridge's toMapView opens it, on the stub servers' data (user 1001, city bureau). */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * Shared by the init calls and by shadowOf(app), which is where the launch and started intents
     * are read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MapActivity activity;
    private MapViewWithButton map;
    /**
     * Kept so that tearDown can drive the same activity through the rest of its lifecycle.
     */
    private ActivityController<MapActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Both utilities get the test application before the stub servers start and before any
        // request is made.
        AppContext.init(app);
        OkHttpUtil.init(app);
        ShellRun.servers();
        // The session id is stored before the first request, including the current-user fetch
        // below.
        SpUtils.saveSessionId("stub-session-1001");
        // Connections that use the JVM default SSL context get the stub servers' client context
        // from here on.
        SSLContext.setDefault(StubServers.clientSslContext());
        // the location singleton holds the system service of the application it was made with
        Field instance = LocationManager2.class.getDeclaredField("instance");
        // Nulling the static field for each test means an instance is built afresh, not one bound
        // to an earlier test's application.
        instance.setAccessible(true);
        instance.set(null, null);
        // the shell has fetched the current user before the map opens
        HttpApi.instance.getCurrentUser(new HttpResult<ResUserInfo>() {
            public void onAfterUIThread(ResUserInfo t, int code, String msg, Exception e) {
            }
        });
        // waitFor polls until the fetched user has been saved, so the map never opens without a
        // current user.
        waitFor(() -> SpUtils.getUserInfo() != null);
        MapActivity.launch(app);
        // The activity is built from the intent that launch actually started, so it sees the same
        // extras the shell sends.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // laid out before the answers arrive, as on a phone (its first frame comes well before them)
        controller = Robolectric.buildActivity(MapActivity.class, intent).create().start().visible();
        activity = controller.get();
        map = activity.findViewById(R.id.mvMap);
        // The map must have a non-zero size before resume, so the first centring works on a
        // laid-out view.
        waitFor(() -> map.getWidth() > 0);
        controller.resume();
        // the first centring fits the city (zoom 13-14): the stations' count markers, and the people
        waitFor(() -> areaMarkers().size() == 3 && areaMarkers().stream().allMatch(a -> "派出所".equals(a.getType())) && markerAt(30.722, 121.392) != null);
    }

    /** Stops the refresh timers, the WebSocket and the event subscriptions. */
    @After
    public void tearDown() {
        // The lifecycle runs in reverse order to the one used in setUp.
        controller.pause().stop().destroy();
    }


    /** What the map stand-in holds: markers and multi-point overlays not removed. */
    private List<Object> overlays() {
        try {
            Field f = AMap.class.getDeclaredField("overlays");
            f.setAccessible(true);
            // The private list is copied, so callers iterate a snapshot while refreshes keep
            // changing the original.
            return new ArrayList<>((List<?>) f.get(map.getAMap()));
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so helpers fail the test without
            // declaring checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * Flattens the items of every MultiPointOverlay, one per role-type layer, into a single list.
     */
    private List<MultiPointItem> points() {
        List<MultiPointItem> items = new ArrayList<>();
        for (Object o : overlays()) if (o instanceof MultiPointOverlay) items.addAll(((MultiPointOverlay) o).getItems());
        return items;
    }

    /**
     * A TreeSet sorts and de-duplicates the ids, so it can be compared with an expected TreeSet
     * whatever the drawing order. Each item's object is cast to RoleInfo.
     */
    private Set<Integer> roleIds() {
        Set<Integer> ids = new TreeSet<>();
        for (MultiPointItem item : points()) ids.add(((RoleInfo) item.getObject()).getId());
        return ids;
    }

    /**
     * Keeps only markers whose object is an AreasCluster, leaving person and cluster markers out.
     */
    private List<AreasCluster> areaMarkers() {
        List<AreasCluster> areas = new ArrayList<>();
        for (Object o : overlays()) if (o instanceof Marker && ((Marker) o).getObject() instanceof AreasCluster) areas.add((AreasCluster) ((Marker) o).getObject());
        return areas;
    }

    /** The marker drawn for a GPS point (the map is in GCJ-02). */
    private Marker markerAt(double lat, double lon) {
        // The GPS point is converted to GCJ-02 first and compared with exact equality, so the
        // result is null unless a marker sits at that converted position.
        LatLng at = GeoUtils.gpsToGcj(new LatLng(lat, lon, false));
        for (Object o : overlays()) if (o instanceof Marker && at.equals(((Marker) o).getPosition())) return (Marker) o;
        return null;
    }

    /**
     * Lets the marker refresh in flight end first: a role's detail clears the layers on the main thread while the
     * refresh task redraws them on the activity's executor, and the two are not meant to overlap.
     */
    private void settle() {
        // Main-thread work, such as a layer clear or a redraw posted from a message, runs first.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Field f = MapActivity.class.getDeclaredField("executor");
            f.setAccessible(true);
            ((ExecutorService) f.get(activity)).submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * dy shifts the touch vertically in pixels; a negative value taps above the anchor point, onto
     * the icon drawn over it.
     */
    private void tapAt(LatLng gcj, float dy) {
        settle();
        Point s = map.getAMap().getProjection().toScreenLocation(gcj);
        // Both events share one down time, and UP comes 50 ms after DOWN at the same point, so the
        // view treats them as a click.
        long t = SystemClock.uptimeMillis();
        map.getMapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, s.x, s.y + dy, 0));
        map.getMapView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, s.x, s.y + dy, 0));
    }

    private String floatTitle() {
        return ((TextView) activity.findViewById(R.id.tvPersonNumber)).getText() + "" + ((TextView) activity.findViewById(R.id.tvDeviceNumber)).getText();
    }

    /**
     * The zoom is awaited first because centring lands asynchronously. The 1e-3 degree tolerance
     * is about 110 m of latitude.
     */
    private void assertCentredOn(double lat, double lon, float zoom) throws Exception {
        waitFor(() -> Math.abs(map.getZoomLevel() - zoom) < 0.01);
        LatLng c = map.getCenterGpsPoint();
        assertEquals(lat, c.latitude, 1e-3);
        assertEquals(lon, c.longitude, 1e-3);
        assertEquals(zoom, map.getZoomLevel(), 0.01);
    }

    @Test
    public void onlineChangesPushedOverTheSocketReachTheMap() throws Exception {
        // Zoom 15 is in the layer-of-points band, where the five online roles are points rather
        // than count markers.
        map.setZoomLevel(15f);
        waitFor(() -> roleIds().size() == 5);
        // pushed as added, then as updates until the socket has registered: 1004 joins the list
        waitFor(() -> {
            ShellRun.reportPosition(1004, true);
            return roleIds().contains(1004);
        });
        // The person count has risen from 3 to 4 with 1004 online; the device count is unchanged
        // at 2.
        waitFor(() -> floatTitle().equals("在岗人员：4 在线设备：2 "));
        // Reporting 1004 offline removes it, and the set returns to the five ids from before.
        ShellRun.reportPosition(1004, false);
        waitFor(() -> roleIds().equals(new TreeSet<>(Arrays.asList(1002, 1003, 1005, 2001, 2002))));
        // a push that changes nothing keeps everyone on the map
        new OnlineRoleMessageListener(activity).onMessage("{\"type\":\"sdjw\",\"removed\":[],\"added\":[],\"update\":[]}");
        // The first settle lets the main thread hand off any refresh the empty push caused. The
        // second waits for that refresh on the executor.
        settle();
        settle();
        assertEquals(new TreeSet<>(Arrays.asList(1002, 1003, 1005, 2001, 2002)), roleIds());
    }

    @Test
    public void otherControlsOpenTheirScreensAndBackLeaves() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        while (shadow.getNextStartedActivity() != null) ;
        ShellRun.withText(map, "搜索").performClick();
        assertEquals(SearchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        ShellRun.withText(map, "发指令").performClick();
        Intent command = shadow.getNextStartedActivity();
        assertEquals(CommandActivity.class.getName(), command.getComponent().getClassName());
        // The command screen is opened with the organization command type in its extra.
        assertEquals(CommandActivity.typeOrganization, command.getIntExtra(CommandActivity.Companion.getCommandTypeExtra(), -1));
        // The heat-map control has no text, so it is found by the mipmap its drawable was created
        // from.
        ShellRun.find(map, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.mipmap.ic_heat_map).performClick();
        // The web screens receive their page through the umengPushLink extra.
        assertEquals(ApiUrls.INSTANCE.homeUrl(), shadow.getNextStartedActivity().getStringExtra("umengPushLink"));
        View titleBar = activity.findViewById(R.id.mapTitleBar);
        ShellRun.withText(titleBar, "指令记录").performClick();
        assertEquals(ApiUrls.INSTANCE.getOrderListUrl(), shadow.getNextStartedActivity().getStringExtra("umengPushLink"));
        // The title bar's only clickable image finishes the activity.
        ShellRun.find(titleBar, v -> v instanceof ImageView && v.hasOnClickListeners()).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlinePeopleAndDevicesBecomeMarkersByZoomBandWithTheirCounts() throws Exception {
        // the location permission is asked for (AndPermission's request screen)
        assertTrue(String.valueOf(shadowOf(app).peekNextStartedActivity()).contains("yanzhenjie"));
        // people positions (15 s): a marker at each online person's position
        for (double[] p : new double[][]{{30.726, 121.396}, {30.722, 121.392}, {30.697, 121.262}}) assertTrue(markerAt(p[0], p[1]) != null);
        waitFor(() -> floatTitle().equals("在岗人员：3 在线设备：2 "));
        Set<String> counts = new TreeSet<>();
        // Each station is flattened to its name, person count, a slash and its device count, so
        // the set compares all three stations at once.
        for (AreasCluster a : areaMarkers()) counts.add(a.getName() + a.getPersonNums() + "/" + a.getDeviceNums());
        assertEquals(new TreeSet<>(Arrays.asList("城东派出所2/1", "港口派出所0/1", "城西派出所1/0")), counts);
        // from zoom 14 each role type is a layer of points
        map.setZoomLevel(15f);
        waitFor(() -> areaMarkers().isEmpty() && roleIds().equals(new TreeSet<>(Arrays.asList(1002, 1003, 1005, 2001, 2002))));
        // below zoom 11 the city bureau's count marker
        map.setZoomLevel(10f);
        waitFor(() -> areaMarkers().size() == 1 && roleIds().isEmpty());
        assertEquals("市公安局", areaMarkers().get(0).getName());
        assertEquals(3, (int) areaMarkers().get(0).getPersonNums());
    }

    @Test
    public void filterDrawerHidesDevicesAndFiltersByOrganisationAndRoleType() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Opens the device display dialog. Unchecking the box and confirming drops the device
        // count to 0 while people stay.
        activity.findViewById(R.id.ctvDeviceHide).performClick();
        Dialog hide = ShadowDialog.getLatestDialog();
        assertTrue(hide instanceof DeviceDisplayDialog);
        ((CheckBox) hide.findViewById(R.id.cbShowDevice)).setChecked(false);
        hide.findViewById(R.id.btnOk).performClick();
        waitFor(() -> floatTitle().equals("在岗人员：3 在线设备：0 "));

        activity.findViewById(R.id.ctvOrganization).performClick();
        // The organisation picker is started for a result with sourcePage 0. Its result is
        // delivered by hand with department 2 selected.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(OrganizationActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(0, pick.getIntExtra("sourcePage", -1));
        OrganizationInfo east = new OrganizationInfo();
        east.setId(2);
        HashSet<OrganizationInfo> picked = new HashSet<>(Arrays.asList(east));
        // receiveResult delivers the intent as if the picker had returned it with RESULT_OK.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ReturnSelectOrganizations", picked).putExtra("ReturnSelectOrganizationId", 2));
        // the department and those below it (4, 5) keep their roles; the map centres on the sub-bureau
        waitFor(() -> activity.getSelectedOrganizationIds().equals(new HashSet<>(Arrays.asList(2, 4, 5))) && floatTitle().equals("在岗人员：2 在线设备：0 "));
        assertCentredOn(30.72, 121.38, 11.5f);

        activity.findViewById(R.id.ctvMemberShow).performClick();
        pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RoleActivity.class.getName(), pick.getComponent().getClassName());
        // The role picker's result is a set of role-type bytes; keeping type 2 leaves one person
        // inside departments 2, 4 and 5.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("roles", new TreeSet<>(Arrays.asList((byte) 2))));
        waitFor(() -> floatTitle().equals("在岗人员：1 在线设备：0 "));
    }

    @Test
    public void jurisdictionJumpCentresOnThePickedSubBureau() throws Exception {
        // The jurisdiction control opens a department dialog, which is awaited before its confirm
        // button is clicked.
        ShellRun.withText(map, "辖区").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DepartmentFilterDialog);
        // the wheels start at the first sub-bureau and its placeholder child: the sub-bureau itself
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
        assertCentredOn(30.72, 121.38, 11.5f);
    }

    @Test
    public void roleDetailFromAMarkerAClusterOrASearchResult() throws Exception {
        // the device 2002 alone at its point: its layer's point
        map.setZoomLevel(15f);
        waitFor(() -> roleIds().size() == 5);
        // A tap with no offset lands on the point itself, which hits device 2002's point in its
        // layer.
        tapAt(GeoUtils.gpsToGcj(new LatLng(30.704, 121.371, false)), 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // person 1002 and its bound device 2001 share a point: one cluster at zoom 20, then the pick
        map.setCenterAndZoom(new LatLng(30.726, 121.396, false), 20f);
        LatLng shared = GeoUtils.gpsToGcj(new LatLng(30.726, 121.396, false));
        Marker[] cluster = new Marker[1];
        waitFor(() -> {
            // The cluster marker is told apart from other markers at the same position by a
            // positive z-index.
            for (Object o : overlays()) if (o instanceof Marker && ((Marker) o).getZIndex() > 0 && shared.equals(((Marker) o).getPosition())) cluster[0] = (Marker) o;
            return cluster[0] != null;
        });
        // tapped again while a redraw of the clusters has it off the map
        waitFor(() -> {
            // The tap is retried while the selection dialog is absent, because a redraw can take
            // the cluster off the map. It aims at half the icon height above the anchor.
            if (!(ShadowDialog.getLatestDialog() instanceof ClusterMarkerSelectDialog)) tapAt(shared, -cluster[0].getIcon().getBitmap().getHeight() / 2f);
            return ShadowDialog.getLatestDialog() instanceof ClusterMarkerSelectDialog;
        });
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvList);
        // The list holds two rows, one for the person and one for the device; the second row is
        // clicked.
        waitFor(() -> list.getChildCount() == 2);
        settle();
        list.getChildAt(1).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
        ShadowDialog.getLatestDialog().dismiss();

        User user = new User();
        user.setId(1005);
        settle();
        // Posting a search result's holder for user 1005 opens its detail and centres the map
        // there at zoom 19.
        EventBusUtil.post(new SearchDevOrUserAdapter.UserHolder(user));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserInfoDialog && ShadowDialog.getLatestDialog().isShowing());
        assertCentredOn(30.697, 121.262, 19f);
    }

    @Test
    public void peopleMarkerShowsTheOnlineDetail() throws Exception {
        Marker zhang = markerAt(30.722, 121.392);
        // Taps a quarter of the icon height above the anchor so the touch falls on the person
        // marker's icon.
        tapAt(zhang.getPosition(), -zhang.getIcon().getBitmap().getHeight() / 4f);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvName) != null
                && "张丽".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvName)).getText().toString()));
        // The dialog's type, growth and medal fields show the stub servers' data for that person.
        assertEquals("辅警", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvUserType)).getText().toString());
        assertEquals("615", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvGrow)).getText().toString());
        assertEquals("2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMedal)).getText().toString());
    }
}
