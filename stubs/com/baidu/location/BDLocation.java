// Stand-in for the Baidu location SDK's result (not served): an Android Location from the device,
// in the coordinate system the option asks for (wgs84, gcj02 or bd09ll). Type 61 for a GPS fix,
// 161 for a network fix.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.utils.CoordinateConverter;
import com.pelbevik.common.cache.coords.CoordUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {
    private final Location location;
    private final String coorType;
    private final double[] latLng = new double[2];

    BDLocation(Location location, String coorType) {
        this.location = location;
        this.coorType = coorType;
        latLng[0] = location.getLatitude();
        latLng[1] = location.getLongitude();
        if (!"wgs84".equals(coorType)) {
            CoordUtil.wgs84ToGcj02(latLng[0], latLng[1], latLng);
            if ("bd09ll".equals(coorType)) {
                com.baidu.mapapi.model.LatLng bd = CoordinateConverter.gcjToBd09(latLng[0], latLng[1]);
                latLng[0] = bd.latitude;
                latLng[1] = bd.longitude;
            }
        }
    }

    public int getLocType() {
        // Only 61 or 161 ever comes out, because a fix here is always built from a device
        // Location; the Baidu SDK also gives failure types such as 62 or 167.
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 61 : 161;
    }

    public double getLatitude() {
        return latLng[0];
    }

    public double getLongitude() {
        return latLng[1];
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getDirection() {
        return location.getBearing();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public String getCoorType() {
        return coorType;
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime()));
    }
}
