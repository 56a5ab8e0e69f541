package com.pelbevik.lflk.activity

import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.ResUserInfo

/*
 * Callback of the user info request.
 * */
class UserInfoResultCallback internal constructor(
    internal val activity: MapActivity
) : HttpResult<ResUserInfo>() {
    override fun onAfterUIThread(
        result: ResUserInfo?,
        code: Int,
        message: String?,
        exception: Exception?
    ) {
        // Any non-null result sets the flag, whatever the code. The flag is never reset here.
        if (result != null) {
            activity.areaClustersReady = true
            // The first centring waits for this flag too, so an answer arriving after the roles and
            // areas retries it as their callbacks do.
            activity.firstCenter(activity.schedulingInfo?.onlines)
        }
    }

}
