/*
 * Retry dialog buttons: ok opens the app's permission settings through AndPermission and rechecks
 * through RetryCheckCallback on return, while cancel reports false.
 */
package app.permission.rom

import com.pelbevik.common.callback.DialogCallback
import com.yanzhenjie.permission.AndPermission

class RetryDialogListener internal constructor(internal val request: RationaleDeniedCallback) : DialogCallback {
    override fun ok() {
        AndPermission.with(request.context).runtime().setting().onComeback(RetryCheckCallback(this)).start()
    }

    override fun cancel() {
        request.listener.onResult(false)
    }
}
