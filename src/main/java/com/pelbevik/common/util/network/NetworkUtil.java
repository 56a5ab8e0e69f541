/*
 * Reports the active network's state from ConnectivityManager and turns connectivity broadcasts
 * into listener calls. addListener registers one receiver per application context and takes a
 * snapshot of whether the network is usable and on Wi-Fi. Each broadcast runs
 * onConnectivityChanged, which compares the fresh state with that snapshot, notifies every
 * listener, then stores the new state. Both of those methods lock the class, so the snapshot is
 * never read mid-update.
 */
package com.pelbevik.common.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.pelbevik.common.util.AppContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态，以及网络变化的监听
 */
public class NetworkUtil {

    public interface NetworkListener {
        void useableChanged(boolean usableBefore, boolean usableAfter);

        void wifiToNet();

        void netToWifi();
    }

    /**
     * Copy-on-write lets listeners be added or removed, even from inside a callback, while the
     * notify loop iterates.
     */
    private static final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    /** The context the connectivity receiver is registered on. */
    private static Context receiverContext;
    private static boolean lastUsable;
    private static boolean lastWifi;

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isUsable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        // Checking isUsable first keeps getType from being read when there is no connected
        // network.
        return isUsable() && activeNetwork().getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 0 无网络，1 WiFi，2 移动网络
     */
    public static int getNetType() {
        return !isUsable() ? 0 : isWifi() ? 1 : 2;
    }

    /**
     * The first listener starts watching connectivity broadcasts on the application context, for
     * as long as that context lives.
     */
    public static synchronized void addListener(NetworkListener listener) {
        listeners.add(listener);
        Context context = AppContext.getContext();
        // This is an identity check: the receiver is registered once while the same application
        // context is returned, and again only if a different context appears, and removeListener
        // never unregisters it.
        if (receiverContext != context) {
            receiverContext = context;
            lastUsable = isUsable();
            lastWifi = isWifi();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // API 33 added the exported flag, so there the receiver is registered as exported, and
            // older versions use the overload without it.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(new ConnectivityReceiver(), filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(new ConnectivityReceiver(), filter);
            }
        }
    }

    public static void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners what changed since the last broadcast: usability, then Wi-Fi to mobile
     * or back.
     */
    private static synchronized void onConnectivityChanged() {
        boolean usable = isUsable();
        boolean wifi = isWifi();
        for (NetworkListener l : listeners) {
            if (usable != lastUsable) {
                l.useableChanged(lastUsable, usable);
            }
            // A Wi-Fi/mobile switch is only reported while the network was usable both before and
            // after; for example Wi-Fi, then offline, then mobile gives two useableChanged calls
            // and no wifiToNet.
            if (usable && lastUsable && wifi != lastWifi) {
                if (wifi) {
                    l.netToWifi();
                } else {
                    l.wifiToNet();
                }
            }
        }
        lastUsable = usable;
        lastWifi = wifi;
    }

    private static class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onConnectivityChanged();
        }
    }
}
