// Stand-in for the Baidu location SDK's LocationClient (not served): hands on to the device's
// LocationManager. Battery_Saving asks the network provider, plus GPS when the option opens it;
// requestLocation() hands on the providers' last known locations.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    private List<String> providers() {
        List<String> list = new ArrayList<>();
        list.add(LocationManager.NETWORK_PROVIDER);
        if (option.openGps) {
            list.add(LocationManager.GPS_PROVIDER);
        }
        return list;
    }

    public void start() {
        started = true;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        for (String provider : providers()) {
            try {
                // The scan span is used as the provider's minimum time between updates. So the
                // default of 0 asks for updates as often as the provider gives them, whereas the
                // Baidu SDK locates just once for a span under 1000 ms.
                manager.requestLocationUpdates(provider, option.scanSpan, 0, this, looper);
            } catch (SecurityException | IllegalArgumentException e) {
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    l.onLocDiagnosticMessage(62, 0, provider + ": " + e.getMessage());
                }
            }
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(this);
    }

    public void requestLocation() {
        for (String provider : providers()) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        BDLocation bd = new BDLocation(location, option.coorType);
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(bd);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
