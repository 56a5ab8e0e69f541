/*
 * Buttons for the storage-denied dialog: ok opens the permission settings screen and rechecks
 * storage on return through StorageCheckCallback, while cancel reports true regardless.
 */
package app.permission

import com.pelbevik.common.callback.DialogCallback
import com.yanzhenjie.permission.AndPermission

class PermissionRationaleListener internal constructor(internal val callback: StorageDeniedCallback) : DialogCallback {
    override fun ok() {
        AndPermission.with(callback.activity).runtime().setting().onComeback(StorageCheckCallback(this)).start()
    }

    override fun cancel() {
        callback.listener.onResult(true)
    }
}
