/*
 * Runnable posted by GpsProvider.start. It holds the provider lock it shares with GpsStopTask,
 * requests GPS updates and, on the first start only, sets up the timer, the status listener and
 * network positioning.
 */
package com.pelbevik.common.location.provider;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.pelbevik.common.util.AppContext;

class GpsStartTask implements Runnable {
    final GpsProvider provider;

    GpsStartTask(GpsProvider provider) {
        this.provider = provider;
    }

    public void run() {
        synchronized (this.provider.lock) {
            // Evaluates to 2000, the minimum time in ms between GPS updates.
            long interval = Math.min(5000, 2000);
            // Without fine permission it returns with started still false and nothing
            // registered.
            if (ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Runs on every start; Android replaces the existing request when the same listener
            // registers again.
            this.provider.locationManager.requestLocationUpdates("gps", interval, 0, this.provider.locationListener);
            if (!this.provider.started) {
                // started is set before updateNetworkProvider is called, because that method does
                // nothing while started is false.
                this.provider.started = true;
                //启动定时器，每10秒通知一次定位状态
                this.provider.startTimer();
                //gps定位状态监听器开启方法(主要监听卫星通讯状态)
                this.provider.addStatusListener();
                //更新网络定位状态
                this.provider.updateNetworkProvider();
            }
        }
    }


}
