// Stand-in for the Baidu search SDK's GeoCoder (not served, and its service is out of reach):
// reverse geocoding answers from a small table of named places (WGS-84, converted to BD-09 like the
// queries): the nearest place within the asked radius, else a RESULT_NOT_FOUND result. Results are
// delivered on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.CoordinateConverter;

public class GeoCoder {
    static final Object[][] PLACES = {
            {"广东省珠海市香洲区人民东路", 22.2710, 113.5767},
            {"广东省珠海市香洲区情侣中路", 22.2676, 113.5875},
            {"广东省广州市海珠区阅江西路222号广州塔", 23.1066, 113.3245},
            {"广东省深圳市福田区福中三路市民中心", 22.5430, 114.0579},
            {"北京市东城区天安门广场", 39.9055, 116.3976},
            {"上海市黄浦区中山东一路外滩", 31.2400, 121.4900},
    };

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
        listener = l;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        double best = option.radius;
        for (Object[] place : PLACES) {
            LatLng p = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng((Double) place[1], (Double) place[2])).convert();
            double d = distance(option.location, p);
            if (d <= best) {
                best = d;
                result.address = (String) place[0];
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
