/*
 * Drives Android GPS positioning and falls back to a Baidu-based network provider while GPS has no
 * fix. start and stop post tasks that, under lock, register or remove the GPS and status listeners
 * and a 10 s timer. Listener callbacks then update the shared fix state (locating, lastFixTime)
 * and notify LocationManager2. A 15 s timeout, posted after GPS callbacks, looks for a recent
 * accurate location; if there is none it marks the fix lost and lets updateNetworkProvider start
 * network positioning. Fields are package-private so the listener and task classes read and write
 * them directly.
 */
package com.pelbevik.common.location.provider;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.pelbevik.common.location.LocationManager2;
import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.HandlerUtil;
import com.pelbevik.common.util.LogUtil;

import java.util.Timer;

public class GpsProvider implements LocationProvider {
    private static final String TAG = "GpsLocationProvider";
    //网络定位=基站定位
    NetworkLocationProvider networkProvider = new NetworkLocationProvider();
    //是否启动了GPS定位服务
    volatile boolean started = false;
    //定位是否有效
    private volatile boolean locating = false;
    /**
     * Last valid GPS fix; its time decides whether the next fix counts as live within 30 s.
     */
    Location lastLocation;
    private final int mode;
    private Timer timer;//总的闹钟
    private long lastFixTime;//上次通知定位状态的时间
    //上次记录非零海拔的时间
    long altitudeTime;
    //首次定位耗时
    int timeToFirstFix;

    Double lastAltitude = null;
    LocationListener locationListener = new GpsLocationListener(this);
    private boolean networkAllowed = true;
    final Object lock = new Object();

    public GpsProvider() {
        this.mode = 0;
        // All field initializers, including the network provider and both listeners, have already
        // run before this line.
        this.locationManager = (LocationManager) AppContext.getContext().getSystemService("location");
    }

    /**
     * Whether the timeout check can be scheduled.
     */
    boolean timeoutArmed = true;
    /**
     * A single shared instance, so removeCallbacks in cancelTimeout can find the task that
     * scheduleTimeout posted.
     */
    private Runnable timeoutTask = new GpsTimeoutTask(this);

    /**
     * Returns the name of this provider.
     */
    @Override
    public String getName() {
        return GpsProvider.class.getSimpleName();
    }

    @Override
    public void start() {
        HandlerUtil.post(new GpsStartTask(this));
    }

    @Override
    public void stop() {
        HandlerUtil.post(new GpsStopTask(this));
    }

    /**
     * Called when the provider is enabled/disabled.
     * 网络定位可用时更新网络定位，否则关闭网络定位
     */
    final void onProviderStateChanged() {
        if (this.locationManager != null) {
            if (isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                updateNetworkProvider();
            } else {
                this.networkProvider.stop();
            }
        }
    }

    GpsStatus.Listener statusListener;

    /**
     * Registers the status listener.
     */
    final void addStatusListener() {
        // Android 12 and later refuse the GpsStatus API (UnsupportedOperationException): no
        // listener is made there, so stop has none to remove.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            return;
        }
        if (this.statusListener == null) {
            this.statusListener = new GpsStatusListener(this);
        }
        if (ContextCompat.checkSelfPermission(AppContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.locationManager.addGpsStatusListener(this.statusListener);
    }

    /**
     * Schedules the timeout.
     */
    final void scheduleTimeout() {
        // timeoutArmed being true means no timeout is pending. Clearing it first keeps at most one
        // timeout queued, so later calls within the 15 s do not push it back.
        if (this.timeoutArmed) {
            this.timeoutArmed = false;
            HandlerUtil.postDelayed(this.timeoutTask, 15000L);
        }
    }

    /**
     * Cancels the timer.
     */
    final void cancelTimer() {
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Cancels the timeout.
     */
    private void cancelTimeout() {
        if (!this.timeoutArmed) {
            this.timeoutArmed = true;
            HandlerUtil.removeCallbacks(this.timeoutTask);
        }
    }

    /**
     * Called on location fix.
     */
    final void onLocationFix() {
        updateFix(true);
        cancelTimeout();//关闭闹钟
    }

    /**
     * Updates the fix state; notifies when it changes or at least every 30 seconds.
     */
    void updateFix(boolean thinkFix) {
        long now = System.currentTimeMillis();
        // Example: if locating is already true and the last notice was 12 s ago, updateFix(true)
        // does nothing, but at 31 s it notifies again. While the 10 s timer runs, recordFixTime
        // keeps lastFixTime fresh, so state changes are what mostly trigger a notice here.
        if (this.locating != thinkFix || now - this.lastFixTime > 30000L) {
            this.locating = thinkFix;
            recordFixTime(now);
        }
    }

    /**
     * Records the fix time.
     */
    void recordFixTime(long now) {
        this.lastFixTime = now;
        LocationManager2.getInstance().notifyGpsConnectChanged(this.locating);
    }

    //更新网络定位器
    final void updateNetworkProvider() {
        // Does nothing before start. Network positioning runs only when it is allowed and the
        // system network provider is enabled.
        if (this.started) {
            if (this.networkAllowed && isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                this.networkProvider.start();
            } else {
                this.networkProvider.stop();
            }
        }
    }

    void logMessage(String msg) {
        LogUtil.log(TAG, msg);
    }

    LocationManager locationManager;

    private boolean isProviderEnabled(String provider) {
        LocationManager locationManager = this.locationManager;
        return locationManager != null && locationManager.isProviderEnabled(provider);
    }

    //启动计时的总闹钟
    final void startTimer() {
        // Cancelling first means only one timer exists even if startTimer runs again.
        cancelTimer();
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(new GpsFixTimerTask(this), 0L, 10000L);//每10秒一次闹钟
    }

    /**
     * Sets whether network positioning is allowed.
     *
     * @param allowed True if network positioning is allowed
     */
    public void setNetworkAllowed(boolean allowed) {
        this.networkAllowed = allowed;
        // Allowing does not start network positioning at once; it takes effect at the next
        // updateNetworkProvider call, which comes from a provider change, a GPS stop event or a
        // timeout.
        if (this.networkAllowed) {
            return;
        }
        this.networkProvider.stop();
    }
}
