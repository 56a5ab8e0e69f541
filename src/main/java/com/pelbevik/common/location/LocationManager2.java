/*
 * Singleton that grades the location fixes passed to onLocationChanged into three tiers and
 * reports each tier to registered listeners. onLocationChanged drops invalid, out-of-order and
 * repeated fixes. filterLocations then sorts the rest into accurate, better, and record; a record
 * is a high-accuracy GPS fix that also passes altitude, speed-outlier, distance and time checks.
 * Running altitude and speed averages, an outlier counter and the last record time persist across
 * calls and shape later decisions. GPS starts with the first addLocationListener and stops when
 * removeLocationListener empties the list.
 */
package com.pelbevik.common.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.pelbevik.common.location.provider.GpsProvider;
import com.pelbevik.common.geo.GeoUtils;
import com.pelbevik.common.util.LogUtil;

import java.util.concurrent.LinkedBlockingDeque;

public class LocationManager2 {

  private static final String TAG = "MyLocationManager";

  private static volatile LocationManager2 instance = null;

  private final GpsProvider gpsProvider;

  private double averageSpeed = 0, averageAltitude = 0;  //平均速度、平均海拔
  /**
   * Sample counts for the two running averages, and how many speed outliers in a row have been
   * rejected.
   */
  private int speedSampleCount = 0, altitudeSampleCount = 0, outlierCount = 0;

  /**
   * Minimum milliseconds between distance-triggered records; 5 s unless setMinRecordInterval
   * changes it.
   */
  private long minRecordInterval = 5 * 1000;
  private Location lastLocation;  //上次位置
  public Location recordLocation;  //记录位置
  private Location accurateLocation;  //实时记录精确位置
  private Location betterLocation;  //实时记录位置

  private boolean listening = false;

  private final LinkedBlockingDeque<LocationListener> listeners;

  private long lastRecordTime;

  /**
   * Last non-zero bearing from a moving fix; fixes without one leave it unchanged.
   */
  public volatile float bearing = 0;

  private LocationManager2() {
    gpsProvider = new GpsProvider();
    listeners = new LinkedBlockingDeque<>();
  }

  /**
   * Each call takes the class lock before checking instance, so only the first caller creates it.
   */
  public static LocationManager2 getInstance() {
    synchronized (LocationManager2.class) {
      if (instance == null) {
        instance = new LocationManager2();
      }
    }
    return instance;
  }

  private long outlierWindowStart = 0;
  private int minDistanceThreshold = 0;

  /**
   * 获得当前2点之间最小距离
   */
  private int getMinDistance() {
    // The window starts at 0, so the first call already sets the threshold to 10 m; after that it
    // is reset to 10 m and the window restarted whenever more than 30 s have passed.
    long now = System.currentTimeMillis();
    if (now - outlierWindowStart > 30 * 1000) {
      minDistanceThreshold = 10;
      outlierWindowStart = now;
    }
    return minDistanceThreshold;
  }

  private void startGps() {
    if (!listening) {
      gpsProvider.start();
      listening = true;
    }
  }

  private void stopGps() {
    if (listening) {
      gpsProvider.stop();
      listening = false;
    }
  }

  /**
   * The first listener starts GPS; startGps checks the listening flag, so later additions leave it
   * running.
   */
  public synchronized void addLocationListener(LocationListener l) {
    Log.e(TAG, "addLocationListener");
    listeners.add(l);
    startGps();
  }

  /**
   * enable or disable gps
   */
  public void setGpsEnabled(boolean enabled) {
    // Starts or stops the provider directly without changing the listening flag that
    // addLocationListener and removeLocationListener consult.
    if (enabled) gpsProvider.start(); else gpsProvider.stop();
  }

  public synchronized void removeLocationListener(LocationListener l) {
    Log.e(TAG, "removeLocationListener");
    // Removing from an empty list does nothing; GPS stops only once the last listener is gone.
    if (listeners.isEmpty()) return;
    listeners.remove(l);
    if (listeners.isEmpty()) {
      stopGps();
    }
  }

  public void setMinRecordInterval(long minRecordInterval) {
    this.minRecordInterval = minRecordInterval;
  }

  /**
   * Accuracy is in metres: up to 200 for GPS and 500 for network fixes is acceptable.
   */
  private boolean isAccuracyAcceptable(Location location, boolean isGpsLocation) {
    return isGpsLocation ? location.getAccuracy() <= 200
            : location.getAccuracy() <= 500;
  }

  private static boolean isAccurateEnough(Location location, boolean isGpsLocation) {
    return isGpsLocation ? location.getAccuracy() <= 100
            : location.getAccuracy() <= 200;
  }

  private static boolean isHighAccuracy(Location location) {
    return location.getAccuracy() <= 50;
  }

  public void onLocationChanged(Location location) {
    if (!GeoUtils.isValid(location))
      return;
    // A missing timestamp is replaced by the wall clock so the time comparisons below can run.
    if (location.getTime() < 1) {
      location.setTime(System.currentTimeMillis());
    }
    boolean isGpsLocation = LocationManager.GPS_PROVIDER.equals(location.getProvider());
    if (!isGpsLocation) {
      // 网络定位没有速度
      location.setSpeed(0);
    }
    if (location.getSpeed() > 0 && location.hasBearing() && location.getBearing() != 0) {
      bearing = location.getBearing();
    }
    // 尝试更新位置
    if (lastLocation != null) {
      final boolean sameProvider = location.getProvider()
              .equals(lastLocation.getProvider());
      long timeDiff = (location.getTime() - lastLocation.getTime());
      // An older fix from the same provider is dropped; a fix from another provider with an
      // earlier time is still used.
      if (sameProvider && timeDiff < 0) {
        return;
      }
      // 5秒内位置未变化则忽略
      if (lastLocation.getLatitude() == location.getLatitude()
              && lastLocation.getLongitude() == location.getLongitude()
              && (location.getTime() - lastLocation.getTime()) <= 5 * 1000) {
        return;
      }

    }
    // lastLocation is updated before filtering, so fixes the filter rejects still become the
    // baseline for the duplicate checks.
    lastLocation = location;

    // Slots 0, 1 and 2 hold the new accurate, better and record fix, or null where the fix did not
    // qualify; each filled slot replaces the stored value and notifies listeners.
    Location[] aLocations = filterLocations(location, isGpsLocation,
            accurateLocation, betterLocation, recordLocation);
    if (aLocations[0] != null) {
      accurateLocation = aLocations[0];
      notifyAccurateLocationChanged();
    }
    if (aLocations[1] != null) {
      betterLocation = aLocations[1];
      notifyBetterLocationChanged();
    }
    if (aLocations[2] != null) {
      recordLocation = aLocations[2];
      notifyRecordLocationChanged();
    }
  }

  /**
   * 过滤位置
   */
  private Location[] filterLocations(Location location, boolean isGpsLocation,
                                            Location accurateLocation,
                                            Location betterLocation,
                                            Location recordLocation) {
    Location[] aRet = new Location[3];
    // Once an accurate fix exists, one worse than 200 m (GPS) or 500 m (network) is ignored
    // entirely; the very first fix is taken whatever its accuracy.
    if (accurateLocation != null && !isAccuracyAcceptable(location, isGpsLocation)) {
      return aRet;
    }
    LogUtil.debug(location.toString());
    Bundle bundle = location.getExtras();
    if (bundle == null) bundle = new Bundle();
    // timeLocal stamps the device time of processing; the NotRecordReason strings below record why
    // a fix stopped short of recording.
    bundle.putLong("timeLocal", System.currentTimeMillis());
    location.setExtras(bundle);
    aRet[0] = location;
    if (!isAccurateEnough(location, isGpsLocation)) {
      bundle.putCharSequence("NotRecordReason", "位置不记录:精度(" + location.getAccuracy() + "米)太大");
      location.setExtras(bundle);
      return aRet;
    }
    aRet[1] = location;
    // A fix without accuracy reports 0, which passes the checks above, so it becomes the better
    // fix but is stopped here.
    if (!location.hasAccuracy()) {
      bundle.putCharSequence("NotRecordReason", "位置不记录:没有精度");
      location.setExtras(bundle);
      return aRet;
    }
    if (!isGpsLocation) {
      bundle.putCharSequence("NotRecordReason", "位置不记录:网络定位");
      location.setExtras(bundle);
      return aRet;
    }
    if (!isHighAccuracy(location)) {
      bundle.putCharSequence("NotRecordReason", "位置不记录:精度(" + location.getAccuracy() + "米)太大");
      location.setExtras(bundle);
      return aRet;
    }
    if (!location.hasAltitude()) {
      // Reuses the record point's altitude only for a fix under 50 m taken within 20 s of that
      // point.
      if (recordLocation != null && location.hasAccuracy()
              && location.getAccuracy() < 50
              && location.getTime() - recordLocation.getTime() < 20 * 1000) {
        location.setAltitude(recordLocation.getAltitude()); // 短时间内高精度时沿用上次记录点的海拔
      } else {
        bundle.putCharSequence("NotRecordReason", "位置不记录:没有海拔");
        location.setExtras(bundle);
        return aRet;
      }
    }
    // This branch runs only for an altitude of 0, so the test compares 0 with the running average:
    // no average yet rejects, 350 m rejects, 120 m lets the fix through.
    if (location.getAltitude() == 0) {
      if (averageAltitude == 0) {
        bundle.putCharSequence("NotRecordReason", "位置不记录:没有海拔信息");
        location.setExtras(bundle);
        return aRet;
      } else {
        if (Math.abs(location.getAltitude() - averageAltitude) > 200) {
          bundle.putCharSequence("NotRecordReason", "位置不记录:海拔(" + location.getAltitude() + "米)异常");
          location.setExtras(bundle);
          return aRet;
        }
      }
    }
    double meters = 0D;
    if (recordLocation != null) {
      meters = GeoUtils.distance(recordLocation, location);
    }
    // Speed in m/s since the record point, e.g. 30 m over 6000 ms gives 5 m/s; a non-positive
    // duration leaves it 0.
    double speed = 0D;
    long durationInMillis = recordLocation != null ? (location.getTime() - recordLocation
            .getTime()) : 0L;
    if (durationInMillis > 0) {
      speed = meters * 1000 / durationInMillis;
    }
    // With more than five samples, a speed over five times the average is an outlier, e.g. 12 m/s
    // against 2 m/s. Up to three in a row are rejected; the fourth resets the speed average and
    // goes on to the distance checks.
    if (speedSampleCount > 5 && speed > 5 * averageSpeed) {
      if (outlierCount < 3) {
        bundle.putCharSequence("NotRecordReason", "位置不记录:异常点");
        location.setExtras(bundle);
        ++outlierCount;
        return aRet;
      }
      averageSpeed = 0;
      speedSampleCount = 0;
    }
    outlierCount = 0;
    int minDis = getMinDistance();
    if (minDis <= 0) {
      minDis = 10;
    }
    boolean farEnough = meters >= minDis;
    // A fix is worth recording when there is no record yet, when it shows a stop after a record
    // faster than 1 m/s, when its accuracy is more than 10 m better, or when it lies at least
    // minDis away.
    boolean needRecordLocation = recordLocation == null
            || (location.getSpeed() == 0 && recordLocation.getSpeed() > 1)
            || location.getAccuracy() - recordLocation.getAccuracy() < -10f
            || farEnough;
    if (!needRecordLocation) {
      if (minDis > 20) {
        bundle.putCharSequence("NotRecordReason", "位置不记录:2点之间距离小于" + minDis + "米");
        location.setExtras(bundle);
      }
    } else {
      // The interval applies whenever the fix is far enough; a record justified only as the first
      // one, a stop or an accuracy gain skips it.
      if (farEnough) {
        // check time interval
        if (location.getTime() - lastRecordTime < minRecordInterval) {
          bundle.putCharSequence("NotRecordReason", "位置不记录:时间间隔小于最小记录时间间隔" + minRecordInterval / 1000 + "秒");
          location.setExtras(bundle);
          return aRet;
        }
      }
      lastRecordTime = location.getTime();
      aRet[2] = location;
      // Plain mean over the first 20 samples, then each new value weighs 1/21, e.g. average 100 m
      // with a new 121 m gives 101 m.
      if (location.getAltitude() != 0) {
        if (altitudeSampleCount < 20) {
          averageAltitude = (averageAltitude * altitudeSampleCount + location
                  .getAltitude()) / (altitudeSampleCount + 1);
        } else {
          averageAltitude = (averageAltitude * 20 + location.getAltitude()) / (20 + 1);
        }
        altitudeSampleCount++;
      }
      // Speed counts only when both points are within 15 m accuracy, with the same averaging as
      // altitude.
      if (recordLocation != null && recordLocation.getAccuracy() <= 15
              && location.getAccuracy() <= 15) {
        if (speedSampleCount < 20) {
          averageSpeed = (averageSpeed * speedSampleCount + speed)
                  / (speedSampleCount + 1);
        } else {
          averageSpeed = (averageSpeed * 20 + speed) / (20 + 1);
        }
        speedSampleCount++;
      }
    }
    return aRet;
  }

  public void notifyGpsConnectChanged(boolean isConnected) {
    synchronized (listeners) {
      // Listeners are called in the order they were added, on the thread that called this method.
      for (LocationListener l : listeners) {
        l.gpsConnectChanged(isConnected);
      }
    }
  }

  public Location getAccurateLocation() {
    return accurateLocation;
  }

  public Location getBetterLocation() {
    return betterLocation;
  }

  public Location getLastLocation() {
    return lastLocation;
  }

  public Location getRecordLocation() {
    return recordLocation;
  }

  public void notifyAccurateLocationChanged() {
    if (accurateLocation == null) return;
    synchronized (listeners) {
      for (LocationListener l : listeners) {
        l.accurateLocationChanged(accurateLocation);
      }
    }
  }

  public void notifyBetterLocationChanged() {
    if (betterLocation == null) return;
    synchronized (listeners) {
      for (LocationListener l : listeners) {
        l.betterLocationChanged(betterLocation);
      }
    }
  }

  public void notifyRecordLocationChanged() {
    if (recordLocation == null) return;
    synchronized (listeners) {
      for (LocationListener l : listeners) {
        l.recordLocationChanged(recordLocation);
      }
    }
  }

  /**
   * The next fix reaching the record stage is then recorded as a first one, with meters 0 and no
   * interval check.
   */
  public void clearRecordLocation() {
    recordLocation = null;
  }

  public interface LocationListener {

    void accurateLocationChanged(Location location);

    void betterLocationChanged(Location location);

    void recordLocationChanged(Location location);

    void gpsConnectChanged(boolean isConnected);
  }

}
