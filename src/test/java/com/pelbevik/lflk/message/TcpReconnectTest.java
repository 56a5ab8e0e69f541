/*
 * Checks that TcpClient, after a refused connect, tries the same address again about 10 s later,
 * by opening a listener on the port only after the refusal and timing when the retry arrives.
 */
package com.pelbevik.lflk.message;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelbevik.common.util.AppContext;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The TCP link's back-off: a server not yet up at start-up is tried again 10 s after the refusal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TcpReconnectTest {
    @Test
    public void refusedConnectIsRetriedTenSecondsLater() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        int port;
        // Binding port 0 picks a free loopback port; closing it at once leaves it free with
        // nothing listening, so the first connect is refused.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        TcpClient.INSTANCE.registerListeners();
        long start = System.currentTimeMillis();
        TcpClient.INSTANCE.connect("127.0.0.1", port);
        // Gives the first attempt time to fail before the listener comes up.
        Thread.sleep(1000);
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            // Without a timeout, a missing retry would block accept forever; 15 s makes it fail
            // instead.
            server.setSoTimeout(15_000);
            try (Socket retried = server.accept()) {
                long waited = System.currentTimeMillis() - start;
                // Timed from before connect, so the window of 9.5 to 13 s around the 10 s back-off
                // allows for scheduling delay.
                assertTrue("retried after " + waited + " ms", waited >= 9_500 && waited < 13_000);
            }
        }
    }
}
