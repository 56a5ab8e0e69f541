/*
 * Handles the result of a location permission request, showing a toast that location is
 * unavailable only when permission was denied.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.callback.ResultCallback
import com.pelbevik.common.util.ToastUtils

internal object LocationPermissionCallback2 : ResultCallback<Boolean> {
    override fun onResult(result: Boolean) {
        if (!result) {
            ToastUtils.showToast("定位权限未打开，无法获得位置信息", false)
        }
    }
}
