package app.permission.rom

import com.pelbevik.common.callback.DialogCallback
import com.yanzhenjie.permission.b_2

class RetryDialogListener internal constructor(internal val request: RationaleDeniedCallback) : DialogCallback {
    override fun ok() {
        b_2.b(request.context).c().a().a(RetryCheckCallback(this)).start()
    }

    /**
     * Cancelling the retry dialog reports false to the original listener.
     */
    override fun cancel() {
        request.listener.onResult(false)
    }
}
