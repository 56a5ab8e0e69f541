/*
 * Receives fixes from the Baidu client owned by a NetworkLocationProvider and keeps only loc types
 * 161 and 61 that have valid coordinates. Each kept fix is converted to an Android Location by the
 * provider, corrected by GeoUtils and forwarded to LocationManager2. The provider's lastLocation
 * is shared state: start clears it and this listener sets it after each accepted fix, so the first
 * fix after a start always passes the change check. After every accepted fix the scan span goes to
 * 6000 ms, up from the 1500 ms set when the client was built.
 */
package com.pelbevik.common.location.provider;

import android.location.Location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.location.LocationManager2;

class BaiduLocationListener extends BDAbstractLocationListener {
    final NetworkLocationProvider provider;

    BaiduLocationListener(NetworkLocationProvider provider) {
        this.provider = provider;
    }

    /**
     * Diagnostic messages are only logged through the provider, then passed on to the base
     * implementation.
     */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
        this.provider.logMessage("onLocDiagnosticMessage  " + diagnosticMessage);
        super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
    }

    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            // Other loc types are dropped without any log; toLocation later labels type 61 as GPS
            // and all others as network.
            if (location.getLocType() == 161 || location.getLocType() == 61) {
                //获取纬度信息
                double mLatitude = location.getLatitude();
                //获取经度信息
                double mLongitude = location.getLongitude();
                if (GeoUtils.isValidCoordinate(mLatitude, mLongitude) ) {//坐标有效
                    this.provider.logMessage("onReceiveLocation  " + location.getLatitude() + ", " + location.getLongitude() + ", " + location.getCoorType() + ", " + location.getLocType() + ", " + location.getTime() + ", " + location.getRadius());
                    //调用转型方法
                    Location location2 = this.provider.toLocation(location);
                    //获取校正位置
                    GeoUtils.correctLocation(location2);
                    //没有上一次位置，或纬度和经度都与上一次不同时才处理
                    if (this.provider.lastLocation == null ||
                            (this.provider.lastLocation.getLatitude() != location2.getLatitude() &&
                                    this.provider.lastLocation.getLongitude() != location2.getLongitude())) {
                        //百度客户端已启动时才上报位置
                        if (this.provider.client.isStarted()) {
                            //调用定位方法，
                            LocationManager2.getInstance().onLocationChanged(location2);
                        }
                        //设置扫描跨度
                        this.provider.setScanSpan2(6000);
                        //保存最新的定位位置
                        this.provider.lastLocation = location2;
                    }
                }
            }
        }
    }
}
