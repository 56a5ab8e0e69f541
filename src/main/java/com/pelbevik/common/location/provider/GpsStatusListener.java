/*
 * Reacts to GpsStatus events for a GpsProvider. A stop event marks the fix lost and reconsiders
 * network positioning. A first-fix event stores the time to first fix and marks the fix valid. A
 * start event is only logged. It is registered only on Android 11 and earlier, by
 * GpsProvider.addStatusListener.
 */
package com.pelbevik.common.location.provider;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.support.v4.content.ContextCompat;

import com.pelbevik.common.util.AppContext;

class GpsStatusListener implements GpsStatus.Listener {
    final GpsProvider provider;

    GpsStatusListener(GpsProvider provider) {
        this.provider = provider;
    }

    public void onGpsStatusChanged(int event) {
        // Without fine location permission the event is ignored, since getGpsStatus requires that
        // permission.
        if (ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        GpsStatus gpsStatus = this.provider.locationManager.getGpsStatus(null);
        switch (event) {
            case GpsStatus.GPS_EVENT_STOPPED /*2*/:
                this.provider.logMessage("定位结束");
                //gps定位结束时置定位状态为无效并更新网络定位
                this.provider.updateFix(false);
                this.provider.updateNetworkProvider();
                return;
            case GpsStatus.GPS_EVENT_FIRST_FIX /*3*/:
                this.provider.timeToFirstFix = gpsStatus.getTimeToFirstFix();
                this.provider.logMessage("第一次定位:" + this.provider.timeToFirstFix);
                //gps定位第一次初定位,gps状态为有效
                this.provider.updateFix(true);
                return;
            case GpsStatus.GPS_EVENT_STARTED /*1*/:
                this.provider.logMessage("定位启动");
                return;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS /*4*/:
                boolean z = this.provider.started;
        }
    }
}
