/*
 * Receives Android GPS fixes for a GpsProvider and turns each into a fix-state update, an altitude
 * repair and a report to LocationManager2. A null or invalid fix only marks the state as not
 * fixed. A valid fix refreshes the fix state, stops the network provider and becomes the
 * provider's lastLocation. Every call, valid or not, ends by arming the 15 s timeout. Enable and
 * disable events go to the provider, which decides whether to start or stop network positioning.
 */
package com.pelbevik.common.location.provider;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.location.LocationManager2;

class GpsLocationListener implements LocationListener {
    final GpsProvider provider;

    GpsLocationListener(GpsProvider provider) {
        this.provider = provider;
    }

    public void onLocationChanged(Location location) {
        if (location == null || !GeoUtils.isValidCoordinate(location.getLatitude(),
                location.getLongitude()))
            this.provider.updateFix(false);//数据无效则执行此处代码
        else//数据有效则执行else中代码
         {
            long onLocationChangedTime = location.getTime();
            // A fix counts as live when it is the first one or comes within 30 s of the previous
            // fix's time. For example, a previous fix at 100000 ms and this one at 125000 ms give
            // 25000 ≤ 30000, so onLocationFix marks the state fixed and cancels any pending
            // timeout.
            if (this.provider.lastLocation == null ||
                    onLocationChangedTime - this.provider.lastLocation.getTime() <= 30000L)
                this.provider.onLocationFix();
            double altitude = location.getAltitude();
            if (altitude == 0D) {
                //海拔高度为0，则直接赋上次的值，若无上次的值或者上次的值时间超过5分钟则不赋值
                if (this.provider.lastAltitude != null && onLocationChangedTime -
                        this.provider.altitudeTime < 300000L)//300000L=5分钟
                {
                    //用上次的海拔高度替换
                    location.setAltitude(this.provider.lastAltitude);
                }
            }
            else//不等于零时，暂时存放以备为零时调用
            {
                this.provider.lastAltitude = altitude;
                this.provider.altitudeTime = onLocationChangedTime;
            }
            // Even when the provider is not started, the fix is still stored and network
            // positioning is still stopped.
            if (this.provider.started)
                LocationManager2.getInstance().onLocationChanged(location);
            //GPS数据有效时停止网络定位
            this.provider.networkProvider.stop();
            this.provider.lastLocation = location;
        }
        this.provider.scheduleTimeout();//安排15秒超时检查
    }

    public void onProviderDisabled(String provider) {
        this.provider.onProviderStateChanged();
    }

    public void onProviderEnabled(String provider) {
        this.provider.onProviderStateChanged();
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case 0:
                this.provider.logMessage("onStatusChanged:定位 不可用:" + status + "--provider：" + provider);
                break;
            case 1:
                this.provider.logMessage("onStatusChanged: 定位 暂时不可用:" + status + "--provider：" + provider);
                break;
            case 2:
                this.provider.logMessage("onStatusChanged: 定位 有效:" + status + "--provider：" + provider);
                break;
            default:
                this.provider.logMessage("onStatusChanged: 定位状态为其他:" + status + "--provider：" + provider);
                break;
        }
    }
}
