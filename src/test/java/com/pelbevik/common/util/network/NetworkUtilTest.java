package com.pelbevik.common.util.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelbevik.common.util.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J14: the H5 shell hears when the network comes back, changes type or goes, and reads its type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager connectivity =
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));

    private void connect(Integer type) {
        connectivity.setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listenersHearEachChangeOfTheActiveNetwork() {
        AppContext.init(app);
        connectivity.setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.isUsable());
        assertEquals(0, NetworkUtil.getNetType());

        List<String> heard = new ArrayList<>();
        NetworkUtil.addListener(new NetworkUtil.NetworkListener() {
            @Override
            public void useableChanged(boolean usableBefore, boolean usableAfter) {
                heard.add(usableBefore + "->" + usableAfter);
            }

            @Override
            public void wifiToNet() {
                heard.add("wifiToNet");
            }

            @Override
            public void netToWifi() {
                heard.add("netToWifi");
            }
        });

        connect(ConnectivityManager.TYPE_MOBILE);
        assertEquals(2, NetworkUtil.getNetType());
        connect(ConnectivityManager.TYPE_WIFI);
        assertEquals(1, NetworkUtil.getNetType());
        connect(ConnectivityManager.TYPE_WIFI);
        connect(null);
        assertEquals(0, NetworkUtil.getNetType());

        assertEquals(Arrays.asList("false->true", "netToWifi", "true->false"), heard);
    }
}
