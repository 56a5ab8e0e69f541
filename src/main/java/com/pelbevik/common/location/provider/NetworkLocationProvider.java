/*
 * Wraps a Baidu LocationClient as a LocationProvider. The client is built once with battery-saving
 * mode, gcj02 coordinates, a 1500 ms scan span, no address and no GPS. start and stop register or
 * remove a BaiduLocationListener around starting or stopping the client. The listener calls back
 * into toLocation, setScanSpan2 and lastLocation here, and GpsProvider starts or stops this
 * provider according to its own fix.
 */
package com.pelbevik.common.location.provider;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.LogUtil;

/**
 * 百度定位工具类
 *
 */
class NetworkLocationProvider implements LocationProvider {
    private BDAbstractLocationListener listener = new BaiduLocationListener(this);
    /**
     * 百度 客户端
     */
    LocationClient client;

    public NetworkLocationProvider() {
        initClient();
    }

    @Override
    public String getName() {
        return NetworkLocationProvider.class.getSimpleName();
    }

    @Override
    public void start() {
        // Guarded by isStarted, so repeated starts do nothing. lastLocation is cleared so the
        // first fix after a start is always forwarded.
        if (!this.client.isStarted()) {
            lastLocation = null;
            this.client.start();
            this.client.registerLocationListener(this.listener);
            this.client.requestLocation();
            logMessage("基站定位 start");
        }
    }

    Location lastLocation = null;

    @Override
    public void stop() {
        if (this.client.isStarted()) {
            this.client.unRegisterLocationListener(listener);
            this.client.stop();
            logMessage("基站定位 stop");
        }
    }

    private void initClient() {
        // If the constructing thread has no Looper, one is prepared before the client is created.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        this.client = new LocationClient(AppContext.getContext());
        LocationClientOption option = new LocationClientOption();
        //定位模式（电池节省）
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        //坐标系
        option.setCoorType("gcj02");
        option.setScanSpan(1500);//扫描周期
        option.setIsNeedAddress(false);
        option.setOpenGps(false);
        this.client.setLocOption(option);
    }



    void setScanSpan2(int scanSpan) {
        // Changes and logs only when the value differs, so the 6000 ms call made on every accepted
        // fix logs just once.
        if (this.client.getLocOption().getScanSpan() != scanSpan) {
            this.client.getLocOption().setScanSpan(scanSpan);
            logMessage("基站定位 改变频率 " + scanSpan + "ms");
        }
    }

    /**
     * 百度定位转Android定位Location
     */
    Location toLocation(BDLocation bdLocation) {
        if (bdLocation == null) {
            return null;
        }
        String provider;
        // Loc type 61 is labelled as GPS; every other type is labelled as network.
        if (bdLocation.getLocType() != 61) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            provider = LocationManager.GPS_PROVIDER;
        }
        Location location = new Location(provider);
        location.setLatitude(bdLocation.getLatitude());
        location.setLongitude(bdLocation.getLongitude());
        location.setAccuracy(bdLocation.getRadius());
        location.setAltitude(bdLocation.getAltitude());
        location.setBearing(bdLocation.getDirection());
        location.setSpeed(bdLocation.getSpeed());
        // The time is the device clock at conversion, not the Baidu fix time.
        location.setTime(System.currentTimeMillis());
        if (location.getTime() < 1) {
            location.setTime(System.currentTimeMillis());
        }
        return location;
    }

    void logMessage(String msg) {
        LogUtil.log("NetworkLocationProvider", msg);
    }
}
