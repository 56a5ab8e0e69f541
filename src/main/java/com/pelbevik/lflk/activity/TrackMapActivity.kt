/*
 * Shows one role's recorded track on a map for a chosen date range. start() passes the RoleInfo in
 * the intent, and onCreate reads it or finishes. initViews sets the default range from the start
 * of today to now, and the first resume calls queryTrack, which hands results to
 * TrackLoadCallback. showTrack sums the track length off the UI thread. Back on the UI thread,
 * setTrackLine turns trackPoints into linePoints, draws the line and start marker, and zooms to
 * them. selectDate opens pickers that are each bounded by the other end of the range.
 */
package com.pelbevik.lflk.activity

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.amap.api.maps.model.LatLng
import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.app.R
import com.pelbevik.lflk.api.HttpApi
import com.pelbevik.lflk.model.RoleInfo
import com.pelbevik.lflk.model.TrackPointData
import com.pelbevik.common.cache.overlay.amap.AmapLine
import com.pelbevik.common.geo.GeoUtils
import com.pelbevik.common.map.marker.BaseMarker
import com.pelbevik.common.map.model.CoordinateCorrectType
import com.pelbevik.common.map.model.GeoSpan
import com.pelbevik.common.map.model.MarkerIconInfo
import com.pelbevik.common.util.DateUtils
import com.pelbevik.common.util.DensityUtil
import com.pelbevik.common.util.FormatUtils
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.tbulu.tools.ui.views.TrackPlaybackView

import kotlinx.android.synthetic.main.activity_track_map.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class TrackMapActivity : TemplateActivity() {
    /**
     * Range start in epoch millis; initViews sets it to DateUtils.startOfDay for today, and it
     * also bounds the end-date picker from below.
     */
    var startTime = 0L
	companion object {
		private val extraRoleInfoKey = "EXTRA_ROLE_INFO"

		/**
		 * The role travels as a Serializable extra under extraRoleInfoKey; a null role makes the
		 * new activity toast and finish.
		 */
		fun start(context: Context, roleInfo: RoleInfo?) {
			val intent = Intent()
			intent.setClass(context, TrackMapActivity::class.java)
			intent.putExtra(getExtraKey(), roleInfo)
			context.startActivity(intent)
		}

		fun getExtraKey(): String {
			return extraRoleInfoKey
		}
	}
	/**
	 * Opens the picker for the range start (index 0); EndDateClickListener below uses index 1.
	 */
	class StartDateClickListener(val view: TextView, val activity: TrackMapActivity) : View.OnClickListener {
		override fun onClick(v: View?) {
			activity.selectDate(0)
		}

	}

	class EndDateClickListener(val view: TextView, val activity: TrackMapActivity) : View.OnClickListener {
		override fun onClick(v: View?) {
			activity.selectDate(1)
		}

	}

	class FinishTrackMapClickListener(val activity: TrackMapActivity) : View.OnClickListener {
		override fun onClick(v: View?) {
			activity.finish()
		}

	}

	/**
	 * Range end in epoch millis; it starts as the current time and caps the start-date picker.
	 */
	var endTime = 0L
	private fun formatDate(date: Long): String =DateUtils.formatDate(date)

	private lateinit var mRoleInfo: RoleInfo
	/**
	 * Needs mRoleInfo to be already set because it reads the name, so onCreate calls it only after
	 * the extra is validated.
	 */
	private fun initViews(){
		mTitleBar.setTitle("轨迹查询")
		mTitleBar.setLeftButton(R.mipmap.title_back, R.color.black_474747,FinishTrackMapClickListener(this))
		mTrackPlaybackView = TrackPlaybackView(this, PlaybackProgressListener(this))
		tvDateStart.setOnClickListener(StartDateClickListener(tvDateStart,this))
		tvDateEnd.setOnClickListener(EndDateClickListener(tvDateEnd,this))
		mvMap.addToFloatLayout(mTrackPlaybackView!!)
		tvName.text = mRoleInfo.name
		val todayDate = DateUtils.toDateParts(System.currentTimeMillis())
		startTime = DateUtils.startOfDay(todayDate.year, todayDate.month, todayDate.day)
		endTime = System.currentTimeMillis()
		tvDateStart.text =formatDate(startTime)
		tvDateEnd.text =formatDate(endTime)
		// The playback panel stays hidden until showTrack has points to play.
		mTrackPlaybackView?.visibility = View.GONE
		// height of the panels covering the map, used as bottom padding when zooming to the track
		overlayHeight = measureView(rlDatas)[1].orZero() + measureView(mTrackPlaybackView)[1].orZero()
	}
	var mTrackPlaybackView: TrackPlaybackView?=null
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_track_map)
		// Uses the same key as start(); a missing extra ends the activity before any map setup
		// runs.
		val roleInfo = intent.getSerializableExtra(extraRoleInfoKey) as RoleInfo?
		if (roleInfo == null) {
			ToastUtils.showToast("信息获取失败！", false)
			finish()
			return
		} else {
			this.mRoleInfo = roleInfo
		}

		mvMap.addMyLocationButton()
		mvMap.addDefaultZoomButton()
		initViews()
	}
	private var overlayHeight = 0

	override fun onResume() {
		super.onResume()
		// Queries only while isFirstResume is set, so later resumes keep the track already shown.
		if (isFirstResume){
		    queryTrack()
		}
	}

    fun queryTrack() {
		showLoading("")
		// An unbound role queries its own id and a bound one queries bebindId (0 if null); the
		// second argument is 1 only when handleRoleType() returns 3.
		HttpApi.getTrackPoints(this, if(!mRoleInfo.isBind) mRoleInfo.id else mRoleInfo.bebindId.orZero(), if (mRoleInfo.handleRoleType() == 3) 1 else 0, startTime, endTime, TrackLoadCallback(this))
    }

	var trackPoints = ArrayList<TrackPointData>()
	private var trackLine: AmapLine? = null
	/**
	 * Does nothing until the map is ready. It replaces any previous line, creates the start marker
	 * only once, and on later calls just moves it.
	 */
	private fun drawTrackOverlays(){
		if (mvMap == null || !mvMap.isMapReady()) {
			return
		}
		clearLineOverlay()
		trackLine = AmapLine(0xFFE83410.toInt(), DensityUtil.dp2px(2f), 40).apply {
            attach(mvMap)
            // Points are added with the gps correction type.
            addPoints(linePoints, CoordinateCorrectType.gps)
            setArrowType(0)
            setDashed(false)
        }
		if (linePoints.isNotEmpty()) {
			if (startMarker == null) {
				startMarker =TrackPointItem(null, MarkerIconInfo(R.mipmap.ic_red_point, DensityUtil.dp2px(30f), 0), "", "", 0.5f, 1f).apply {
                    attach(mvMap)
                }
			}
			startMarker?.setPosition(linePoints[0])
		}
	}


	private fun clearLineOverlay() {
		trackLine?.remove()
		trackLine = null
	}
	var startMarker: BaseMarker? = null
	private fun clearStartMarker(){
		startMarker?.remove()
		startMarker=null
	}

	/**
	 * Length is the sum of haversine distances between consecutive points, e.g. A,B,C gives
	 * d(A,B)+d(B,C); one point gives 0. An empty list only resets the labels and leaves existing
	 * overlays in place.
	 */
	fun showTrack() {

		if (trackPoints.isNotEmpty()) {
			doAsync {
				var lat = trackPoints[0].latitude
				var lng = trackPoints[0].longitude
				var length = 0.0

				for (i in 1..trackPoints.size - 1) {
					length += GeoUtils.haversineDistance(lat, lng, trackPoints[i].latitude, trackPoints[i].longitude)
					lat = trackPoints[i].latitude
					lng = trackPoints[i].longitude
				}
				uiThread {
					// The length is truncated to whole metres before it is formatted.
					tvTrackLength.text = FormatUtils.formatMeterAuto(length.toInt()).toString()
					setTrackLine()
					tvTrackPoint.text = trackPoints.size.toString()
					mTrackPlaybackView?.visibility = View.VISIBLE
					mTrackPlaybackView?.setDatas(trackPoints)
				}
			}
		} else {
			tvTrackLength.text = "--"
			tvTrackPoint.text = "--"
		}
	}

	/**
	 * Removes both overlays and hides playback, but leaves trackPoints and linePoints as they are.
	 */
	fun clearTrack() {
		clearLineOverlay()
		clearStartMarker()

		tvTrackLength.text = "--"
		tvTrackPoint.text = "--"
		mTrackPlaybackView?.visibility = View.GONE

	}
	fun setTrackLine() {
		// linePoints is rebuilt before the map check, so it is current even when nothing gets
		// drawn.
		linePoints = toLatLngs(trackPoints)

        if (mvMap == null) return
        if (linePoints.isNotEmpty()) {
            drawTrackOverlays()
            val geoSpan = GeoSpan(linePoints)
            // The bottom padding keeps the track clear of the panels; if measuring gave 0, the
            // fixed 508 is used instead.
            mvMap.zoomToGeoSpanWithPadding(geoSpan, 0, if (overlayHeight <= 0) 508 else overlayHeight)
        }
    }
	var linePoints = ArrayList<LatLng>()
    /**
     * Keeps input order; LatLng's false flag skips coordinate range checking.
     */
    fun toLatLngs(linePoints: List<TrackPointData>): ArrayList<LatLng> {
        val list = ArrayList<LatLng>(linePoints.size)
        for (data in linePoints) {
            list.add(LatLng(data.latitude, data.longitude, false))
        }
        return list
    }
	private fun measureView(view: View?): IntArray {
		// A size of 0 with mode 0 (UNSPECIFIED) lets the view report its desired size even before
		// layout.
		val widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
		val heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
		view?.measure(widthSpec, heightSpec)
		// Returns [width, height], with both set to 0 for a null view.
		return intArrayOf(view?.measuredWidth.orZero(), view?.measuredHeight.orZero())
	}

	fun selectDate(index: Int) {
		val time = if (index == 1) {
			endTime
		} else {
			startTime
		}
		val date = DateUtils.toDateParts(time)
		val year = date.year
		// Converts DateUtils' month to the 0-based month that DatePickerDialog expects.
		val month = date.month - 1
		val day = date.day
		val dp = DatePickerDialog(this, DatePickListener(this, index), year, month, day)
		// The end may range from startTime to now and the start from 0 to endTime, so the range
		// cannot invert. DatePickListener receives the same index.
		if (index == 1) {
			dp.datePicker.maxDate = System.currentTimeMillis()
			dp.datePicker.minDate = startTime
		} else {
			dp.datePicker.maxDate = endTime
			dp.datePicker.minDate = 0
		}
		dp.show()
	}
}
