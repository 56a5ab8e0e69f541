/*
 * Handles the server reply for a live video URL. An empty reply counts a retry on the activity's
 * unusedInt and calls restartAutoHide while the count is at most 20. A non-empty reply posts a
 * save record, resets the counter, hides loading, stores the URL and starts playback.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.util.LogUtil
import com.pelbevik.app.R
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.view.player.EmptyControlVideo
import java.io.IOException

class VideoUrlCallback(private val activity: LiveDisplayActivity): HttpResult<String>() {

    override fun onAfterUIThread(response: String?, code: Int, msg: String?, error: Exception?) {
        if (response == null || response.isEmpty()) { //未获取到链接，开始轮询等待
            LogUtil.debug("devuser: 得到服务器的空数据，需要循环获取rtmp地址。重试次数：${activity.unusedInt}")
            activity.unusedInt += 1
            // The counter rises before this check, so with a count starting at 0 the 21st empty
            // reply in a row is the first that does not restart.
            if (activity.unusedInt <= 20) {
                //继续轮询
                activity.restartAutoHide()
            }
        } else { //已获取到链接，停止轮询
            LogUtil.debug("devuser: 得到非空的服务器数据，开始上传一些信息到服务器以记录")
            activity.postSaveRecord()
            activity.unusedInt = 0
            activity.hideLoading()
            activity.videoUrl = response
            try {
                activity.findViewById<EmptyControlVideo>(R.id.gsyvideoplayer).setUp(activity.videoUrl, true, "")
                activity.findViewById<EmptyControlVideo>(R.id.gsyvideoplayer).startPlayLogic()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


}
