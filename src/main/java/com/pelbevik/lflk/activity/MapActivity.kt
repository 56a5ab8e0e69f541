/*
 * Shows online roles (people and devices) on an AMap-based map and keeps them current while the
 * screen is visible. Role data arrives through HttpApi callback classes, periodic tasks and a
 * WebSocket listener, and is drawn by zoom band: area cluster markers with counts at the farther
 * zooms, one MultiPointLayer per key at small and medium zoom, and a single ClusterLayer at zoom
 * 20 and above. Filter state (mCheckedRoles, selectedOrganizations and the device-hide checkbox)
 * shapes both the requests and the area counts. While isRoleDetailShow is true, role loading and
 * marker drawing are suspended and the map shows only the search marker for the selected role.
 */
package com.pelbevik.lflk.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.TileOverlay
import com.amap.api.maps.model.TileOverlayOptions
import com.livinglifetechway.k4kotlin.orFalse
import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.app.ApiUrls
import com.pelbevik.app.R
import com.pelbevik.lflk.model.AreasCluster
import com.pelbevik.lflk.model.OnlineRolesCondition
import com.pelbevik.lflk.model.OrganizationInfo
import com.pelbevik.lflk.model.PeopleOnline
import com.pelbevik.lflk.model.RoleInfo
import com.pelbevik.lflk.model.SchedulingInfo
import com.pelbevik.lflk.utils.GpsUtil
import com.pelbevik.lflk.utils.SpUtils
import com.pelbevik.lflk.api.HttpApi
import com.pelbevik.lflk.dialog.UserInfoDialog
import com.pelbevik.lflk.websocket.WebSocketManager
import com.pelbevik.common.cache.MapCacheDirs
import com.pelbevik.common.util.BitmapUtils
import com.pelbevik.common.geo.GeoUtils
import com.pelbevik.common.map.cluster.ClusterLayer
import com.pelbevik.common.map.marker.BaseMarker
import com.pelbevik.common.map.multipoint.MultiPointLayer
import com.pelbevik.common.map.presenter.FileCacheTileProvider
import com.pelbevik.common.map.model.GeoSpan
import com.pelbevik.common.map.model.MarkerIconInfo
import com.pelbevik.common.map.view.PelbevikMapView
import com.pelbevik.common.map.view.MarkerBitmapBuilder2
import com.pelbevik.common.util.DensityUtil
import com.pelbevik.common.util.DrawableTintUtils
import com.pelbevik.common.util.EventBusUtil
import com.pelbevik.common.util.IntentUtils
import com.pelbevik.common.util.LogUtil
import com.pelbevik.lflk.lyx.StatusBarUtil
import com.pelbevik.common.util.PathUtils
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.common.util.network.NetworkUtil
import app.permission.rom.PermissionHelper
import com.yanzhenjie.permission.Permission

import java.util.TreeSet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_map.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync

class MapActivity : TemplateActivity() {
    /**
     * Created lazily by updateMarkers at max zoom and reset to null by removeMaxZoomMarkers, so
     * the next max-zoom update builds and attaches a fresh layer.
     */
    private var maxZoomMarkers: ClusterLayer<RoleInfo>? = null
    /**
     * Read by firstCenter and updateAreaClusterMarkers, and both do nothing while it is null or
     * empty.
     */
    var areaClusters: ArrayList<AreasCluster>? = null
    /**
     * Non-null only between startRefreshTimer and stopRefreshTimer; the null check there keeps
     * repeated onResume calls from starting a second pool.
     */
    private var refreshExecutor: ScheduledExecutorService? = null
    var refreshTask: ScheduledFuture<*>? = null
    /**
     * Its onlines list is what the search event scans by id, and area cluster counting returns
     * early while it is null or empty.
     */
    var schedulingInfo: SchedulingInfo? = null
    private var filterTextView: TextView? = null
    /**
     * Together with a non-empty areaClusters, this must be true before firstCenter moves the
     * camera.
     */
    var areaClustersReady = false
    /**
     * While false, loadOnlineRoles shows the loading indicator, so only the first load shows it.
     */
    var isOnlineRolesHaveLoaded = false

    /**
     * Volatile, so a write on one thread is seen by reads on others without locking; set by
     * showRoleDetail and showRoleDialog, and while true, loadOnlineRoles and updateMarkers skip
     * their work.
     */
    @Volatile
    var isRoleDetailShow = false
    val selectedOrganizations = HashSet<OrganizationInfo>()
    /**
     * Cleared by loadOrganizationRoles when no organization is selected.
     */
    val selectedOrganizationIds = HashSet<Int>()
    /**
     * Role type codes sent in OnlineRolesCondition; onCreate seeds it with 0, 1 and 2, and
     * onActivityResult marks the member filter active whenever its size is not 3, e.g. a returned
     * set {0, 2} has size 2 and checks ctvMemberShow.
     */
    val mCheckedRoles: TreeSet<Byte> by lazy { TreeSet<Byte>() }
    /**
     * Keyed by role type; one layer per key, so roles of one type share a layer.
     */
    private var smallMarkers = SparseArray<MultiPointLayer<RoleInfo>>()
    /**
     * Keyed by marker icon resource id from getMarkerResId rather than by role type.
     */
    private var mediumMarkers = SparseArray<MultiPointLayer<RoleInfo>>()
    private val areaClusterMarkers = ArrayList<Marker>()
    /**
     * Evaluated once from stored user info and false when any link in the chain is null; onResume
     * reads it so it is computed on the first resume.
     */
    val isAggregate by lazy {
        SpUtils.getUserInfo()?.data?.aggregate.orFalse()
    }
    /**
     * A single worker runs MarkerRefreshTask jobs one at a time, in the order refreshMarkers
     * queued them, so two rebuilds never run at once.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Registered as the drag callback in onCreate and removed in onDestroy.
     */
    private val mapViewListener = MapZoomChangeListener(this)
    private val peopleMarkers = mutableListOf<Marker>()
    /**
     * Cleared by firstCenter after its first successful camera move, so later loads leave the
     * camera where the user put it.
     */
    private var firstLoad = true
    var mSearchMarker: BaseMarker? = null

    /**
     * Each layer is removed from the map before the array is cleared, so updateMarkers has to
     * create new layers for the small-zoom keys.
     */
    fun removeSmallMarkers() {
        LogUtil.debug("----------removeSmallMarkers-----------")
        if (smallMarkers.size() > 0) {
            for (i in 0 until smallMarkers.size()) {
                smallMarkers.valueAt(i).remove()
            }
            smallMarkers.clear()
        }
    }

    /**
     * Tiles are 256 by 256 and come from FileCacheTileProvider using the grid socket URL; the SDK
     * disk cache is turned off and the zIndex of -9999 draws the tiles beneath markers.
     */
    private fun createTileOverlay(): TileOverlay {
        val url = ApiUrls.getGridSocketUrl()
        val options = TileOverlayOptions()
            .tileProvider(FileCacheTileProvider(256, 256, url))
            .diskCacheEnabled(false)
            .diskCacheDir(PathUtils.getTileDir())
            .diskCacheSize(1000 * 1024)
            .memoryCacheEnabled(true)
            .memCacheSize(100 * 1024)
            .zIndex(-9999f)
        return mvMap.addTileOverlay2(options)
    }

    private fun startRefreshTimer() {
        if (refreshExecutor == null) {
            refreshExecutor = Executors.newScheduledThreadPool(1)
            // Both tasks start with zero delay, so the 60-second role refresh and the 15-second
            // polygon task each run once right away.
            refreshTask = refreshExecutor?.scheduleAtFixedRate(RefreshTimerTask(this), 0L, 60, TimeUnit.SECONDS)
            refreshExecutor?.scheduleAtFixedRate(PolygonAreaRunnable(this), 0L, 15L, TimeUnit.SECONDS)
        }
    }

    private fun stopRefreshTimer() {
        refreshExecutor?.let {
            // shutdown() also ends both periodic tasks, since a scheduled pool by default does not
            // keep running periodic tasks after shutdown.
            it.shutdown()
            refreshExecutor = null
            LogUtil.debug("-------------stopRefreshTimer--------------")
        }
    }

    private fun webSocket() {
        // Connecting runs off the main thread through anko doAsync; the listener is set on that
        // same background thread after connect returns.
        doAsync {
            WebSocketManager.instance.connect()
            WebSocketManager.instance.setListener(OnlineRoleMessageListener(this@MapActivity))
        }
    }

    fun newMarkerOptions(lat: Double, lng: Double): MarkerOptions {
        val options = MarkerOptions()
        // The false flag skips AMap's coordinate range check, and gpsToGcj converts the GPS point
        // to the GCJ-02 coordinates the map draws in.
        val position = LatLng(lat, lng, false)
        options.position(GeoUtils.gpsToGcj(position))
        val carInfoBitmap = createMarkerBitmap("", R.mipmap.marker_car, 0)
        options.icon(BitmapDescriptorFactory.fromBitmap(carInfoBitmap))
        // The anchor at the middle of the icon centres the bitmap on the position.
        return options.anchor(0.5f, 0.5f)
    }

    // Highlights the filter button while any filter is active
    fun updateFilterButton() {
        // Any one of the three filter checkboxes turns both the icon tint and the text colour
        // blue; otherwise both are dark grey.
        var resId = R.color.black_474747
        if (ctvOrganization.isChecked) {
            resId = R.color.blue_00B8D5
        } else if (ctvMemberShow.isChecked) {
            resId = R.color.blue_00B8D5
        } else if (ctvDeviceHide.isChecked) {
            resId = R.color.blue_00B8D5
        }
        val drawableRight = DrawableTintUtils.tintDrawableRes(resources.getDrawable(R.mipmap.btn_filter_unchecked), resId)
        // setCompoundDrawables uses the drawable's bounds as given, so without this 18dp box the
        // icon would not be drawn; it goes in the top slot, above the text.
        drawableRight?.setBounds(0, 0, DensityUtil.dpToPx(18f), DensityUtil.dpToPx(18f))
        filterTextView?.setCompoundDrawables(null, drawableRight, null, null)
        filterTextView?.compoundDrawablePadding = DensityUtil.dpToPx(1f)
        filterTextView?.setTextColor(resources.getColor(resId))
    }

    fun removePeopleMarkers() {
        // The map callback is removed as well, so clicks are no longer routed to the listener of a
        // marker that has left the map.
        peopleMarkers.forEach {
            it.remove()
            mvMap.removeMarkerCallback(it)
        }
        peopleMarkers.clear()
    }

    fun loadRoleList() {
        // The result is handled by AreasClusterResultCallback.
        HttpApi.instance.getAreasClusters(AreasClusterResultCallback(this))
    }

    private fun showRoleDialog(role: RoleInfo) {
        val dialog = UserInfoDialog(this)
        dialog.setListener(UserInfoDismissListener(this))
        dialog.setRoleInfoDisplay(role)
        dialog.show()
        // The flag is set after show(), so the detail dialog is open when loading starts being
        // suppressed.
        isRoleDetailShow = true
    }

    private fun loadOrganizationRoles() {
        // When offline only a toast is shown, and the selection already stored by onActivityResult
        // stays as it is.
        if (NetworkUtil.isUsable()) {
            if (selectedOrganizations.isNotEmpty()) {
                // Selected departments are sent as ids so the server can return their child
                // department ids to DepartIdResultCallback.
                val departIds = selectedOrganizations.mapTo(ArrayList()) { it.id }
                showLoading("数据获取中")
                HttpApi.instance.getDepartChildrenIds(this, departIds, DepartIdResultCallback(this))
            } else {
                // With no organization selected, the stored ids are dropped and the current zoom
                // band's layer is cleared before a rebuild is queued.
                selectedOrganizationIds.clear()
                removeMarkersByZoom()
                refreshMarkers()
            }
        } else {
            ToastUtils.showToast("网络连接异常", true)
        }
    }

    fun loadRoles() {
        if (NetworkUtil.isUsable()) {
            showLoading("数据获取中")
            // The result is handled by DepartmentResultCallback, which receives the activity.
            HttpApi.instance.getPoliceSubBureau(this, DepartmentResultCallback(this))
        } else {
            showToast("网络连接异常，请检查您的网络", true)
        }
    }

    fun loadAreaClusters() {
        HttpApi.instance.getRealTimePositions(PeopleOnlineCallback(this))
    }

    fun refreshMarkers() {
        // Only queues the job; the markers change later, after earlier queued refreshes have
        // finished.
        executor.execute(MarkerRefreshTask(this))
    }

    private fun initViews() {
        titleBar.visibility = View.GONE
        // The title bar is 42dp high and pushed below the status bar, which onCreate makes
        // translucent so the map runs underneath it.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.dp_42).toInt())
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this)
        mapTitleBar.layoutParams = layoutParams
        mapTitleBar.setTitleBackgroundResource(R.color.black_half_transparent)
        mapTitleBar.setTitle(R.string.map_title)
        mapTitleBar.setTitleTextColorResId(R.color.white)
        mapTitleBar.addLeftIcon(R.mipmap.title_back, R.color.white, MapBackClickListener(this))
        dlMenu.setScrimColor(ContextCompat.getColor(this, R.color.dark_translucent))
        mvMap.addMyLocationButton()
        mvMap.addZoomButton(0, resources.getDimension(R.dimen.dp_130).toInt(), 0, 0)
        mvMap.addFloatTextButton(2, R.mipmap.btn_send_cmd, R.drawable.white_shape, MapCommandClickListener(this),
                "发指令", DensityUtil.dpToPx(8f), 0, 20, 20, 0)
        val userInfo = SpUtils.getUserInfo()
        // When the jurisdiction button is added above it, the filter button switches to the plain
        // white background so that only the end buttons of the column have rounded corners, with
        // grey separator lines between them.
        var bgResId = R.drawable.bg_white_bottom_radius
        // The jurisdiction button is only offered to city-level accounts
        if (userInfo?.data?.aggregateArea != null && !TextUtils.isEmpty(userInfo?.data?.aggregateArea) && userInfo?.data?.aggregateArea.equals("市局")) {
            mvMap.addTextButtonWithMargins(2, R.mipmap.btn_department, R.drawable.bg_white_bottom_radius, MapActionClickListener(this),
                    "辖区", 0, 0, 20, 0)
            bgResId = R.drawable.bg_white
            mvMap.buildImageButton(2, R.drawable.bg_grey_line, 0, 0, 20, 0)
        }
        filterTextView = mvMap.addTextButtonWithMargins(2, R.mipmap.btn_filter_unchecked, bgResId, OpenDrawerClickListener(this),
                "筛选", 0, 0, 20, 0)
        mvMap.buildImageButton(2, R.drawable.bg_grey_line, 0, 0, 20, 0)
        mvMap.addTextButtonWithMargins(2, R.mipmap.btn_search, R.drawable.bg_white_top_radius, MapSearchClickListener(this),
                "搜索", 0, layoutParams.topMargin + resources.getDimension(R.dimen.dp_42).toInt() + resources.getDimension(R.dimen.dp_25).toInt() + 20, 20, 0)
        mvMap.addFloatImageButton(8, R.mipmap.ic_heat_map, OpenMainClickListener(this), "热力图",
                resources.getDimensionPixelSize(R.dimen.dp_50), resources.getDimensionPixelSize(R.dimen.dp_50), 0, 60, 0, 0)
        slideMenuContent.listener = MapDrawerMenuListener(this)
        mapTitleBar.addRightText(getString(R.string.order_record), resources.getColor(R.color.white), MapToMainClickListener(this))
        // Run once at the end so the filter button gets its icon and colour before any filter is
        // chosen.
        updateFilterButton()
    }

    fun isMaxZoomLevel(): Boolean {
        // Zoom bands: 20 and up max, 17 to 20 mid, 14 to 17 high, 13 to 14 upper mid, 11 to 13
        // lower mid, below 11 far.
        return mvMap.zoomLevel >= 20
    }

    fun isMidZoomLevel(): Boolean {
        // The upper bound is checked on the zoom truncated to an integer, e.g. 19.7 becomes 19 and
        // still counts as mid, while 20 and above fall to isMaxZoomLevel.
        return 17.0f <= mvMap.zoomLevel && mvMap.zoomLevel.toInt() < 20f
    }

    fun isHighZoomLevel(): Boolean {
        return 14f <= mvMap.zoomLevel && mvMap.zoomLevel < 17f
    }

    fun isUpperMidZoomLevel(): Boolean {
        return 13f <= mvMap.zoomLevel && mvMap.zoomLevel < 14f
    }

    fun isLowerMidZoomLevel(): Boolean {
        return 11f <= mvMap.zoomLevel && mvMap.zoomLevel < 13f
    }

    fun isFarZoomLevel(): Boolean {
        return mvMap.zoomLevel < 11
    }

    private fun updateDeviceCount() {
        // Posting through the count view runs MapMarkersRunnable on the main thread 10 ms later,
        // after onCreate has returned.
        tvDeviceNumber.postDelayed(MapMarkersRunnable(this), 10)
    }

    fun loadOnlineRoles() {
        if (isRoleDetailShow) {
            return
        }
        // Bureau codes: 0 is included unless the device-hide box is checked, and 1 is always
        // included, e.g. device hide on gives {1}.
        val bureau: TreeSet<Byte> = sortedSetOf()
        if (!ctvDeviceHide.isChecked) {
            bureau.add(0)
        }
        bureau.add(1)
        val departIds: HashSet<Int> = hashSetOf()
        if (selectedOrganizations.isNotEmpty()) {
            selectedOrganizations.forEach {
                departIds.add(it.id)
            }
        }
        val condition = OnlineRolesCondition(bureau, mCheckedRoles, departIds, null, 1)
        // Only the first load shows the loading indicator, so periodic refreshes do not flash it.
        if (!isOnlineRolesHaveLoaded) {
            showLoading("")
        }
        // The condition carries the checked role types and the selected department ids; the result
        // goes to SchedulingInfoCallback.
        HttpApi.instance.firstGetOnline(this, condition, SchedulingInfoCallback(this))
    }

    private fun loadOnlineRolesDelayed() {
        if (isRoleDetailShow) {
            return
        }
        HttpApi.instance.getOnlineStatistics(this, StatisticsCallback(this))
    }

    fun removeAreaClusterMarkers() {
        // Markers are removed from the map one by one before the list is cleared, so each later
        // update draws a new set.
        LogUtil.debug("------------remoerAreaClusterMarkers--------------")
        if (areaClusterMarkers.isNotEmpty()) {
            areaClusterMarkers.forEach {
                it.remove()
            }
            areaClusterMarkers.clear()
        }
    }

    fun removeMarkersByZoom() {
        // Only the layer set of the current zoom band is removed; other bands' layers are left for
        // updateMarkers to clean up.
        if (isMaxZoomLevel()) {
            removeMaxZoomMarkers()
        } else if (isMidZoomLevel()) {
            removeMediumMarkers()
        } else {
            removeSmallMarkers()
        }
    }

    fun removeMaxZoomMarkers() {
        LogUtil.debug("----------removeMaxZoomMarkers-----------")
        // The layer is removed from the map and the reference dropped, so the next max-zoom update
        // must create one again.
        maxZoomMarkers?.let {
            it.remove()
            maxZoomMarkers = null
        }
    }

    fun removeMediumMarkers() {
        LogUtil.debug("----------removeMediumMarkers-----------")
        // Same as the small layers: every layer is taken off the map, then the keys are cleared.
        if (mediumMarkers.size() > 0) {
            for (i in 0 until mediumMarkers.size()) {
                mediumMarkers.valueAt(i).remove()
            }
            mediumMarkers.clear()
        }
    }

    fun removeSearchMarker() {
        // Safe to call repeatedly; the field is null after the first call.
        mSearchMarker?.remove()
        mSearchMarker = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == RequestCodeRoleTypes) {
                // If the result has no "roles" extra the previous role set is kept, but the member
                // checkbox, filter button and markers are still refreshed.
                val roles = data.getSerializableExtra("roles") as TreeSet<Byte>?
                if (roles != null) {
                    mCheckedRoles.clear()
                    mCheckedRoles.addAll(roles)
                }
                // Checked whenever the set is not the full three-element default seeded in
                // onCreate.
                ctvMemberShow.isChecked = mCheckedRoles.size != 3
                updateFilterButton()
                removeMarkersByZoom()
                refreshMarkers()
            } else if (requestCode == RequestCodeDepartments) {
                val organizations = data.getSerializableExtra("ReturnSelectOrganizations") as HashSet<OrganizationInfo>
                val departId = data.getIntExtra("ReturnSelectOrganizationId", 0)
                // The old selection is replaced, not merged; an empty result clears the
                // organization filter.
                selectedOrganizations.clear()
                if (organizations.size > 0) {
                    selectedOrganizations.addAll(organizations)
                }
                ctvOrganization.isChecked = selectedOrganizations.isNotEmpty()
                updateFilterButton()
                loadOrganizationRoles()
                // The map is re-centred only when organizations were selected and a positive
                // department id came back; 0, the default when the extra is missing, skips it.
                if (selectedOrganizations.size > 0 && departId > 0) {
                    getDepartCenterLocation(departId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        StatusBarUtil.setLightMode(this, false)
        StatusBarUtil.setTranslucent(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.black_half_transparent))
        initViews()
        // Seeded after initViews, so updateFilterButton there ran while no role filter existed,
        // and the size-3 rule in onActivityResult treats this full set as unfiltered.
        mCheckedRoles.add(0)
        mCheckedRoles.add(1)
        mCheckedRoles.add(2)
        mvMap.addMarkerDragCallback(mapViewListener)
        // The location permission is requested with an explanation dialog, and the outcome goes to
        // LocationPermissionCallback.
        PermissionHelper.requestPermissionsWithDialog(this, Permission.Group.LOCATION, "权限提示",
                "没有获取到定位权限，请到手机权限管理界面开启相关设置，否则定位功能无法使用！", LocationPermissionCallback)
        webSocket()
        // Started last, after the views and the WebSocket have been set up.
        updateDeviceCount()
        // The map's point taps and the search result arrive as events (the onEvent methods)
        EventBusUtil.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebSocket is closed and the drag callback and event registration are released,
        // undoing what onCreate set up.
        WebSocketManager.instance.close()
        mvMap.removeMarkerDragCallback(mapViewListener)
        EventBusUtil.unregister(this)
    }

    /**
     * Only taps on this activity's own map whose item carries a RoleInfo open the detail view;
     * taps on other payloads are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PelbevikMapView.MultiPointClickedEvent) {
        if (event.mapView == mvMap && event.item.`object` != null && (event.item.`object` is RoleInfo)) {
            val roleInfo = event.item.`object` as RoleInfo
            showRoleDetail(roleInfo)
        }
    }

    override fun onPause() {
        // Stopping the timers here means no periodic refresh runs while the screen is not visible.
        super.onPause()
        stopRefreshTimer()
    }

    override fun onResume() {
        super.onResume()
        // Reading the lazy property forces it to be computed on first resume.
        isAggregate
        startRefreshTimer()
        // GPS state is checked on each resume, after the timers are restarted.
        GpsUtil.checkGps(this)
    }

    /**
     * Bound roles count as persons when onlineType is 3 or 1; unbound roles count unless roleType
     * is 3, e.g. a bound role with onlineType 3 is a person here and also a device in
     * isDeviceRoleType.
     */
    val RoleInfo.isPersonRole: Boolean
        get() {
            return if (isBind) {
                onlineType == 3 || onlineType == 1
            } else {
                roleType != 3
            }
        }

    fun isPersonRoleType(role: RoleInfo) = role.isPersonRole

    /**
     * A search result is looked up by user id in the current onlines list; the return leaves
     * onEvent at the first match, so at most one detail view opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchDevOrUserAdapter.UserHolder) {
        if (schedulingInfo?.onlines != null) {
            val userId = event.user.id
            schedulingInfo?.onlines!!.forEach { item ->
                val roleId = item.id
                if (userId != null && roleId == userId) {
                    showRoleDetail(item)
                    return
                }
            }
        }
    }

    /**
     * Area cluster markers are always cleared first; an empty or null list, or an open detail
     * view, also removes every role layer, which is how showRoleDetail clears the map.
     */
    fun updateMarkers(onlineRoles: List<RoleInfo>?) {
        removeAreaClusterMarkers()
        if (onlineRoles.isNullOrEmpty() || isRoleDetailShow) {
            removeSmallMarkers()
            removeMediumMarkers()
            removeMaxZoomMarkers()
            return
        }
        // Both bands are read once, so the whole update uses one consistent zoom even if the
        // camera moves meanwhile.
        val needMaxZoomMarkers = isMaxZoomLevel()
        val needMediumMarkers = isMidZoomLevel()
        if (needMaxZoomMarkers) {
            removeSmallMarkers()
            removeMediumMarkers()
            // The cluster layer is reused across updates and only its items are replaced.
            if (maxZoomMarkers == null) {
                maxZoomMarkers = RoleClusterRenderer(this)
                maxZoomMarkers?.attach(mvMap)
            }
            maxZoomMarkers?.replaceItems(onlineRoles)
        } else {
            removeMaxZoomMarkers()
            if (needMediumMarkers) {
                removeSmallMarkers()
            } else {
                removeMediumMarkers()
            }
            // Group roles by marker icon (medium zoom) or by role type (small zoom)
            val roleMap = SparseArray<ArrayList<RoleInfo>>()
            // Keeps the keys in first-seen order, e.g. at medium zoom three roles where two share
            // an icon give two keys and so two layers.
            val existRoleTypes = ArrayList<Int>()
            onlineRoles.forEach { role ->
                val roleType = if (needMediumMarkers) getMarkerResId(role) else role.roleType
                (roleMap[roleType] ?: arrayListOf<RoleInfo>().also {
                    existRoleTypes.add(roleType)
                    roleMap.put(roleType, it)
                }).add(role)
            }
            // Layers already on the map for a key are reused through setItems, and new ones are
            // attached only for keys that have roles.
            val markerMap = if (needMediumMarkers) mediumMarkers else smallMarkers
            existRoleTypes.forEach {
                val roles = roleMap[it]
                val marker = markerMap[it]
                if (marker == null) {
                    if (roles != null && roles.isNotEmpty()) {
                        // At medium zoom the anchor sits at the bottom centre, so the tip of the
                        // icon marks the position.
                        val targetMarker = MarkerIconLoader(this, needMediumMarkers, roles, it).apply { if (needMediumMarkers) setAnchor(0.5f, 1.0f) }
                        targetMarker.setItems(roles)
                        targetMarker.attach(mvMap)
                        markerMap.put(it, targetMarker)
                    }
                } else {
                    marker.setItems(roles)
                }
            }
            // A layer whose key has no online role left is emptied, so the last one gone offline leaves the map.
            for (i in 0 until markerMap.size()) if (roleMap[markerMap.keyAt(i)] == null) markerMap.valueAt(i).setItems(null)
        }
    }

    fun addPeopleOnlineMarkers(peopleOnlines: ArrayList<PeopleOnline>) {
        // Each person gets a marker; a click callback is added only when userId is present, but
        // every marker is kept in peopleMarkers so removePeopleMarkers can clear it.
        peopleOnlines.forEach {
            val marker = mvMap.addMarker2(createPeopleMarkerOptions(it))
            val userId = it.userId
            if (userId != null) {
                mvMap.setMarkerCallback(marker, MarkerDetailClickListener(userId, this, marker))
            }
            peopleMarkers.add(marker)
        }
    }

    /**
     * The result is handled by UserInfoResultCallback.
     */
    fun loadCurrentUser() {
        HttpApi.instance.getCurrentUser(UserInfoResultCallback(this))
    }

    private fun moveCameraToRoles(onlineRoles: List<RoleInfo>) {
        // With several roles only valid coordinates are counted: exactly one valid centres on it
        // at zoom 16, two or more fit all of them, and none leaves the camera unchanged.
        if (onlineRoles.size > 1) {
            var validCount = 0
            val geoSpan = GeoSpan()
            onlineRoles.forEach {
                if (GeoUtils.isValidCoordinate(it.lat ?: 0.0, it.lon ?: 0.0)) {
                    geoSpan.include(it.latLng)
                    validCount += 1
                }
            }
            if (validCount == 1) {
                mvMap.setCenterAndZoom(onlineRoles.first { GeoUtils.isValidCoordinate(it.lat ?: 0.0, it.lon ?: 0.0) }.latLng, 16f)
                mvMap.autoMoveToMyLocation = false
            } else if (validCount > 1) {
                mvMap.zoomToGeoSpanWithPadding(geoSpan, DensityUtil.dpToPx(30f), DensityUtil.dpToPx(80f))
                mvMap.autoMoveToMyLocation = false
            }
        } else {
            // A single role is centred without a coordinate check; firstCenter only calls this
            // with a non-empty list.
            mvMap.setCenterAndZoom(onlineRoles[0].latLng, 16f)
            mvMap.autoMoveToMyLocation = false
        }
    }

    private fun createPeopleMarkerOptions(peopleOnline: PeopleOnline): MarkerOptions {
        val options = MarkerOptions()
        // lat and lon must be non-null, as the !! makes a missing coordinate throw.
        val position = LatLng(peopleOnline.lat!!, peopleOnline.lon!!, false)
        options.position(GeoUtils.gpsToGcj(position))
        val roleName = peopleOnline.roleName
        val userName = peopleOnline.name
        // With a role name the label reads "roleName: name"; without one it is just the name, or
        // empty when that is null too.
        val title = if (TextUtils.isEmpty(roleName)) userName.orEmpty() else "$roleName: $userName"
        val carInfoBitmap = createMarkerBitmap(title, R.mipmap.marker_people, R.mipmap.marker_bg_obligation)
        options.icon(BitmapDescriptorFactory.fromBitmap(carInfoBitmap))
        return options.anchor(0.5f, 0.5f)
    }

    fun showRoleDetail(roleInfo: RoleInfo) {
        // The flag is set before anything else, so loads arriving while the dialog opens are
        // skipped.
        isRoleDetailShow = true
        showRoleDialog(roleInfo)
        // Zoom 19 lies in the mid band; MapCameraShifter runs once the map reports it is ready.
        mvMap.setCenterAndZoom(roleInfo.latLng, 19f)
        mvMap.runWhenReady(MapCameraShifter(this))
        // Passing null clears all role layers, leaving the search marker as the only role on the
        // map.
        updateMarkers(null)
        showSearchMarker(roleInfo)
    }

    private fun getMarkerResId(role: RoleInfo): Int {
        // Bound roles with onlineType 3 get the "2" person icons and onlineType 1 gets the "1"
        // icons, picked by handleRoleType 0, 1 or 2; every other case gets a device icon, with the
        // bind-post variant when bindPostId() is true, e.g. onlineType 2 always yields a device
        // icon.
        return if (role.onlineType == 3 && role.isBind.orFalse()) {
            if (role.handleRoleType() == 0) {
                R.mipmap.marker_man_obligation2
            } else if (role.handleRoleType() == 1) {
                R.mipmap.marker_man_duty2
            } else if (role.handleRoleType() == 2) {
                R.mipmap.marker_man_police2
            } else if (!role.bindPostId()) {
                R.mipmap.marker_device
            } else {
                R.mipmap.marker_decive_bind_post
            }
        } else {
            if (role.onlineType == 2) {
                if (!role.bindPostId()) {
                    R.mipmap.marker_device
                } else {
                    R.mipmap.marker_decive_bind_post
                }
            } else {
                if (role.onlineType == 1) {
                    if (role.handleRoleType() == 0) {
                        R.mipmap.marker_man_obligation1
                    } else if (role.handleRoleType() == 1) {
                        R.mipmap.marker_man_duty1
                    } else if (role.handleRoleType() == 2) {
                        R.mipmap.marker_man_police1
                    } else if (!role.bindPostId()) {
                        R.mipmap.marker_device
                    } else {
                        R.mipmap.marker_decive_bind_post
                    }
                } else {
                    if (!role.bindPostId()) {
                        R.mipmap.marker_device
                    } else {
                        R.mipmap.marker_decive_bind_post
                    }
                }
            }
        }
    }

    private fun createMarkerBitmap(title: String, iconResId: Int, bgIconResId: Int): Bitmap {
        // The icon is decoded at the shared marker size and drawn over the background resource,
        // with the title above it; the car marker passes 0 as background and an empty title.
        return MarkerBitmapBuilder2()
            .setIcon(BitmapUtils.decodeResource(iconResId, MapCacheDirs.iconSizePx))
            .setTitleAndSnippet(title, "")
            .setIconResource(bgIconResId)
            .buildBitmap()
    }

    fun updateFloatTitle(peopleNumber: Int, deviceNumber: Int) {
        // The floating counts panel starts hidden and is shown by the first call.
        if (llFloatTitle.visibility == View.GONE) {
            llFloatTitle.visibility = View.VISIBLE
        }
        tvPersonNumber.text = "在岗人员：$peopleNumber "
        tvDeviceNumber.text = "在线设备：$deviceNumber "
    }

    // Centers the map once, on the user's aggregate area or on the loaded roles
    fun firstCenter(available: List<RoleInfo>?) {
        // Runs only once and only when roles, area clusters and the ready flag are all present;
        // until then each call is a no-op and firstLoad stays true.
        if (firstLoad && !available.isNullOrEmpty()
            && areaClusters?.isNotEmpty().orFalse() && areaClustersReady) {
            if (isAggregate) {
                val areas = areaClusters
                if (areas != null) {
                    val data = SpUtils.getUserInfo()?.data
                    // The user's aggregate area is matched to a cluster by name; centerPointY is
                    // latitude and centerPointX longitude.
                    val selectedArea = areas.find { area -> data?.aggregateArea?.equals(area.name).orFalse() }
                    if (selectedArea == null || !GeoUtils.isValidCoordinate(LatLng(selectedArea.centerPointY.orZero(), selectedArea.centerPointX.orZero()))) {
                        val geoSpan = GeoSpan()
                        // With no matching area or an invalid centre, the camera fits the fixed
                        // southWest and northEast span of PelbevikMapView.
                        geoSpan.include(PelbevikMapView.southWest)
                        geoSpan.include(PelbevikMapView.northEast)
                        mvMap.zoomToGeoSpanWithPadding(geoSpan, DensityUtil.dpToPx(30f), DensityUtil.dpToPx(80f))
                        mvMap.autoMoveToMyLocation = false
                    } else {
                        val geoSpan = GeoSpan()
                        // The four corners are the centre plus or minus the bounds, e.g. centre
                        // (30, 120) with boundsHeight 0.1 and boundsWidth 0.2 spans latitudes 29.9
                        // to 30.1 and longitudes 119.8 to 120.2.
                        geoSpan.include(LatLng(selectedArea.centerPointY.orZero() + selectedArea.boundsHeight.orZero(), selectedArea.centerPointX.orZero() + selectedArea.boundsWidth.orZero()))
                        geoSpan.include(LatLng(selectedArea.centerPointY.orZero() + selectedArea.boundsHeight.orZero(), selectedArea.centerPointX.orZero() - selectedArea.boundsWidth.orZero()))
                        geoSpan.include(LatLng(selectedArea.centerPointY.orZero() - selectedArea.boundsHeight.orZero(), selectedArea.centerPointX.orZero() + selectedArea.boundsWidth.orZero()))
                        geoSpan.include(LatLng(selectedArea.centerPointY.orZero() - selectedArea.boundsHeight.orZero(), selectedArea.centerPointX.orZero() - selectedArea.boundsWidth.orZero()))
                        mvMap.zoomToGeoSpanWithPadding(geoSpan, DensityUtil.dpToPx(30f), DensityUtil.dpToPx(80f))
                        mvMap.autoMoveToMyLocation = false
                    }
                }
            } else {
                moveCameraToRoles(available)
            }
            // A marker rebuild is queued after the camera move, so the first markers are drawn for
            // the new zoom band.
            refreshMarkers()
            firstLoad = false
        }
    }

    fun showAreaClusterMarkers(onlineRoles: List<RoleInfo>?, checks: ArrayList<Byte>) {
        LogUtil.debug("------------showAreaClusterMarkers--------------")
        // Markers are only added here; removing the previous set is left to
        // removeAreaClusterMarkers, which updateMarkers calls first.
        updateAreaClusterMarkers(onlineRoles, checks)
    }

    fun isDeviceRoleType(role: RoleInfo): Boolean {
        // Bound roles are devices when onlineType is 3 or 2; unbound roles when roleType is 3.
        return if (role.isBind) {
            role.onlineType == 3 || role.onlineType == 2
        } else {
            role.roleType == 3
        }
    }

    fun getMarkerIcon(role: RoleInfo, markerPriority: Int = 0): MarkerIconInfo {
        // Every role icon uses the shared size and the same offsets of 10dp and 5dp, with the
        // caller's priority.
        return MarkerIconInfo(getMarkerResId(role), MapCacheDirs.iconSizePx, markerPriority)
            .setXOffset(DensityUtil.dpToPx(10f)).setYOffset(DensityUtil.dpToPx(5f))
    }

    private fun showSearchMarker(roleInfo: RoleInfo) {
        removeSearchMarker()
        var title = roleInfo.name
        if (roleInfo.isBind && roleInfo.onlineType == 2) {
            // For a bound role with onlineType 2 the title is the bound device name, else the
            // serial number, else the role name.
            title = if (!TextUtils.isEmpty(roleInfo.bindDeviceName)) roleInfo.bindDeviceName!!
            else if (!TextUtils.isEmpty(roleInfo.serialNumber)) roleInfo.serialNumber!!
            else roleInfo.name
        }
        // The previous search marker is removed first, so at most one is on the map.
        mSearchMarker = MapMarkerItem(this, roleInfo, title, roleInfo.latLng, getMarkerIcon(roleInfo), title, "", 60)
        mSearchMarker?.apply {
            setAnchor(0.5f, 1.0f)
            setFlat(true)
            position = roleInfo.latLng
            // The info window offset uses the title background picked by handleRoleType.
            setInfoWindowOffset(getTitleBackgroundResId(roleInfo.handleRoleType()))
            attach(mvMap)
        }
    }

    fun getDepartCenterLocation(departId: Int) {
        if (NetworkUtil.isUsable()) {
            // The result goes to DepartCenterLocationCallback; offline, only a toast is shown.
            HttpApi.instance.getDepartCenter(this, departId, DepartCenterLocationCallback(this))
        } else {
            showToast("当前网络不可用，请稍后再试", true)
        }
    }

    // Each zoom band shows the clusters of one administrative level with its device and person counts
    private fun updateAreaClusterMarkers(onlineRoles: List<RoleInfo>?, checks: ArrayList<Byte>) {
        // Returns early without touching the counts when the scheduling data or the cluster list
        // is missing.
        if (schedulingInfo == null || schedulingInfo?.onlines.isNullOrEmpty() || areaClusters.isNullOrEmpty()) {
            return
        }
        areaClusters?.forEach { area ->
            area.deviceNums = 0
            // Counts are reset for every area, so an area that no zoom branch matches keeps zero
            // and gets no marker; from zoom 14 up no branch matches at all.
            area.personNums = 0
            var centerLatLng = null as LatLng?
            if (isUpperMidZoomLevel() && area.type == "派出所") {
                // In the upper mid band each 派出所 area counts roles whose withInPoliceStationId
                // equals its id, e.g. checks [1] with one matching type-1 person and one matching
                // device gives personNums 1 and deviceNums 0.
                centerLatLng = LatLng(area.centerPointY.orZero(), area.centerPointX.orZero())
                if (!onlineRoles.isNullOrEmpty() && checks.isNotEmpty()) {
                    var deviceNumber = 0
                    onlineRoles.forEach {
                        if (it.withInPoliceStationId == area.id && isDeviceRoleType(it)
                            && checks.contains(3.toByte())) {
                            deviceNumber += 1
                        }
                    }
                    area.deviceNums = deviceNumber
                    var personNumber = 0
                    onlineRoles.forEach {
                        if (it.withInPoliceStationId == area.id && it.isPersonRole && checks.contains(it.handleRoleType().toByte())) {
                            personNumber += 1
                        }
                    }
                    area.personNums = personNumber
                }
            } else if (isLowerMidZoomLevel() && area.type == "分局") {
                // The lower mid band does the same for 分局 areas using withInPoliceBranchId.
                centerLatLng = LatLng(area.centerPointY.orZero(), area.centerPointX.orZero())
                if (!onlineRoles.isNullOrEmpty() && checks.isNotEmpty()) {
                    var deviceNumber = 0
                    onlineRoles.forEach {
                        if (it.withInPoliceBranchId == area.id && isDeviceRoleType(it)
                            && checks.contains(3.toByte())) {
                            deviceNumber += 1
                        }
                    }
                    area.deviceNums = deviceNumber
                    var personNumber = 0
                    onlineRoles.forEach {
                        if (it.withInPoliceBranchId == area.id && it.isPersonRole && checks.contains(it.handleRoleType().toByte())) {
                            personNumber += 1
                        }
                    }
                    area.personNums = personNumber
                }
            } else if (isFarZoomLevel() && area.type == "市局") {
                // At far zoom a 市局 area counts every online role, with no id match.
                centerLatLng = LatLng(area.centerPointY.orZero(), area.centerPointX.orZero())
                if (!onlineRoles.isNullOrEmpty() && checks.isNotEmpty()) {
                    var deviceNumber = 0
                    onlineRoles.forEach {
                        if (isDeviceRoleType(it) && checks.contains(3.toByte())) {
                            deviceNumber += 1
                        }
                    }
                    area.deviceNums = deviceNumber
                    var personNumber = 0
                    onlineRoles.forEach {
                        if (it.isPersonRole && checks.contains(it.handleRoleType().toByte())) {
                            personNumber += 1
                        }
                    }
                    area.personNums = personNumber
                }
            }
            // A marker is drawn only when some count is positive and the centre is valid; it is
            // converted to GCJ-02 and tagged with its area.
            if ((area.deviceNums.orZero() > 0 || area.personNums.orZero() > 0)
                && centerLatLng != null && GeoUtils.isValidCoordinate(centerLatLng)) {
                val marker = MarkerOptions()
                marker.position(GeoUtils.gpsToGcj(centerLatLng))
                marker.icon(BitmapDescriptorFactory.fromView(createAreaClusterView(area)))
                marker.anchor(0.5f, 0.5f)
                mvMap.addMarker2(marker).apply {
                    areaClusterMarkers.add(this)
                    `object` = area
                }
            }
        }
    }

    private fun createAreaClusterView(areasCluster: AreasCluster): View {
        // The view is inflated without a parent, because it is only turned into a bitmap by
        // BitmapDescriptorFactory.fromView and never added to the layout.
        val view = layoutInflater.inflate(R.layout.view_areas_cluster, null)
        val polices = view.findViewById<TextView>(R.id.tvPolices)
        val devices = view.findViewById<TextView>(R.id.tvDevices)
        val policeName = view.findViewById<TextView>(R.id.tvPoliceName)
        devices.text = areasCluster.deviceNums?.orZero().toString()
        polices.text = areasCluster.personNums?.orZero().toString()
        policeName.text = areasCluster.name
        return view
    }

    fun getTitleBackgroundResId(roleType: Int): Int {
        // Codes 0, 1 and 2 pick the person title backgrounds; any other value gets the device
        // background.
        return when (roleType) {
            0 -> R.mipmap.marker_bg_obligation
            1 -> R.mipmap.marker_bg_duty
            2 -> R.mipmap.marker_bg_police
            else -> R.mipmap.marker_bg_device
        }
    }

    companion object {
        /**
         * These codes select the two branches in onActivityResult.
         */
        const val RequestCodeRoleTypes = 0
        const val RequestCodeDepartments = 1
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent()
            // Started through IntentUtils with an explicit class, so any Context can launch the
            // screen.
            intent.setClass(context, MapActivity::class.java)
            IntentUtils.startActivity(context, intent)
        }
    }
}
