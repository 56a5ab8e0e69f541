/*
 * Robolectric tests for the track map screen. open() builds TrackMapActivity for device 2002
 * against the stub servers, and two of the tests first poll until the point count reads "3". One
 * test recomputes the drawn length from three fixed points and checks that seeking and playback
 * move the start marker. Another picks a start date ten days back and expects the 7-day dialog and
 * a cleared count; the last expects a launch without a role to finish in onCreate.
 */
package com.pelbevik.lflk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.app.R;
import com.pelbevik.lflk.ShellRun;
import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.FormatUtils;
import com.pelbevik.lflk.model.RoleInfo;
import com.pelbevik.lflk.utils.SpUtils;
import com.pelbevik.lflk.utils.http.OkHttpUtil;
import com.pelbevik.lflk.view.map.MapViewWithButton;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A device's track of today from the stub server, drawn and played back; a range over 7 days is refused. */
@RunWith(RobolectricTestRunner.class)
public class TrackMapActivityTest {
    /**
     * Rebuilt by open() before each test, so no state carries over between tests.
     */
    TrackMapActivity activity;

    @Before
    public void open() throws Exception {
        // AppContext, the HTTP client, the stub servers and the stored session are all set up
        // before the activity is built from the intent below.
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        OkHttpUtil.init(app);
        ShellRun.servers();
        SpUtils.saveSessionId("stub-session-1001");
        // the role dialog's device 2002 (not bound): its track has 3 points within the last hour
        RoleInfo role = new RoleInfo();
        role.setId(2002);
        role.setRoleType(3);
        role.setName("执法记录仪02");
        // as TrackMapActivity.start builds it for the role dialog
        Intent intent = new Intent().setClass(app, TrackMapActivity.class).putExtra(TrackMapActivity.Companion.getExtraKey(), role);
        // setup() takes the screen through create, start and resume, so the track request has
        // begun once this returns.
        activity = Robolectric.buildActivity(TrackMapActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time so results
     * posted from the request reach the views; the assert then fails if "3" never appeared.
     */
    private void waitForTrack() throws InterruptedException {
        for (int i = 0; i < 100 && !"3".equals(text(R.id.tvTrackPoint)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("3", text(R.id.tvTrackPoint));
    }

    @Test
    public void todaysTrackIsDrawnAndPlayedBack() throws Exception {
        waitForTrack();
        LatLng a = new LatLng(30.700, 121.368, false), b = new LatLng(30.702, 121.370, false), c = new LatLng(30.704, 121.371, false);
        // The expected length is the sum of the two legs a to b and b to c, cast to int metres
        // before formatting, so the screen's text must come from the same rounding.
        assertEquals(FormatUtils.formatMeterAuto((int) (GeoUtils.haversineDistance(a.latitude, a.longitude, b.latitude, b.longitude)
                + GeoUtils.haversineDistance(b.latitude, b.longitude, c.latitude, c.longitude))), text(R.id.tvTrackLength));
        assertEquals(3, activity.getLinePoints().size());
        // seeking to the last point moves the playback marker there, on the map stand-in
        SeekBar bar = activity.findViewById(R.id.sbTrackPlay);
        bar.setProgress(2);
        MapViewWithButton map = activity.findViewById(R.id.mvMap);
        LatLng shown = activity.getStartMarker().getMarker().getPosition();
        // The marker's expected position is c run through the map view's GPS correction, not the
        // raw coordinates.
        LatLng expected = GeoUtils.convertCoordinate(c, CoordinateCorrectType.gps, map.getCorrectedGps(c, CoordinateCorrectType.gps));
        assertEquals(expected.latitude, shown.latitude, 1e-9);
        assertEquals(expected.longitude, shown.longitude, 1e-9);
        // play goes on from a seek: from the middle point its first step reaches the last one again
        bar.setProgress(1);
        activity.findViewById(R.id.btnPlayAndPause).performClick();
        // Idling runs the first playback step, which goes from the middle point (progress 1) to
        // the last point, c.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected.latitude, activity.getStartMarker().getMarker().getPosition().latitude, 1e-9);
    }

    @Test
    public void rangeOverSevenDaysIsRefused() throws Exception {
        waitForTrack();
        activity.findViewById(R.id.tvDateStart).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Ten days back exceeds the 7-day limit, so confirming the date must bring up the refusal
        // dialog.
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DAY_OF_MONTH, -10);
        picker.updateDate(tenDaysAgo.get(Calendar.YEAR), tenDaysAgo.get(Calendar.MONTH), tenDaysAgo.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogShows("时间范围选择不能超过7天！"));
        // The count read "3" before the pick, so "--" shows that the refusal also cleared the
        // drawn track.
        assertEquals("--", text(R.id.tvTrackPoint));
    }

    @Test
    public void withoutARoleItSaysSoAndCloses() {
        // start() takes a null role; Android runs no later step of a screen that finishes in onCreate
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackMapActivity.class);
        // Only create() is called, because the screen finishes itself inside onCreate when no role
        // is given.
        TrackMapActivity empty = Robolectric.buildActivity(TrackMapActivity.class, intent).create().get();
        assertTrue(empty.isFinishing());
    }

    private static boolean dialogShows(String text) {
        // Searches the decor view of the most recent dialog for a view with this exact text.
        return ShellRun.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }
}
