/*
 * Plays one device's live video stream full screen, with a session timer, stream quality and
 * volume controls, and push-to-talk laid over it. onCreate reads the user name, stream URL and
 * device id from the launching intent and builds the views and the player. It then either fetches
 * a stream URL for the user or reports the viewing to the server. Listener, callback and runnable
 * objects are built with this activity and call back into its public methods. elapsedSeconds and
 * limitSeconds drive the on-screen timer and the automatic finish. onDestroy tears down in order:
 * requests, runnables and the timer, then the talk session, the voice group, the push and the
 * player.
 */
package com.pelbevik.lflk.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pelbevik.app.ApiUrls
import com.pelbevik.app.R
import com.pelbevik.common.util.DeviceInfo
import com.pelbevik.common.util.HandlerUtil
import com.pelbevik.common.util.IntentUtils
import com.pelbevik.common.util.LogUtil
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.common.util.network.NetworkUtil
import com.pelbevik.lflk.api.HttpApi
import com.pelbevik.lflk.audio.talk.TalkManager
import com.pelbevik.lflk.message.MessageSender
import com.pelbevik.lflk.view.span.ClickableTextSpan
import com.pelbevik.lflk.event.EventTalking
import com.pelbevik.lflk.utils.http.OkHttpUtil
import com.pelbevik.lflk.view.player.EmptyControlVideo
import com.lzy.okgo.model.HttpParams
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.yanzhenjie.permission.Permission
import app.permission.rom.PermissionHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * 实时视频播放
 */
class LiveDisplayActivity : TemplateActivity() {

    private val TAG = "LiveDisplayActivity"
    /**
     * Built once per instance from ApiUrls.baseUrl(), then used by postSaveRecord as the endpoint
     * that records an opened viewing.
     */
    private val saveRecordUrl =
        ApiUrls.baseUrl() + "/mpmt-user/scheduling/save_app_open_video_record"

    var videoUrl: String? = null
    /**
     * Device id taken from the intent, defaulting to 0. It is sent as terminalUserId, passed to
     * startVoice and used to stop the device's push on destroy.
     */
    private var deviceId = 0
    var groupId = 0
    /**
     * Raised by one on each updateTimeDisplay call and compared against limitSeconds.
     */
    private var elapsedSeconds = 0
    /**
     * Quality index currently shown; choose returns early when the same index is picked again.
     */
    var showQuality = 0
    private var loadingAnimation: Animation? = null
    /**
     * Read by showControls: when false, hideControlsRunnable is posted at once.
     */
    var isLastShow: Boolean = true
    var username: String? = ""
    var postRetryCount: Byte = 0
    var unusedInt = 0
    var initialized = true
    var talkState = 0
    /**
     * Session length in seconds, 600 by default. choose can extend it; updateTimeDisplay finishes
     * the activity once elapsedSeconds reaches it.
     */
    private var limitSeconds = 10 * 60
    var controlsAutoHide = true

    /**
     * Decoded from the talking.gif asset only on first use, then reused for every later talking
     * event.
     */
    private val gifFromAssets: GifDrawable by lazy {
        GifDrawable(assets, "talking.gif")
    }

    /**
     * Order matters here: initViews loads loadingAnimation before setupPlayer calls showLoading,
     * and the player is built before any URL is fetched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_live_display)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        username = getIntentString(EXTRA_RESULT_USERNAME, "")
        videoUrl = getIntentString(EXTRA_RESULT_URL, "")
        deviceId = getIntentInteger(EXTRA_RESULT_DEVICEID, 0)
        // Without both a user name and a URL there is nothing to play or look up, so a data error
        // toast is shown and the screen closes.
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showToast("数据异常", false)
            finish()
            return
        }

        initViews()
        setupPlayer()

        // With a URL but no user name, the stream plays but no fetch or record request is sent.
        if (TextUtils.isEmpty(username)) return
        if (TextUtils.isEmpty(videoUrl)) {
            getRtmpUrl(username ?: "")
        } else {
            postSaveRecord()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Requests, runnables and the timer are stopped first so none of them fire against a closing
     * screen. Talk is then disabled and stopped before the voice group and the push are ended.
     */
    override fun onDestroy() {
        super.onDestroy()
        OkHttpUtil.cancelRequest(this)
        HandlerUtil.removeCallbacks(hideControlsRunnable)
        HandlerUtil.removeCallbacks(showControlsRunnable)
        cancelTimer()
        TalkManager.getInstance().setEnabled(false)
        TalkManager.getInstance().stopTalk()
        // Sends stopVoice only when groupId is positive and the network is usable.
        requestPlayback()
        releasePlayer()
    }

    /**
     * The player callback is cleared before all videos are released, so LivePlayerListener is no
     * longer registered during the release.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        findViewById<EmptyControlVideo>(R.id.gsyvideoplayer).setVideoAllCallBack(null)
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * EventBus delivers this on the main thread, so the talk icon can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventTalking) {
        updateLiveIcon(event.isTalking)
    }

    /**
     * Created at construction and holding this activity; startTimer and cancelTimer share this one
     * instance.
     */
    private val pollRunnable = LiveDisplayRefreshTask(this)

    /**
     * Removing before posting keeps at most one pending copy of this runnable, due one second
     * later.
     */
    fun startTimer() {
        HandlerUtil.removeCallbacks(pollRunnable)
        HandlerUtil.postDelayed(pollRunnable, 1000L)
    }

    private fun cancelTimer() {
        HandlerUtil.removeCallbacks(pollRunnable)
    }

    /**
     * Wires every control to a listener object constructed with this activity.
     */
    private fun initViews() {
        mTitleBar.visibility = View.GONE
        loadLoadingAnimation()

        //控制视频声音播放
        findViewById<ImageView>(R.id.ivDisplayVolume).setOnClickListener(
            VolumeToggleListener(this)
        )
        findViewById<ImageView>(R.id.ivCloseDisplay).setOnClickListener(
            LiveDisplayFinishListener(this)
        )

        setUnderline(findViewById(R.id.tvAddDisplayTime), Color.WHITE)
        setUnderline(findViewById(R.id.tvDisplayQuality), Color.WHITE)
        setUnderline(findViewById(R.id.tvCloseLiveTalk), resources.getColor(R.color.red_FF3D49))

        //修改视频质量
        findViewById<TextView>(R.id.tvDisplayQuality).setOnClickListener(
            LiveDisplayActionListener(this)
        )
        //增加播放时间
        findViewById<TextView>(R.id.tvAddDisplayTime).setOnClickListener(
            LiveDisplayClickListener2(this)
        )

        findViewById<DrawerLayout>(R.id.dlMenu).setDrawerListener(LiveDisplayDrawerListener(this))
        // A scrim colour of 0 is fully transparent, so the video stays visible while the right
        // drawer is open.
        findViewById<DrawerLayout>(R.id.dlMenu).setScrimColor(0)

        findViewById<LinearLayout>(R.id.llTalking).setOnTouchListener(LiveDisplayTouchListener2(this))
        findViewById<RelativeLayout>(R.id.rlLiveTalking).setOnClickListener(LiveTalkingClickListener(this))
        findViewById<TextView>(R.id.tvCloseLiveTalk).setOnClickListener(LiveDisplayClickListener(this))
        findViewById<RelativeLayout>(R.id.rlPress).setOnTouchListener(LiveDisplayTouchListener(this))
        // 点击画面显示控制件，延时后再次隐藏
        findViewById<EmptyControlVideo>(R.id.gsyvideoplayer).setOnClickListener {
            showControls()
            // Posting hideControls, rather than calling it, queues it behind any runnable
            // showControls just posted. It then schedules hideControlsRunnable again for five
            // seconds later.
            HandlerUtil.post { hideControls() }
        }
    }

    /**
     * Replaces the view's text with a SpannableString that carries a ClickableTextSpan in the
     * given colour over the whole text.
     */
    fun setUnderline(tv: TextView, color: Int) {
        val str = tv.text
        val builder = SpannableString(str)
        val span = ClickableTextSpan(color)
        // SPAN_EXCLUSIVE_INCLUSIVE makes text later inserted at the end fall inside the span.
        builder.setSpan(span, 0, str.toString().length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv.text = builder
    }

    private fun loadLoadingAnimation() {
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation)
    }

    /**
     * Posts the device IMEI and deviceId to saveRecordUrl. Called only when a URL arrived with the
     * intent.
     */
    fun postSaveRecord() {
        val imei = DeviceInfo.getDeviceImei()
        LogUtil.debug(
            "jdoe: IEMI码= $imei, 设备deviceId= $deviceId, 服务器地址= $saveRecordUrl"
        )
        val params = HttpParams()
        // The spread of an empty Boolean array passes no replace flag, so HttpParams uses its own
        // default.
        params.put("imei", imei, *booleanArrayOf())
        params.put("terminalUserId", deviceId, *booleanArrayOf())
        doPost(saveRecordUrl, params)
    }

    /**
     * The first argument of each VideoOptionModel is the option category (1 format, 2 codec, 4
     * player). The list must be set on GSYVideoManager before the player is built and set up.
     */
    private fun setupPlayerOptions() {
        val options = ArrayList<VideoOptionModel>()
        //强制start-on-prepared为非自动播放，通过onPrepared回调自动播放
        options.add(
            VideoOptionModel(
                4, "start-on-prepared", 0
            )
        )
        options.add(VideoOptionModel(1, "http-detect-range-support", 0))
        //设置最大分析时长(没经验者勿改)
        options.add(VideoOptionModel(1, "analyzemaxduration", 100))
        //单位us,这个参数会影响视频的降级与升级， 增加这个解码快
        options.add(VideoOptionModel(1, "analyzeduration", 1))
        //这个参数会影响画面出来的速度，默认500000降低这个数据提供直播的秒开率
        options.add(VideoOptionModel(1, "probesize", 1024 * 10))
        //可以缩短开流时间
        options.add(VideoOptionModel(1, "flush_packets", 1))
        //跳帧开关 1是开 0是关
        options.add(VideoOptionModel(4, "packet-buffering", 0))
        options.add(VideoOptionModel(4, "framedrop", 1))
        //设置重连次数
        options.add(VideoOptionModel(4, "reconnect", 10))
        //跳过环路滤波，节省CPU资源
        options.add(VideoOptionModel(2, "skip_loop_filter", 48))
        // Replaces the manager's option list as a whole; it does not add to earlier options.
        GSYVideoManager.instance().setOptionModelList(options)
    }

    /**
     * The loading image is shown first and stays until hideLoading is called.
     */
    private fun setupPlayer() {
        showLoading()
        //重新赋值
        PlayerFactory.setPlayManager(com.shuyu.gsyvideoplayer.e.c_2::class.java)
        // Options are applied before the builder runs so the player picks them up on setup.
        setupPlayerOptions()
        GSYVideoOptionBuilder().setThumbImageView(null).setHideKey(true)
            .setShowFullAnimation(false).setAutoFullWithSize(true).setNeedShowWifiTip(false)
            .setRotateViewAuto(false).setIsTouchWiget(false).setLockLand(false)
            .setLooping(false).setIsTouchWiget(false).setIsTouchWigetFull(true)
            .setShowFullAnimation(false).setRotateWithSystem(false).setCacheWithPlay(false)
            .setNeedLockFull(true).setSoundTouch(false).setThumbPlay(false).setSetUpLazy(false)
            .setStartAfterPrepared(true).setReleaseWhenLossAudio(true)
            .setVideoAllCallBack(LivePlayerListener(this)).build(findViewById(R.id.gsyvideoplayer))
        GSYVideoType.setShowType(1)
        // Playback starts here only when the intent carried a URL. Any exception from setUp or
        // startPlayLogic is printed and not rethrown.
        if (!TextUtils.isEmpty(videoUrl)) {
            try {
                findViewById<EmptyControlVideo>(R.id.gsyvideoplayer).setUp(videoUrl, true, "")
                findViewById<EmptyControlVideo>(R.id.gsyvideoplayer).startPlayLogic()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Talk needs both a usable network and a positive MessageSender.requestId. Only then is the
     * tip shown and startVoice requested, with StartTalkCallback handling the reply.
     */
    fun startTalking() {
        //对讲
        if (NetworkUtil.isUsable() && MessageSender.requestId > 0) {
            findViewById<TextView>(R.id.tvTalkingTip).visibility = View.VISIBLE
            HttpApi.instance.startVoice(
                this,
                1,
                MessageSender.requestId,
                deviceId.toString(),
                StartTalkCallback(this)
            )
        } else {
            // Re-enables the talk button so the user can press it again after the failure toast.
            findViewById<RelativeLayout>(R.id.rlLiveTalking).isEnabled = true
            ToastUtils.showToast("暂时无法连线，请稍后", false)
            // When no request id exists yet, the device IMEI is sent as a text message.
            if (MessageSender.requestId <= 0) {
                MessageSender.sendText(DeviceInfo.getDeviceImei())
            }
        }
    }

    /**
     * Showing slides view up from one height below to 0 and tool down from one height above to 0;
     * hiding reverses both. Each animation takes 200 ms. Heights are read at call time, so a view
     * not yet laid out (height 0) does not move.
     */
    fun animateViews(showViews: Boolean, view: View, tool: View) {
        if (showViews) {
            val animation =
                ObjectAnimator.ofFloat(view, "translationY", view.height.toFloat(), 0f)
            animation.duration = 200L
            animation.interpolator = AccelerateDecelerateInterpolator()
            animation.start()
            val toolAnim = ObjectAnimator.ofFloat(
                tool,
                "translationY",
                -tool.height.toFloat(),
                0f
            )
            toolAnim.interpolator = AccelerateDecelerateInterpolator()
            toolAnim.duration = 200L
            toolAnim.start()
        } else {
            val animation =
                ObjectAnimator.ofFloat(view, "translationY", 0f, view.height.toFloat())
            animation.interpolator = AccelerateDecelerateInterpolator()
            animation.duration = 200L
            animation.start()
            val toolAnim = ObjectAnimator.ofFloat(
                tool,
                "translationY",
                0f,
                -tool.height.toFloat()
            )
            toolAnim.interpolator = AccelerateDecelerateInterpolator()
            toolAnim.duration = 200L
            toolAnim.start()
        }
    }

    /**
     * The attributes are modified and then reassigned, because the window applies flag changes
     * only when its attributes are set again.
     */
    fun enterFullScreen() {
        val atts = window.attributes
        atts.flags = atts.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.attributes = atts
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    /**
     * Clears exactly FLAG_FULLSCREEN with and/inv(), leaving every other flag as it was.
     */
    fun exitFullScreen() {
        val atts = window.attributes
        atts.flags = atts.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        window.attributes = atts
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    /**
     * Each call pushes showControlsRunnable back to two seconds after the latest call.
     */
    fun restartAutoHide() {
        HandlerUtil.removeCallbacks(showControlsRunnable)
        HandlerUtil.postDelayed(showControlsRunnable, 2000L)
    }

    /**
     * Toggles only the right-hand drawer.
     */
    fun toggleDrawer() {
        if (!findViewById<DrawerLayout>(R.id.dlMenu).isDrawerOpen(Gravity.RIGHT)) {
            findViewById<DrawerLayout>(R.id.dlMenu).openDrawer(Gravity.RIGHT)
        } else {
            findViewById<DrawerLayout>(R.id.dlMenu).closeDrawer(Gravity.RIGHT)
        }
    }

    val hideControlsRunnable = DisplayToggleTask(this)

    /**
     * Sets controlsAutoHide to false and replaces any pending hideControlsRunnable with one due in
     * five seconds.
     */
    fun hideControls() {
        controlsAutoHide = false
        HandlerUtil.removeCallbacks(hideControlsRunnable)
        HandlerUtil.postDelayed(hideControlsRunnable, 5000L)
    }

    /**
     * Sets controlsAutoHide to true and cancels the pending hideControlsRunnable.
     */
    fun showControls() {
        controlsAutoHide = true
        HandlerUtil.removeCallbacks(hideControlsRunnable)
        // Example: with isLastShow false, hideControlsRunnable is posted immediately instead of
        // after a delay.
        if (!isLastShow) {
            HandlerUtil.post(hideControlsRunnable)
        }
    }

    private val showControlsRunnable = RtmpUrlTask(this)

    /**
     * A new ShowDisplayTimeRunnable is posted on every call rather than run inline.
     */
    fun checkPlayerState() {
        HandlerUtil.post(ShowDisplayTimeRunnable(this))
    }

    fun scheduleRetry() {
        HandlerUtil.post(ShowBitrateChooseRunnable(this))
    }

    /**
     * Asks the server to stop the push for this device, with no context or callback, then releases
     * the player.
     */
    private fun releasePlayer() {
        HttpApi.instance.stopPush(null, "$deviceId", null)
        // Release runs inside try/catch, so an exception here does not abort the rest of
        // onDestroy.
        try {
            //释放全部资源
            findViewById<EmptyControlVideo>(R.id.gsyvideoplayer).release()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Requests the microphone group behind an explanation dialog; RecordPermissionCallback
     * receives the result.
     */
    fun requestRecordPermission() {
        PermissionHelper.requestPermissionsWithDialog(
            this, Permission.Group.MICROPHONE, "权限提示", resources.getString(R.string.app_name) + "需要使用录音权限",
            RecordPermissionCallback(this)
        )
    }

    /**
     * The visibility check stops repeated calls from restarting the animation.
     */
    fun showLoading() {
        if (findViewById<ImageView>(R.id.ivLoading).visibility == View.GONE) {
            findViewById<ImageView>(R.id.ivLoading).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivLoading).startAnimation(loadingAnimation)
        }
    }

    /**
     * Hides the image, clears its animation and cancels it, but only while it is visible, so a
     * second call does nothing.
     */
    fun hideLoading() {
        if (findViewById<ImageView>(R.id.ivLoading).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.ivLoading).visibility = View.GONE
            findViewById<ImageView>(R.id.ivLoading).clearAnimation()
            if (loadingAnimation != null) {
                loadingAnimation!!.cancel()
            }
        }
    }

    /**
     * Example: (0.05, 0.1) mutes and shows the closed icon, while (0.0, 0.2) unmutes because one
     * channel exceeds 0.1.
     */
    fun setVolume(leftVol: Float, rightVol: Float) {
        if (leftVol <= 0.1f && rightVol <= 0.1f) {
            updateVolumeIcon(false)
            GSYVideoManager.instance().setNeedMute(true)
        } else {
            GSYVideoManager.instance().setNeedMute(false)
            updateVolumeIcon(true)
        }
    }

    /**
     * Indices 0 to 3 request a stream quality; indices 4 to 7 extend the session. Any other index
     * only toggles the drawer, which happens first in every case.
     */
    fun choose(optionIndex: Int) {
        toggleDrawer()
        if (optionIndex < 4) {
            if (optionIndex == showQuality)
                return
            val url = videoUrl ?: return
            val result = url.lastIndexOf("/") + 1
            val deviceCode = url.substring(result)

            // showQuality is not changed here; the callback receives optionIndex.
            if (!TextUtils.isEmpty(deviceCode)) {
                HttpApi.instance.setStreamDefinition(
                    this,
                    deviceCode,
                    "$optionIndex",
                    LiveDisplayQualityCallback(this, optionIndex)
                )
            }
        } else if (optionIndex == 4) {
            // Example: with the default 600 s, index 4 raises the limit to 1200 s, and index 7
            // after that raises it to 6600 s.
            limitSeconds += 10 * 60
        } else if (optionIndex == 5) {
            limitSeconds += 30 * 60
        } else if (optionIndex == 6) {
            limitSeconds += 60 * 60
        } else if (optionIndex == 7) {
            limitSeconds += 90 * 60
        }
    }

    /**
     * Talking shows the animated GIF; otherwise the static connect icon is shown.
     */
    fun updateLiveIcon(isTalking: Boolean) {
        if (isTalking) {
            findViewById<GifImageView>(R.id.ivLiveTalking)
                .setImageDrawable(gifFromAssets)
        } else {
            findViewById<GifImageView>(R.id.ivLiveTalking)
                .setImageResource(R.mipmap.icon_connect_call)
        }
    }

    fun updateTalkButton(isTalking: Boolean) {
        if (isTalking) {
            findViewById<TextView>(R.id.tvTalking).text = "松开结束"
            findViewById<ImageView>(R.id.ivTalking).setImageResource(R.mipmap.icon_press_talk)
        } else {
            findViewById<TextView>(R.id.tvTalking).text = "按住对讲"
            findViewById<ImageView>(R.id.ivTalking).setImageResource(R.mipmap.icon_unpress_talk)
        }
    }

    /**
     * Toggles the close link, the talk panel, and the label text, colour and icon between the
     * connected and waiting states.
     */
    fun handleTalkView(isTalking: Boolean) {
        if (isTalking) {
            findViewById<TextView>(R.id.tvCloseLiveTalk).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llTalking).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLiveTalking).text = "连线中"
            findViewById<TextView>(R.id.tvLiveTalking).setTextColor(resources.getColor(R.color.blue_00FFFF))
            findViewById<GifImageView>(R.id.ivLiveTalking)
                .setImageResource(R.mipmap.icon_connect_call)
        } else {
            findViewById<TextView>(R.id.tvCloseLiveTalk).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.llTalking).visibility = View.GONE
            findViewById<TextView>(R.id.tvLiveTalking).text = "连线"
            findViewById<TextView>(R.id.tvLiveTalking).setTextColor(resources.getColor(R.color.white))
            findViewById<GifImageView>(R.id.ivLiveTalking)
                .setImageResource(R.mipmap.icon_wait_call)
        }
    }

    /**
     * Counts one second per call and finishes at the limit. Otherwise it shows "MM:SS / MM:SS".
     * Example: elapsed 75 and limit 600 give "01:15 / 10:00".
     */
    fun updateTimeDisplay() {
        elapsedSeconds++
        if (elapsedSeconds >= limitSeconds) {
            finish()
        } else if (elapsedSeconds in 1..limitSeconds) {
            // Seconds are what remains after whole minutes; the limit's seconds part is
            // limitSeconds minus mx*60.
            val minutes = elapsedSeconds / 60
            val mx = limitSeconds / 60

            val sb = StringBuilder(16)
            appendTwoDigits(sb, minutes)
            sb.append(":")
            appendTwoDigits(sb, elapsedSeconds - 60 * minutes)

            sb.append(" / ")
            appendTwoDigits(sb, mx)
            sb.append(":")
            appendTwoDigits(sb, limitSeconds - mx * 60)

            findViewById<TextView>(R.id.tvDisplayTime).text = sb.toString()
        }
    }

    private fun updateVolumeIcon(isOpen: Boolean) {
        if (isOpen) {
            findViewById<ImageView>(R.id.ivDisplayVolume)
                .setImageResource(R.mipmap.icon_volume_open)
        } else {
            findViewById<ImageView>(R.id.ivDisplayVolume)
                .setImageResource(R.mipmap.icon_volume_close)
        }
    }

    /**
     * Looks up a stream URL for the user; VideoUrlCallback handles the reply.
     */
    fun getRtmpUrl(userName: String) {
        LogUtil.debug("jdoe: 开始试图获取rtmp地址")
        HttpApi.instance.getLiveStreamUrl(this, userName, VideoUrlCallback(this))
    }

    /**
     * Ends the voice group when groupId is positive and the network is usable. Otherwise a failure
     * toast is shown, unless isFinished() returns true.
     */
    fun requestPlayback() {
        if (groupId > 0 && NetworkUtil.isUsable()) {
            HttpApi.instance.stopVoice(null, groupId, LiveTalkingOkCallback(this))
        } else if (!isFinished()) {
            ToastUtils.showToast("请求失败", false)
        }
    }

    /**
     * The URL and params are handed to PostResultTransfer together with RecordUploadCallback.
     */
    fun doPost(url: String, params: HttpParams) {
        OkHttpUtil.postAsync(null, url, params, PostResultTransfer(this, url, params, RecordUploadCallback()))
    }

    /**
     * Pads only single digits: 5 gives "05", 12 gives "12", and 100 or more prints every digit.
     */
    private fun appendTwoDigits(sb: StringBuilder, i: Int): StringBuilder {
        if (i < 10) {
            sb.append('0')
        }
        sb.append(i)
        return sb
    }

    companion object {

        const val EXTRA_RESULT_USERNAME = "EXTRA_RESULT_USERNAME"
        const val EXTRA_RESULT_URL = "EXTRA_RESULT_URL"
        const val EXTRA_RESULT_DEVICEID = "EXTRA_RESULT_DEVICEID"

        /**
         * Builds an explicit intent carrying the three extras that onCreate reads; ds arrives
         * there as deviceId.
         */
        fun start(context: Context, userName: String, url: String, ds: Int) {
            val intent = Intent()
            intent.setClass(context, LiveDisplayActivity::class.java)
            intent.putExtra(EXTRA_RESULT_USERNAME, userName)
            intent.putExtra(EXTRA_RESULT_URL, url)
            intent.putExtra(EXTRA_RESULT_DEVICEID, ds)
            IntentUtils.startActivity(context, intent)
        }
    }

}
