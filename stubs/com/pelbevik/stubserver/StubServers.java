// Starts the stand-ins of the app's servers on 127.0.0.1, once per JVM: the HTTP API (StubHttpServer
// over stub-data.json, on a free port; the URL start() returns is the custom link that points ApiUrls
// at it), the TCP signalling server on 1238 and the WebSocket push server on 443 (wss, with a key made
// at start by the JDK's keytool; clientSslContext() trusts it). main() starts them and blocks.
package com.pelbevik.stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubServers {
    public static final int TCP_PORT = 1238, WSS_PORT = 443;
    public static final String WSS_URL = "wss://127.0.0.1" + StubWebSocketServer.PATH;
    private static final String URL_KEY = "stubservers.http", STORE_KEY = "stubservers.keystore", PASS = "stubserver";

    private StubServers() {
    }

    /** Starts the three servers unless this JVM runs them already; answers the HTTP base URL. */
    public static String start() throws Exception {
        // Robolectric loads this class again in each sandbox: the JVM's properties say what runs
        synchronized (System.getProperties()) {
            String url = System.getProperty(URL_KEY);
            if (url != null) return url;
            Path store = Files.createTempDirectory("stubservers").resolve("key.p12");
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", PASS, "-alias", "stub",
                    "-keyalg", "RSA", "-validity", "365", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            StubHttpServer http = new StubHttpServer(Paths.get("stubs/com/pelbevik/stubserver/stub-data.json"));
            StubTcpServer.start(TCP_PORT, http);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore(store), PASS.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            StubWebSocketServer ws = new StubWebSocketServer(WSS_PORT, ssl, http);
            ws.start();
            if (!ws.started.await(10, TimeUnit.SECONDS)) throw new IOException("WebSocket server did not start on " + WSS_PORT);
            System.setProperty(STORE_KEY, store.toString());
            url = "http://127.0.0.1:" + http.server.getAddress().getPort();
            System.setProperty(URL_KEY, url);
            return url;
        }
    }

    /** A TLS context that trusts the WebSocket server's key: runs and tests install it with SSLContext.setDefault. */
    public static SSLContext clientSslContext() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore(Paths.get(System.getProperty(STORE_KEY))));
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        return ssl;
    }

    private static KeyStore keyStore(Path file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            store.load(in, PASS.toCharArray());
        }
        return store;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("HTTP " + start() + "  TCP 127.0.0.1:" + TCP_PORT + "  WebSocket " + WSS_URL);
        Thread.currentThread().join();
    }
}
