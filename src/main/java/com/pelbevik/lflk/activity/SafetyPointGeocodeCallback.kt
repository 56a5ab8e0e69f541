/*
 * Turns a picked map location into a safety point. The reverse-geocode reply from the Baidu map
 * SDK supplies the address. On success, a LocationSearchResult with that address and the picked
 * coordinates is appended to the activity's safety points, and the holder and list are created
 * when missing. The whole set is then posted on the event bus and the screen closes. Failure only
 * shows a toast.
 */
package com.pelbevik.lflk.activity

import com.amap.api.maps.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.pelbevik.common.util.EventBusUtil
import com.pelbevik.common.util.HandlerUtil
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.lflk.event.EventSafetyPoints
import com.pelbevik.lflk.model.LocationSearchResult
import com.pelbevik.lflk.model.Point
import com.pelbevik.lflk.model.SafetyPoints

class SafetyPointGeocodeCallback constructor(
    internal val activity: SafetyPointsMapActivity, private val location: LatLng,
    private val geoCoder: GeoCoder
) : OnGetGeoCoderResultListener {

    override fun onGetGeoCodeResult(result: GeoCodeResult?) {// 正地址解析
        TODO("not implemented")
    }

    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {// 反地址解析
        // The loading dismissal is posted before either branch, so it happens on success and on
        // failure alike.
        HandlerUtil.post(DismissLoadingRunnable(this))
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToast("当前网络差，地址解析失败", true)
            return
        }
        if (activity.safetyPoints == null) {
            activity.safetyPoints = SafetyPoints()
        }
        val rs = LocationSearchResult()
        rs.name = result.address
        // Point takes longitude first, then latitude.
        rs.location = Point(location.longitude, location.latitude)
        if (activity.safetyPoints?.points == null) {
            activity.safetyPoints?.points = ArrayList()
        }
        activity.safetyPoints?.points?.add(rs)
        EventBusUtil.post(EventSafetyPoints(activity.safetyPoints))
        activity.finish()
        // The geocoder is released after the result has been posted and the activity has been
        // asked to finish.
        geoCoder.destroy()
    }
}
