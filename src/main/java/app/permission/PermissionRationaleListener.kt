package app.permission

import com.pelbevik.common.callback.DialogCallback
import com.yanzhenjie.permission.b_2

class PermissionRationaleListener internal constructor(internal val callback: StorageDeniedCallback) : DialogCallback {
    override fun ok() {
        b_2.b(callback.activity).c().a().a(StorageCheckCallback(this)).start()
    }

    /**
     * Cancelling the storage dialog still reports true to the original listener.
     */
    override fun cancel() {
        callback.listener.onResult(true)
    }
}
