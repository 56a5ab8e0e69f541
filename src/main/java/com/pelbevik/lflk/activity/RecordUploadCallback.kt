/*
 * An HTTP callback that, on the UI thread, logs a network-unavailable message when the string
 * result is null and ignores everything else.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.common.util.LogUtil

class RecordUploadCallback internal constructor() : HttpResult<String>() {

	override fun onAfterUIThread(result: String?, errorCode: Int, errMsg: String?, exception: Exception?) {
		if (result == null) {
			LogUtil.log("devx: 网络连接不可用，无法上传记录")
		}
	}
}
