package com.pelbevik.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelbevik.lflk.model.RoleInfo;
import com.pelbevik.lflk.utils.JsonUtil;

import java.net.URI;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The WebSocket stub, reached as WebSocketManager reaches it (Java-WebSocket's client, wss on the
 * default port, the default TLS context): init, then an online-list push read as
 * OnlineRoleMessageListener reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubWebSocketServerTest {

    @Test
    public void registersAndPushesOnlineChanges() throws Exception {
        String url = StubServers.start();
        SSLContext.setDefault(StubServers.clientSslContext());
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        WebSocketClient client = new WebSocketClient(new URI("wss://127.0.0.1/mpmt_socket/websocket")) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                send("{\"method\":\"init\",\"sessionId\":\"stub-session-1001\"}");
            }

            @Override
            public void onMessage(String message) {
                messages.add(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
            }
        };
        assertTrue(client.connectBlocking(10, TimeUnit.SECONDS));
        JSONObject registered = new JSONObject(messages.poll(5, TimeUnit.SECONDS));
        assertEquals("registered", registered.getString("type"));
        assertEquals(1001, registered.getInt("userId"));

        // 1001 reports a position (HttpApi.uploadLocation) and comes online
        new OkHttpClient().newCall(new Request.Builder().url(url + "/mpmt-user/online/addUserPosition").post(new FormBody.Builder()
                .add("sessionId", "stub-session-1001").add("userId", "1001").add("onlineState", "1")
                .add("longitude", "121.331").add("latitude", "30.711").build()).build()).execute().close();
        JSONObject push = new JSONObject(messages.poll(5, TimeUnit.SECONDS));
        assertEquals("sdjw", push.getString("type"));
        List<RoleInfo> added = JsonUtil.readList(push.optString("added"), RoleInfo.class);
        assertEquals(1, added.size());
        assertEquals(1001, added.get(0).getId());
        assertEquals("市公安局", added.get(0).getDepartName());
        assertEquals(30.711, added.get(0).getLat(), 1e-9);
        client.closeBlocking();
    }
}
