/*
 * Continues start-up after the storage permission result. When permission is granted, it starts X5
 * environment setup, schedules WelcomeToMainTask and calls initSdk. When it is denied, it hands
 * off to the activity's denial handling.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.callback.ResultCallback
import com.pelbevik.common.util.AppContext
import com.pelbevik.common.util.HandlerUtil
import com.tencent.smtt.sdk.QbSdk

class WelcomeResultListener(val activity: WelcomeActivity)
    : ResultCallback<Boolean> {

    override fun onResult(granted: Boolean) {
        if (granted) {
            // X5InitCallback receives the init outcome; the delayed main-screen launch does not
            // wait for it.
            QbSdk.initX5Environment(AppContext.getContext(), X5InitCallback())
            // Main opens 1500 ms later; initSdk runs immediately, before that.
            HandlerUtil.postDelayed(WelcomeToMainTask(this), 1500)
            activity.initSdk()
        } else {
            activity.onStoragePermissionDenied()
        }
    }
}
