/*
 * Shows a toast when the location permission result is false; a true result does nothing.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.callback.ResultCallback
import com.pelbevik.common.util.ToastUtils

internal object LocationPermissionCallback : ResultCallback<Boolean> {
    override fun onResult(b: Boolean) {
        if (!b) ToastUtils.showToast("定位权限未打开，无法获得位置信息", false)
    }
}
