// Stand-in for the app's WebSocket push server (wss://<host>/mpmt_socket/websocket, read by
// com.pelbevik.lflk.websocket.WebSocketManager and OnlineRoleMessageListener): Java-WebSocket's server
// over TLS. It answers {"method":"init","sessionId":..} with a "registered" message naming the
// session's user, and pushes each online-list change of the HTTP server (an addUserPosition) as
// {"type":"sdjw", removed|added|update} to the connections that registered.
package com.pelbevik.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.SSLContext;

class StubWebSocketServer extends WebSocketServer {
    static final String PATH = "/mpmt_socket/websocket";
    private final StubHttpServer http;
    final CountDownLatch started = new CountDownLatch(1);

    StubWebSocketServer(int port, SSLContext ssl, StubHttpServer http) {
        super(new InetSocketAddress("127.0.0.1", port));
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        setReuseAddr(true);
        this.http = http;
        http.onlineChanged = change -> {
            String message = change.put("type", "sdjw").toString();
            for (WebSocket c : getConnections()) if (c.getAttachment() != null && c.isOpen()) c.send(message);
        };
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request) throws InvalidDataException {
        if (!request.getResourceDescriptor().startsWith(PATH)) throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "no such path");
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JsonNode m = StubHttpServer.M.readTree(message);
            if (!"init".equals(m.path("method").asText())) return;
            JsonNode user = http.user(m.path("sessionId").asText(null));
            ObjectNode answer = StubHttpServer.M.createObjectNode().put("type", "registered")
                    .put("sessionId", m.path("sessionId").asText()).put("success", user != null);
            if (user != null) {
                answer.put("userId", user.get("id").asInt());
                conn.setAttachment(user.get("id").asInt());
            }
            conn.send(answer.toString());
        } catch (IOException e) {
            conn.close(CloseFrame.REFUSE, "not JSON");
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
