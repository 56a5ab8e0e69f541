/*
 * Robolectric test that opens the app's online-list push socket against the stub servers and reads
 * what the server pushes, in order, from a blocking queue that the socket's listener fills. The
 * setup keeps a fixed order: AppContext and OkHttpUtil are initialised, the servers are started,
 * the session is saved and the default SSLContext is replaced before connect, because the server's
 * first message names the user of the session the socket opened with. The test then has another
 * user report a position, drops the link and runs HeartbeatTask by hand to see the socket register
 * again.
 */
package com.pelbevik.lflk.websocket;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelbevik.common.util.AppContext;
import com.pelbevik.lflk.ShellRun;
import com.pelbevik.lflk.utils.SpUtils;
import com.pelbevik.lflk.utils.http.OkHttpUtil;
import com.pelbevik.stubserver.StubServers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The online-list push socket, opened as MapActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketManagerTest {
    private final BlockingQueue<String> messages = new LinkedBlockingQueue<>();

    /**
     * Waits up to 10 s for the next pushed message and checks its type; if none arrives, poll
     * gives null and building the JSONObject fails the test.
     */
    private JSONObject next(String type) throws Exception {
        JSONObject m = new JSONObject(messages.poll(10, TimeUnit.SECONDS));
        assertEquals(type, m.getString("type"));
        return m;
    }

    @Test
    public void registersTheSessionReceivesOnlineChangesAndReconnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        OkHttpUtil.init(app);
        String url = ShellRun.servers();
        SpUtils.saveSessionId("stub-session-1001");
        // Connections that use the JVM's default SSL context now accept the stub servers'
        // certificate.
        SSLContext.setDefault(StubServers.clientSslContext());
        WebSocketManager.INSTANCE.getInstance().connect();
        WebSocketManager.INSTANCE.getInstance().setListener(messages::add);
        // init carried the session: the server knows its user
        assertEquals(1001, next("registered").getInt("userId"));

        // 1002 reports a position: the change of the online list is pushed
        ShellRun.reportPosition(1002, true);
        JSONObject change = next("sdjw");
        // Whether 1002 comes as added or as update depends on whether it was already in the list;
        // its first entry must be 1002 either way.
        assertEquals(1002, change.optJSONArray(change.has("added") ? "added" : "update").getJSONObject(0).getInt("id"));

        // the heartbeat finds the link lost and opens it again, registering anew
        WebSocketManager.INSTANCE.getClient().closeBlocking();
        String again = null;
        // a reopening that does not come up is taken up by the next beat, as on the phone
        for (int beat = 0; beat < 3 && again == null; beat++) {
            HeartbeatTask.INSTANCE.run();
            again = messages.poll(5, TimeUnit.SECONDS);
        }
        assertEquals(1001, new JSONObject(again).getInt("userId"));
        WebSocketManager.INSTANCE.close();
    }
}
