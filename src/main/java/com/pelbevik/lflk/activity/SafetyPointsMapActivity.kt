/*
 * Lets the user pick a location by dragging the map under a fixed center marker, then looks up the
 * address of that center. onCreate checks GPS, requests location permission, parses any safety
 * points passed as JSON in the intent, adds zoom buttons and opens the picker. The confirm control
 * calls reverseGeocode through PointConfirmClickListener. That method passes the point through
 * GeoUtils.gpsToBaidu and hands the reply to SafetyPointGeocodeCallback.
 */
package com.pelbevik.lflk.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.amap.api.maps.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.pelbevik.common.map.model.MarkerIconInfo
import com.pelbevik.common.cache.MapCacheDirs
import com.pelbevik.common.geo.GeoUtils
import com.pelbevik.common.map.marker.BaseMarker
import com.pelbevik.common.util.IntentUtils
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.common.util.network.NetworkUtil
import com.pelbevik.app.R
import com.pelbevik.lflk.model.SafetyPoints
import com.pelbevik.lflk.utils.GpsUtil
import com.pelbevik.lflk.utils.JsonUtil
import app.permission.rom.PermissionHelper
import com.yanzhenjie.permission.Permission
import kotlinx.android.synthetic.main.activity_safety_points.*

class SafetyPointsMapActivity : TemplateActivity() {
    companion object {
        const val EXTRA_RESULT = "EXTRA_RESULT"

        /**
         * Opens this screen with an optional JSON string of safety points, which onCreate reads
         * back.
         */
        fun launch(context: Context, content: String?) {
            val intent = Intent()
            intent.setClass(context, SafetyPointsMapActivity::class.java)
            intent.putExtra(EXTRA_RESULT, content)
            IntentUtils.startActivity(context, intent)
        }
    }

    private var marker: BaseMarker? = null

    /**
     * 更新中心点 markerView
     */
    private fun updateMarker(lng: LatLng) {
        if (marker == null) {
            marker = CenterMarker(lng, lng, MarkerIconInfo(R.mipmap.icon_marker, MapCacheDirs.iconSizePx, 0),"","",0.5f,0.5f)
            marker?.setIcon(mMapView)
        } else {
            marker?.setPosition(lng)
        }
    }

    /**
     * 显示选点界面
     */
    private fun showPointPicker() {
        mMapView.addMyLocationButton()
        ivCenterMarker.visibility = View.VISIBLE
        tvInfo.visibility = View.VISIBLE
        lyPointCtrl.visibility = View.VISIBLE
        tvInfo.text = "拖动地图，点击“完成”确定点"

        // Only the first point's location is used; a null or empty list leaves the map free to
        // move to the user's own location.
        var center = safetyPoints?.points?.takeIf { it.isNotEmpty() }?.get(0)?.location
        center?.let {
            // Auto-move is switched off as soon as a location exists, even if the coordinate then
            // fails validation and the map is not recentered.
            mMapView.setAutoMoveToMyLocation(false)
            val latlng = it.toLatLng()
            if (GeoUtils.isValidCoordinate(latlng)) {
                mMapView.setCenter(latlng)
            }
        }

        lyPointCtrl.setOnClickListener(PointConfirmClickListener(this))
    }

    internal var safetyPoints: SafetyPoints? = null
    private fun initMap() {
        mMapView.addDefaultZoomButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safety_points)
        GpsUtil.checkGps(this)
        PermissionHelper.requestPermissionsWithDialog(this, Permission.Group.LOCATION, "权限提示", "没有获取到定位权限，请到手机权限管理界面开启相关设置，否则定位功能无法使用！", LocationPermissionCallback2)
        mTitleBar.addBackButton(this)
        mTitleBar.setTextCenter("选择安全隐患点")
        val content = intent.getStringExtra(EXTRA_RESULT)
        // With no extra, safetyPoints stays null and the picker opens without a preset center.
        if (!content.isNullOrEmpty()) {
            safetyPoints = JsonUtil.readClass(content, SafetyPoints::class.java)
        }
        initMap()
        showPointPicker()
    }

    /**
     * 反地理编码查询地址
     */
    fun reverseGeocode(lng: LatLng) {
        // Without a usable network no query is sent; only a toast is shown.
        if (NetworkUtil.isUsable()) {
            showLoading("地址检索中")
            val geoCoder = GeoCoder.newInstance()
            // The callback is given the original point and this coder instance.
            geoCoder.setOnGetGeoCodeResultListener(SafetyPointGeocodeCallback(this, lng, geoCoder))
            // A null conversion result sends no query; otherwise the search uses a radius of 500
            // around the converted point.
            GeoUtils.gpsToBaidu(lng)?.let {
                geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(com.baidu.mapapi.model.LatLng(it.latitude, it.longitude)).radius(500))

            }

        } else {
            ToastUtils.showToast("当前网络异常，请检查网络", false)
        }
    }
}
