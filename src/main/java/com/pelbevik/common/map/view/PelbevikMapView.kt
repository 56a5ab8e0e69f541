/*
 * A map view built on BaseMapView that starts centred on the last accurate location fix, or on a
 * fixed default point, and keeps a LocationOverlay updated. On construction it registers a
 * lifecycle observer with a hosting BaseActivity. After that, initOverlays, initMap and
 * initListeners act as resume, pause and destroy: they forward to the wrapped mapView, switch tile
 * networking on or off, start or stop the compass, and add or remove the location listener. The
 * paused flag that these three methods set is the value isMapLoaded reports. Multi-point clicks
 * are handled only after enableMultiPointClick is called.
 */
package com.pelbevik.common.map.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MultiPointItem
import com.pelbevik.common.map.marker.LocationOverlay
import com.pelbevik.common.geo.GeoUtils
import com.pelbevik.common.location.LocationManager2
import com.pelbevik.common.map.model.MapSource
import com.pelbevik.common.ui.activity.BaseActivity

open class PelbevikMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseMapView(context, attrs) {
    companion object {

        private val ZOOM_WORLD = 0
        private var ZOOM_CITY = 1
        private var ZOOM_DISTRICT = 3
        private var ZOOM_STREET = 4
        private var ZOOM_BLOCK = 6

        /**
         * The default point lies between the two bounds: its latitude 30.7146 and longitude
         * 121.3362 fall inside southWest (30.7045, 121.3214) and northEast (30.7247, 121.3510).
         */
        val defaultLatLng: LatLng
            get() = DEFAULT_LATLNG
        private val DEFAULT_LATLNG: LatLng
        val northEast: LatLng
            get() = SECOND_LATLNG
        private val SECOND_LATLNG: LatLng
        val southWest: LatLng
            get() = THIRD_LATLNG
        private val THIRD_LATLNG: LatLng

        val zoomCity: Int
            get() = ZOOM_CITY
        val zoomBlock: Int
            get() = ZOOM_BLOCK
        val zoomStreet: Int
            get() = ZOOM_STREET
        val zoomDistrict: Int
            get() = ZOOM_DISTRICT
        val zoomWorld: Int
            get() = ZOOM_WORLD

        const val statusNone = 0
        const val statusOnCreate = BaseActivity.STATUS_CREATED
        const val statusOnResume = BaseActivity.STATUS_RESUMED
        const val statusOnPause = BaseActivity.STATUS_PAUSED
        const val statusOnDestroy = BaseActivity.STATUS_DESTROYED

        /**
         * Assigns the three points, and sets the zoom levels again to the same values their
         * declarations already give.
         */
        init {
            DEFAULT_LATLNG = LatLng(30.714575385, 121.3361681, false)
            SECOND_LATLNG = LatLng(30.72466328, 121.35095047, false)
            THIRD_LATLNG = LatLng(30.70448749, 121.32138573, false)
            ZOOM_CITY = 1
            ZOOM_DISTRICT = 3
            ZOOM_STREET = 4
            ZOOM_BLOCK = 6
        }
    }
    internal var currentLocation: LatLng
    private var paused: Boolean = false
    private val lifeCycleObserver = MapLifecycleHandler(this)
    private val locationCallback = LocationUpdateListener(this)
    internal var autoMoveToMyLocation = true
    private val multiPointClickListener: AMap.OnMultiPointClickListener = MultiPointClickListener2(this)
    internal var clusterOverlay: LocationOverlay? = null

    init {

        setMapDownload3g(true)
        setWillNotDraw(false)

        setTileAttribute(MapSource.createGaodeNormal())


        // Uses DEFAULT_LATLNG when no accurate fix exists yet, then centres the map at zoom 10
        // with the SDK's own my-location layer turned off.
        val location = LocationManager2.getInstance().accurateLocation
        currentLocation = if (location == null) DEFAULT_LATLNG else GeoUtils.toLatLng(location)
        setCenterAndZoom(currentLocation, 10f)
        aMap.isMyLocationEnabled = false

        // Only a BaseActivity host gets lifecycle forwarding; its current status is passed to the
        // observer at once, so an observer added after create or resume still sees that state.
        if(this.context is BaseActivity){
            (this.context as BaseActivity).addLifeCycleListener(lifeCycleObserver)
            lifeCycleObserver.onActivityStatusChanged((this.context as BaseActivity).activityStatus)
        }

        clusterOverlay = LocationOverlay()
        clusterOverlay?.setMapView(this)
        addTiltChangeCallback(MapMoveListener(this))
    }
    /**
     * Resume path: clears paused, turns tile downloads back on, runs initViews only while
     * pendingRunnables holds work, and registers the location listener that initMap and
     * initListeners later remove.
     */
    public override fun initOverlays() {
        paused = false
        tileOverlayLoader?.setNetworkEnabled(true)
        mapView?.onResume()
        if (!this.pendingRunnables.isEmpty()) {
            initViews()
        }
        bindMapListeners()

        aMap.uiSettings.isZoomGesturesEnabled = true
        aMap.uiSettings.isRotateGesturesEnabled = false
        addMapLongClickCallback(MapTouchListener(this))
        clusterOverlay?.startCompass()
        // Gives the overlay the last accurate fix, so the marker shows before the listener
        // delivers its first update.
        LocationManager2.getInstance().accurateLocation?.also {
            clusterOverlay?.setLocation(GeoUtils.toLatLng(it))
        }

        Log.e("MAPVIEW","onResume  addLocationListener")
        LocationManager2.getInstance().addLocationListener(locationCallback)
    }

    fun setAutoMoveToMyLocation(autoMoveToMyLocation: Boolean) {
        this.autoMoveToMyLocation = autoMoveToMyLocation
    }

    fun enableMultiPointClick() {
        aMap.setOnMultiPointClickListener(multiPointClickListener)
    }

    fun disableMultiPointClick() {
        aMap.setOnMultiPointClickListener(null)
    }

    override fun onSaveInstanceState(bundle: Bundle?) {
        mapView?.onSaveInstanceState(bundle)
    }

    /**
     * Pause path: sets paused, stops tile downloads and drops the tile cache, stops the compass
     * and unregisters location updates.
     */
    public override fun initMap() {
        paused = true
        mapView?.onPause()
        tileOverlayLoader?.setNetworkEnabled(false)
        tileOverlayLoader?.clearCache()

        clusterOverlay?.stopCompass()
        LocationManager2.getInstance().removeLocationListener(locationCallback)
    }

    /**
     * Destroy path: nulls tileOverlayLoader so later ?. calls skip it, and catches
     * mapView.onDestroy errors so the lifecycle and location listeners are still removed.
     */
    public override fun initListeners() {
        tileOverlayLoader?.remove()
        tileOverlayLoader = null
        try {
            mapView?.onDestroy()
        } catch (e :Exception){
            e.printStackTrace()
        }
        paused = true

        if(context is BaseActivity){
            (context as BaseActivity).removeLifeCycleListener(lifeCycleObserver)
        }
        LocationManager2.getInstance().removeLocationListener(locationCallback)
    }

    override fun onCreate(bundle: Bundle?) {
        mapView?.onCreate(bundle)
    }

    /**
     * Returns the paused flag: false after initOverlays, true after initMap or initListeners.
     */
    override fun isMapLoaded(): Boolean {
        return paused
    }

    data class MultiPointClickedEvent(val mapView: PelbevikMapView, val item: MultiPointItem)
}
