/*
 * Covers the live video path against the local servers: UserInfoDialog's video action,
 * LiveDisplayActivity's controls driven by the main looper's clock, and the intercom. The intercom
 * sends microphone audio over the TCP connection and plays the audio the server relays back. setUp
 * initialises the same helpers as the composer tests plus the event bus, and stores a session.
 * State that ShellRun keeps for taps is reset before and after every test so that it never carries
 * from one test to the next.
 */
package com.pelbevik.lflk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.pelbevik.lflk.ShellRun.tap;
import static com.pelbevik.lflk.ShellRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelbevik.app.R;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.ToastUtils;
import com.pelbevik.lflk.audio.talk.AudioPlayer;
import com.pelbevik.lflk.audio.talk.AudioRecorder;
import com.pelbevik.lflk.audio.talk.PcmListener;
import com.pelbevik.lflk.audio.talk.TalkManager;
import com.pelbevik.lflk.dialog.UserInfoDialog;
import com.pelbevik.lflk.message.MessageSender;
import com.pelbevik.lflk.message.TcpApi;
import com.pelbevik.lflk.message.TcpClient;
import com.pelbevik.lflk.utils.http.OkHttpUtil;
import com.pelbevik.common.util.EventBusUtil;
import com.pelbevik.lflk.model.RoleInfo;
import com.pelbevik.lflk.model.StartVoiceResult;
import com.pelbevik.lflk.utils.SpUtils;
import com.pelbevik.lflk.ShellRun;
import com.pelbevik.stubserver.StubServers;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/** The role dialog's video action, the live screen, its controls and the intercom, against the stub servers. */
@RunWith(RobolectricTestRunner.class)
public class LiveDisplayTest {
    /**
     * The stream address given to the screen in tests that skip the dialog; its last part matches
     * the DEV2001 username extra.
     */
    private static final String URL = "rtmp://127.0.0.1/live/DEV2001";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        OkHttpUtil.init(app);
        EventBusUtil.init();
        ShellRun.servers();
        SpUtils.saveSessionId("stub-session-1001");
        ToastUtils.init(app);
    }

    @Before
    @After
    public void resetTapGuard() throws Exception {
        ShellRun.resetTapGuard();
    }



    /**
     * Builds a role with roleType 3. In these tests 2002 gets a stream and 2003 is refused.
     */
    private static RoleInfo role(int id, String username) {
        RoleInfo r = new RoleInfo();
        r.setId(id);
        r.setUsername(username);
        r.setRoleType(3);
        return r;
    }

    /**
     * Opens the live screen straight from an intent with the username, the URL and device id 2001,
     * without going through the dialog.
     */
    private static LiveDisplayActivity live(String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveDisplayActivity.class)
                .putExtra(LiveDisplayActivity.EXTRA_RESULT_USERNAME, "DEV2001")
                .putExtra(LiveDisplayActivity.EXTRA_RESULT_URL, url).putExtra(LiveDisplayActivity.EXTRA_RESULT_DEVICEID, 2001);
        return Robolectric.buildActivity(LiveDisplayActivity.class, i).setup().get();
    }

    @Test
    public void videoActionPushesAndOpensTheStreamOrRefusesARedListedDevice() throws Exception {
        // The dialog needs an activity; its video action starts the live screen through this host,
        // whose shadow records the intent.
        Activity host = Robolectric.setupActivity(Activity.class);
        UserInfoDialog dialog = new UserInfoDialog(host);
        dialog.setRoleInfo(role(2002, "DEV2002"));
        dialog.findViewById(R.id.rlVideo).performClick();
        // The start happens only after the server answers the video request, so the test polls for
        // it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        // no one watched yet: start_push, then the screen fetches the URL the server now has
        assertEquals("", started.getStringExtra(LiveDisplayActivity.EXTRA_RESULT_URL));
        // Built from the dialog's own intent. With an empty URL extra the screen asks the server
        // itself, so the URL is awaited.
        LiveDisplayActivity a = Robolectric.buildActivity(LiveDisplayActivity.class, started).setup().get();
        waitFor(() -> "rtmp://127.0.0.1/live/DEV2002".equals(a.getVideoUrl()));

        // The same dialog is reused with a device the server refuses; the refusal arrives as a
        // toast after the request.
        dialog.setRoleInfo(role(2003, "UAV2003"));
        dialog.findViewById(R.id.rlVideo).performClick();
        waitFor(() -> "权限不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void controlsLimitAddTimeQualityMuteAndClose() throws Exception {
        LiveDisplayActivity a = live(URL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // prepared: panels hide after 5 s
        assertFalse(a.isLastShow());
        TextView time = a.findViewById(R.id.tvDisplayTime);
        // Elapsed time over the viewing limit: 5 seconds of idling against a 10-minute limit.
        assertEquals("00:05 / 10:00", time.getText().toString());

        tap(a, R.id.tvAddDisplayTime);
        tap(a, R.id.tvAddTime30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The 30-minute option raises the limit from 10:00 to 40:00.
        assertEquals("00:08 / 40:00", time.getText().toString());

        tap(a, R.id.tvDisplayQuality);
        tap(a, R.id.tvBitrateHigh);
        // The quality label changes only after the bitrate request completes.
        waitFor(() -> "高清".equals(((TextView) a.findViewById(R.id.tvDisplayQuality)).getText().toString()));

        tap(a, R.id.ivDisplayVolume);
        // Mute is applied on the player manager's shared instance, not on the screen.
        assertTrue(GSYVideoManager.instance().needMute);
        // The bars hide 5 seconds after the last touch on a control, so the mute tap restarted the
        // timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(a.isLastShow());
        tap(a, R.id.gsyvideoplayer); // a tap on the picture brings the bars back, and they hide again 5 s later
        assertTrue(a.isLastShow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(a.isLastShow());
        // The close button finishes the screen directly.
        tap(a, R.id.ivCloseDisplay);
        assertTrue(a.isFinishing());
    }

    @Test
    public void talkSendsMicrophoneFramesOverTcpAndPlaysTheRelayedAudio() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // RECORD_AUDIO is needed to start the microphone; the device id set here is the IMEI the
        // first talk tap sends.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000001001");
        // requestId is static and survives earlier tests; resetting it to 0 makes any positive
        // value a fresh answer from the server.
        MessageSender.requestId = 0;
        // Listeners are registered before connecting so the server's first replies are handled.
        TcpClient.INSTANCE.registerListeners();
        // The TCP connection is a process-wide singleton and may already be open from another test
        // in this JVM, so it connects only when needed.
        if (!TcpApi.INSTANCE.isConnected()) TcpApi.INSTANCE.connect("127.0.0.1", StubServers.TCP_PORT);
        waitFor(TcpApi.INSTANCE::isConnected);
        LiveDisplayActivity a = live(URL);
        tap(a, R.id.rlLiveTalking); // no user id yet: the IMEI goes over TCP and the server answers one
        waitFor(() -> MessageSender.requestId > 0);
        // The second tap has a user id and starts the talk; the talk bar appears once the server
        // accepts.
        tap(a, R.id.rlLiveTalking);
        waitFor(() -> a.findViewById(R.id.llTalking).getVisibility() == View.VISIBLE);

        // a microphone that gives nothing of its own: after the release no frame wakes the encoder
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                // Each read blocks for 20 ms and yields no samples, so the recorder's own loop
                // neither spins nor produces frames.
                LockSupport.parkNanos(20_000_000);
                return 0;
            }
        });
        // Taken before the press, so a player write time of t0 or later proves that audio was
        // played after this point.
        long t0 = System.currentTimeMillis();
        View talk = a.findViewById(R.id.llTalking);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Field f = AudioRecorder.class.getDeclaredField("listener");
        f.setAccessible(true);
        // The recorder's private listener receives the frames; the test feeds it directly instead
        // of waiting for the shadow microphone.
        PcmListener mic = (PcmListener) f.get(AudioRecorder.getInstance());
        short[] pcm = new short[640];
        // 640 samples of a sine with amplitude 8000, one cycle about every 31 samples, well inside
        // the short range.
        for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (8000 * Math.sin(i / 5.0));
        // Seven identical frames go to the encoder and then over TCP, and the server relays them
        // back.
        for (int i = 0; i < 7; i++) mic.onPcm(pcm, pcm.length);
        // A write after t0 shows that the relayed audio reached the player.
        waitFor(() -> AudioPlayer.lastWriteTime >= t0);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // the encoder's end sends the status; the server's talk end (25) stops the player 2 s later
        Field player = TalkManager.class.getDeclaredField("player");
        player.setAccessible(true);
        // Each poll advances the main looper two seconds so the player's delayed stop can run.
        // setAccessible makes the IllegalAccessException unreachable, but the lambda must still
        // handle it because the exception is checked.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            try {
                return player.get(TalkManager.getInstance()) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        tap(a, R.id.tvCloseLiveTalk); // hang-up: stop_voice answers "ok"
        // The talk bar hides once the server answers the hang-up.
        waitFor(() -> a.findViewById(R.id.llTalking).getVisibility() == View.GONE);

        // a start that the server refuses lets talk be pressed again
        a.findViewById(R.id.rlLiveTalking).setEnabled(false);
        // The button is disabled first so that its re-enabling is visible; the callback is called
        // directly with a fail result and status 200.
        new StartTalkCallback(a).onAfterUIThread(new StartVoiceResult("fail", 0), 200, null, null);
        assertTrue(a.findViewById(R.id.rlLiveTalking).isEnabled());
    }
}
