/*
 * Handles the server reply to a display-quality switch on the live page. On success it records the
 * chosen quality and updates the tvDisplayQuality label; otherwise it shows a toast.
 */
package com.pelbevik.lflk.activity

import android.text.TextUtils
import android.widget.TextView
import com.pelbevik.app.R
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.PushResult
import com.pelbevik.common.util.ToastUtils

/**
 * 切换清晰度回调
 *
 * @param activity 视频直播页面
 * @param quality 1-流畅，2-高清，其他-超清
 */
class LiveDisplayQualityCallback(val activity: LiveDisplayActivity, val quality: Int) : HttpResult<PushResult>() {

    override fun onAfterUIThread(result: PushResult?, code: Int, message: String?, exception: Exception?) {
        // A null result ends here silently, with no toast even if the switch failed.
        if (result == null) {
            return
        }
        if (code == 0 && result.isSuccess()) {
            //切换成功，记下当前清晰度
            val qualityStr = when(quality){
                1-> "流畅"
                2-> "高清"
                else-> "超清"
            }
            activity.showQuality = quality
            activity.findViewById<TextView>(R.id.tvDisplayQuality).text = qualityStr
            activity.setUnderline(activity.findViewById<TextView>(R.id.tvDisplayQuality), -1)
        } else {
            // A non-null reply counts as a failure when code is not 0 or isSuccess is false; the
            // server's own result text is preferred over the fixed message.
            if (!TextUtils.isEmpty(result.result)) {
                ToastUtils.showToast(result.result, false)
            } else {
                ToastUtils.showToast("切换清晰度失败", false)
            }
        }
    }
}
