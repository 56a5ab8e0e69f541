/*
 * Opens the TCP signalling link to the servers and checks registration, time sync, heartbeats,
 * relayed talk audio and the device-video-ended command. The link is opened only when none is up,
 * so every test in the sandbox shares one connection. Each @Before wraps the registry's result
 * listener so every incoming command number lands in commands before the original handler sees it,
 * and subscribes this instance so EventTalking values land in talking. expect reads that queue in
 * order, so a test can require one command to follow another.
 */
package com.pelbevik.lflk.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.pelbevik.lflk.ShellRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.pelbevik.common.net.command.Command;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.EventBusUtil;
import com.pelbevik.common.util.ToastUtils;
import com.pelbevik.lflk.activity.LiveDisplayActivity;
import com.pelbevik.lflk.audio.talk.AudioPlayer;
import com.pelbevik.lflk.audio.talk.TalkManager;
import com.pelbevik.lflk.event.EventTalking;
import com.pelbevik.lflk.ShellRun;

import app.callback.ResultListener;
import app.callback.holder.ListenerRegistry;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The TCP signalling link to the stub server, opened as WelcomeActivity.initSdk opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TcpSignallingTest {
    /**
     * Filled from the network thread, read by the test thread; the blocking queue hands values
     * across safely.
     */
    private final BlockingQueue<Integer> commands = new LinkedBlockingQueue<>();
    private final BlockingQueue<Boolean> talking = new LinkedBlockingQueue<>();

    @Subscribe
    public void onTalking(EventTalking e) {
        talking.add(e.isTalking());
    }


    private void expect(int cmd) throws Exception {
        Integer got;
        // Discards other commands until the wanted one arrives; a 5 s poll timeout yields null and
        // the assertion fails.
        do got = commands.poll(5, TimeUnit.SECONDS); while (got != null && got != cmd);
        assertEquals(Integer.valueOf(cmd), got);
    }

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ToastUtils.init(app);
        // The link sends the device id, so the phone-state permission and a fixed IMEI must be in
        // place first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000001001");
        ShellRun.servers();
        // as WelcomeActivity.initSdk; the link stays up for the following tests of this sandbox
        TcpClient.INSTANCE.registerListeners();
        if (!TcpApi.INSTANCE.isConnected()) {
            // A one-day offset (86,400,000 ms) is preset so the wait below passes only after the
            // server's time sync has replaced it with an offset under 1 s.
            TcpApi.INSTANCE.setTimeOffset(86_400_000);
            TcpClient.INSTANCE.connect(TcpApi.INSTANCE.getHost(), TcpApi.INSTANCE.getPort());
        }
        ResultListener handler = ListenerRegistry.INSTANCE.getResultListener();
        // The previous listener is chained after recording, so the app still handles every
        // command.
        ListenerRegistry.INSTANCE.setResultListener((code, msg, cmd) -> {
            commands.add((int) cmd.getCmd());
            handler.fetch(code, msg, cmd);
        });
        EventBusUtil.register(this);
        waitFor(() -> TcpApi.INSTANCE.isConnected() && Math.abs(TcpApi.INSTANCE.getTimeOffset()) < 1000);
    }

    @After
    public void unregister() {
        EventBusUtil.unregister(this);
    }

    @Test
    public void connectSendsTheDeviceIdAndSyncsTheTime() {
        // the stub's system params (36) carry the user of IMEI 860000000001001; the sync reply (26) set the offset
        assertEquals(1001, TcpApi.INSTANCE.getRequestId());
        assertEquals("127.0.0.1", TcpApi.INSTANCE.getHost());
    }

    @Test
    public void idleLinkSendsHeartbeatsAndStaysUp() throws Exception {
        // Raising writer idle directly makes the link send a heartbeat; command 9 coming back
        // shows the reply.
        ListenerRegistry.INSTANCE.getUserEventListener().onWriterIdle();
        expect(9);
        // reader idle on a live link reconnects nothing: no new registration follows
        ListenerRegistry.INSTANCE.getUserEventListener().onReaderIdle();
        // Any command from an unwanted reconnect would have arrived during these 600 ms.
        Thread.sleep(300);
        assertEquals(null, commands.poll(300, TimeUnit.MILLISECONDS));
        assertTrue(TcpApi.INSTANCE.isConnected());
    }

    @Test
    public void talkAudioIsRelayedAndPlayedUntilTalkEnds() throws Exception {
        TalkManager.getInstance().setEnabled(true);
        long before = AudioPlayer.lastWriteTime;
        // as AudioEncoder sends a frame: one frame of 4 samples ([length, sample count, level])
        assertTrue(MessageSender.sendBytes(new byte[]{3, 0, 4, 64}));
        // expect skips other commands, so 22 is required to come after 21.
        expect(21);
        expect(22);
        assertEquals(Boolean.TRUE, talking.poll(5, TimeUnit.SECONDS));
        // The relayed frame reached the player once its last write time moves past the value saved
        // before sending.
        waitFor(() -> AudioPlayer.lastWriteTime > before);
        // as AudioEncoder.stop ends the talk: the server's talk end (25)
        MessageSender.sendStatus();
        expect(25);
        assertEquals(Boolean.FALSE, talking.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void deviceVideoEndedClosesTheLiveScreen() {
        Application app = RuntimeEnvironment.getApplication();
        LiveDisplayActivity.Companion.start(app, "DEV2001", "rtmp://127.0.0.1/live/DEV2001", 2001);
        LiveDisplayActivity live = Robolectric.buildActivity(LiveDisplayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Command 39 with a data length of 10 is handed straight to the result listener, as if
        // received from the server.
        Command ended = new Command((byte) 39);
        ended.setDataLength(10);
        ListenerRegistry.INSTANCE.getResultListener().fetch(0, "", ended);
        // The toast and the finish are posted to the main thread, so the looper must run before
        // either is visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设备因网络中断或者关机导致视频结束", ShadowToast.getTextOfLatestToast());
        assertTrue(live.isFinishing());
    }
}
