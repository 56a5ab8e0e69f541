/*
 * Runs 15 s after GpsProvider.scheduleTimeout posts it. It first re-arms the timeout flag. Then,
 * if LocationManager2 has no accurate location or only one older than 15 s, it marks the fix lost
 * and lets the provider start network positioning.
 */
package com.pelbevik.common.location.provider;

import android.location.Location;

import com.pelbevik.common.location.LocationManager2;

class GpsTimeoutTask implements Runnable {
    final GpsProvider provider;

    GpsTimeoutTask(GpsProvider provider) {
        this.provider = provider;
    }

    public void run() {
        this.provider.timeoutArmed = true;
        //超过15秒没有精准定位时，置定位状态为无效并更新网络定位
        Location globalLocation = LocationManager2.getInstance().getAccurateLocation();
        if (globalLocation == null
                || (System.currentTimeMillis() - globalLocation.getTime() > 15000L)) {
            this.provider.updateFix(false);
            this.provider.updateNetworkProvider();
        }
    }
}
