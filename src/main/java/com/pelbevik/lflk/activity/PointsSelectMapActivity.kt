/*
 * Shows the points carried in a MapResult on the map, or lets the user pick them when the
 * MapResult arrives with no points. onCreate reads the MapResult and title type from the intent,
 * then refreshMapView uses mMapResult.type to choose a distance line, a filled polygon or a single
 * marker, creating each overlay lazily and attaching it to mMapView. In picking mode the layout's
 * centre icon and button rows get listener objects built with this activity, which can reach
 * mMapResult, distanceMeasure, pathOverlay, setDistance and updateButtons. tvInfo is shared: it
 * shows a prompt, a formatted distance or a polygon area, whichever was written last.
 */
package com.pelbevik.lflk.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.permission.rom.PermissionHelper
import com.amap.api.maps.model.LatLng
import com.pelbevik.common.cache.MapCacheDirs
import com.pelbevik.common.cache.overlay.amap.DistanceMeasure
import com.pelbevik.common.map.marker.BaseMarker
import com.pelbevik.common.map.overlay.polygon.PathOverlay
import com.pelbevik.common.map.model.MarkerIconInfo
import com.pelbevik.common.util.AppContext
import com.pelbevik.common.util.FormatUtils
import com.pelbevik.common.util.IntentUtils
import com.pelbevik.app.R
import com.pelbevik.lflk.model.MapResult
import com.pelbevik.lflk.utils.GpsUtil
import com.pelbevik.lflk.utils.Utils
import com.pelbevik.lflk.view.map.MapViewWithButton
import com.yanzhenjie.permission.Permission
import kotlinx.android.synthetic.main.activity_points_select_map.*

/**
 * 编辑地图数据
 */
class PointsSelectMapActivity : TemplateActivity() {
    companion object {
        /** 地图结果  */
        const val EXTRA_RESULT = "EXTRA_RESULT"

        const val EXTRA_SHOW_TITLE = "EXTRA_SHOW_TITLE"

        /** 选择 */
        const val TITLETYPE_SELECT = 0
        /** 查看 */
        const val TITLETYPE_CHECK = 1

        /**
         * Type codes compared with mMapResult.type; they stay private and are read from outside
         * through the getters below.
         */
        private val TYPE_POINT = 1
        private val TYPE_LINE = 2
        private val TYPE_PLANE = 3
        private val TYPE_POLYGON = 4
        private val TYPE_CIRCLE = 5

        fun getTypePlane(): Int {
            return TYPE_PLANE
        }

        fun getTypeLine(): Int {
            return TYPE_LINE
        }

        fun getTypePolygon(): Int {
            return TYPE_POLYGON
        }

        fun getTypePoint(): Int {
            return TYPE_POINT
        }

        fun getTypeCircle(): Int {
            return TYPE_CIRCLE
        }

        /**
         * titleType only matters when the MapResult has no title: TITLETYPE_CHECK gives the
         * viewing title and any other value the selecting one.
         */
        fun launch(context: Context, mMapResult: MapResult, titleType: Int) {
            val intent = Intent()
            intent.setClass(context, PointsSelectMapActivity::class.java)
            intent.putExtra(PointsSelectMapActivity.EXTRA_RESULT, mMapResult)
            intent.putExtra(PointsSelectMapActivity.EXTRA_SHOW_TITLE, titleType)
            IntentUtils.startActivity(context, intent)
        }
    }

    /** 地图信息  */
    internal lateinit var mMapResult: MapResult

    // Set by refreshMapView to whether the MapResult arrived with at least one point.
    private var hasPoints: Boolean = false

    private var mMarker: BaseMarker? = null

    // Created lazily by initDistanceLine and set back to null by clearDistanceLine, so null means
    // no line is on the map.
    internal var mDistanceLine: DistanceMeasure? = null
    internal val distanceMeasure get() = mDistanceLine
    // Last value passed to setDistance.
    private var distance: Double = 0.toDouble()

    // 多边形填充（带拐点）
    internal var mPolygonFillWithDot: PathOverlay? = null
    // Read-only view of mPolygonFillWithDot for listener classes in this module; null until
    // initPolygonFill runs.
    internal val pathOverlay get() = mPolygonFillWithDot

    // A single listener instance, created with the activity, is handed to every DistanceMeasure
    // that initDistanceLine builds.
    private val mDistanceListener: DistanceMeasure.DistanceListener = DistanceChangeListener(this)

    /**
     * 显示中心点标记图标
     *
     * @param centerPoint 中心点的位置
     */
    private fun showCenterMarker(centerPoint: LatLng) {
        // The marker is created and attached once, and later calls only move it, so repeated calls
        // never stack markers; anchors of 0.5, 0.5 centre the icon on the point.
        if (mMarker == null) {
            mMarker = LocationOverlay(centerPoint, centerPoint, MarkerIconInfo(R.mipmap.icon_marker, MapCacheDirs.iconSizePx, 0), "", "", 0.5f, 0.5f)
            mMarker!!.attach(mMapView)
        } else {
            mMarker!!.setPosition(centerPoint)
        }
    }

    /**
     * 初始化距离线
     */
    private fun initDistanceLine() {
        // Does nothing if a line already exists; a new line also resets tvInfo through
        // setDistance(0.0), so this must run after setContentView.
        if (mDistanceLine == null) {
            mDistanceLine = DistanceMeasure(mDistanceListener)
            mDistanceLine!!.attach(mMapView)
            setDistance(0.0)
        }

    }

    /** 初始化填充 */
    private fun initPolygonFill() {
        if (mPolygonFillWithDot == null) {
            // Built with two ARGB colour ints and attached once; later calls reuse the same
            // overlay.
            mPolygonFillWithDot = PointIconProvider(0x55000000, 0xFFD0021B.toInt())
            mPolygonFillWithDot!!.attach(mMapView)
        }
    }

    /**
     * 刷新地图界面
     */
    private fun refreshMapView() {
        mMapView.addMyLocationButton()

        val pointList = mMapResult.points
        // Non-empty points mean display mode: every picking control is hidden, and auto-moving to
        // the user's location is switched off so the camera stays on the loaded data.
        if (pointList != null && pointList.size > 0) {
            hasPoints = true

            findViewById<LinearLayout>(R.id.lyPlaneCtrl).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.lyPointCtrl).visibility = View.GONE

            findViewById<ImageView>(R.id.ivCenterMarker).visibility = View.GONE
            findViewById<TextView>(R.id.tvInfo).visibility = View.GONE

            mMapView.setAutoMoveToMyLocation(false)

            val curType = mMapResult.type
            if (curType == TYPE_LINE) {
                initDistanceLine()
                // Here the line only displays the loaded points; it is disabled right after
                // creation.
                mDistanceLine!!.setEnabled(false)

                val llList = ArrayList<LatLng>()
                for (p in mMapResult.points!!) {
                    llList.add(LatLng(p.lat, p.lng, false))
                }
                mDistanceLine!!.addPoints(llList)
                this@PointsSelectMapActivity.findViewById<MapViewWithButton>(R.id.mMapView).setMapElements(llList)
            } else if (curType == TYPE_POLYGON) {
                initPolygonFill()

                val llList = ArrayList<LatLng>()
                for (p in mMapResult.points!!) {
                    llList.add(LatLng(p.lat, p.lng, false))
                }
                mPolygonFillWithDot!!.addPoints(llList)

                this@PointsSelectMapActivity.findViewById<MapViewWithButton>(R.id.mMapView).setMapElements(llList)
            } else {
                // 显示点的标记，并将地图中心移动到当前点
                val llPoint = mMapResult.points!![0].toLatLng()
                // Only the first point is shown and the rest of the list is ignored; every type
                // other than TYPE_LINE or TYPE_POLYGON, including TYPE_POINT, TYPE_PLANE and
                // TYPE_CIRCLE, ends up in this branch.
                showCenterMarker(llPoint)

                this@PointsSelectMapActivity.findViewById<MapViewWithButton>(R.id.mMapView).setCenter(llPoint)
            }
        } else {
            // Null or empty points mean picking mode: the centre icon and tvInfo are shown, and
            // the type decides which control row and click listeners apply.
            hasPoints = false

            findViewById<ImageView>(R.id.ivCenterMarker).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvInfo).visibility = View.VISIBLE

            val curType = mMapResult.type
            // Lines and polygons share the lyPlaneCtrl row (icon tap, reset, add, finish) but wire
            // different listener classes to it.
            if (curType == TYPE_LINE) {
                findViewById<LinearLayout>(R.id.lyPlaneCtrl).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.lyPointCtrl).visibility = View.GONE

                tvInfo.text = "拖动地图，点击图标或“添加”确定点"

                initDistanceLine()
                mDistanceLine!!.setEnabled(false)

                findViewById<ImageView>(R.id.ivCenterMarker).setOnClickListener(PointsSelectCenterPointClick(this@PointsSelectMapActivity))
                findViewById<TextView>(R.id.tvResetPoint).setOnClickListener(PointsSelectClearClick(this@PointsSelectMapActivity))
                findViewById<TextView>(R.id.tvAddPoint).setOnClickListener(PointsSelectCenterPointTapListener(this@PointsSelectMapActivity))
                findViewById<TextView>(R.id.tvFinishPoint).setOnClickListener(PointsSelectDoneClick(this@PointsSelectMapActivity))
            } else if (curType == TYPE_POLYGON) {
                findViewById<LinearLayout>(R.id.lyPlaneCtrl).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.lyPointCtrl).visibility = View.GONE

                tvInfo.text = "拖动地图，点击图标或“添加”确定点"

                initPolygonFill()

                findViewById<ImageView>(R.id.ivCenterMarker).setOnClickListener(PointsSelectCenterMarkerClick(this@PointsSelectMapActivity))
                findViewById<TextView>(R.id.tvResetPoint).setOnClickListener(PointsSelectCancelClick(this@PointsSelectMapActivity))
                findViewById<TextView>(R.id.tvAddPoint).setOnClickListener(PointsSelectConfirmCenterClick(this@PointsSelectMapActivity))
                findViewById<TextView>(R.id.tvFinishPoint).setOnClickListener(FinishSelectClickListener(this@PointsSelectMapActivity))
            } else {
                // Any other type uses the lyPointCtrl row instead, and the centre icon gets no
                // click listener.
                findViewById<LinearLayout>(R.id.lyPlaneCtrl).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.lyPointCtrl).visibility = View.VISIBLE

                tvInfo.text = "拖动地图，点击“完成”确定点"

                findViewById<RelativeLayout>(R.id.lyPointCtrl).setOnClickListener(CenterPointConfirmListener(this@PointsSelectMapActivity))
            }
        }
    }

    /**
     * 重置地图界面
     */
    private fun resetMapView() {
        // Called from onCreate before refreshMapView, so the default zoom button is added before
        // the my-location button.
        mMapView.addDefaultZoomButton()
    }

    /**
     * 清除距离线并更新显示
     */
    private fun clearDistanceLine() {
        // Removes the line and nulls the field so that initDistanceLine builds a fresh one; tvInfo
        // is reset even when no line existed.
        if (mDistanceLine != null) {
            mDistanceLine!!.remove()
            mDistanceLine = null
        }
        setDistance(0.0)
    }

    /**
     * 清除中心点标记
     */
    private fun clearMarker() {
        if (mMarker != null) {
            mMarker!!.remove()
            mMarker = null
        }
    }

    /** 清除多边形填充 */
    private fun clearPolygonFill() {
        // Same pattern as clearDistanceLine: remove the overlay, then null it so that
        // initPolygonFill creates a new one.
        if (mPolygonFillWithDot != null) {
            mPolygonFillWithDot!!.remove()
            mPolygonFillWithDot = null
        }
    }

    internal fun updateButtons() {
        // An area needs at least three vertices, and with fewer or no polygon tvInfo falls back to
        // the prompt; the same unit argument 0 goes to both the value conversion and the unit name
        // so they agree.
        if (mPolygonFillWithDot != null && mPolygonFillWithDot!!.getPoints().size >= 3) {
            val area = Utils.ploygonArea(mPolygonFillWithDot!!.getPoints())
            val areaStr = FormatUtils.convertAreaValue(area, 0)
            val unitName = FormatUtils.getAreaUnitName(0)
            tvInfo.text = areaStr + " " + unitName
        } else {
            tvInfo.text = "拖动地图，点击图标或“添加”确定点"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_points_select_map)

        // The location permission and GPS checks run with empty callbacks, so the screen carries
        // on whatever the outcome.
        PermissionHelper.requestLocationPermissions(AppContext.getContext()) { }
        GpsUtil.checkGps(this)
        PermissionHelper.requestPermissionsWithDialog(
            this, Permission.Group.LOCATION, "权限提示",
            "没有获取到定位权限，请到手机权限管理界面开启相关设置，否则定位功能无法使用！") { }

        // The cast throws if the extra is missing or not a MapResult, so callers should start this
        // screen through launch.
        mMapResult = intent.getSerializableExtra(EXTRA_RESULT) as MapResult

        val titleType = intent.getIntExtra(EXTRA_SHOW_TITLE, TITLETYPE_SELECT)
        mTitleBar.addBackButton(this)
        // A non-empty MapResult.title wins; otherwise the title depends on titleType.
        var showTitle: String? = null
        if (!TextUtils.isEmpty(mMapResult.title)) {
            showTitle = mMapResult.title
        } else if (titleType == TITLETYPE_CHECK) {
            showTitle = "查看岗位点"
        } else {
            showTitle = "选择岗位点"
        }
        mTitleBar.setTextCenter(showTitle)

        // setContentView must come before both calls, because refreshMapView looks up views and
        // writes tvInfo.
        resetMapView()
        refreshMapView()
    }

    internal fun setDistance(distance: Double) {
        this.distance = distance
        // Only positive distances are shown, and zero or a negative value restores the prompt; the
        // value is truncated to an Int first, so 1234.9 becomes 1234, and the returned array is
        // joined as value then unit.
        if (this.distance > 0) {
            val disArr = FormatUtils.formatDistanceUnitsDefault(this.distance.toInt())
            tvInfo.text = disArr[0] + disArr[1]
        } else {
            tvInfo.text = "拖动地图，点击图标或“添加”确定点"
        }
    }
}
