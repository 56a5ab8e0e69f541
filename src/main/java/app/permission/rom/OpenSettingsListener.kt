/*
 * Button handler for the one-button dialog shown by PermissionHelper.checkPermissionWithRationale.
 */
package app.permission.rom

import com.pelbevik.common.callback.DialogCallback
import com.pelbevik.common.util.AppContext

class OpenSettingsListener internal constructor() : DialogCallback {

    override fun ok() {
    }

    override fun cancel() {
        // The intent is null when no settings page resolves, and then nothing is started;
        // launching from the application context relies on the intent's NEW_TASK flag.
        val intent = PermissionSettingsIntents.getPermissionSettingsIntent()
        if (intent != null) AppContext.getContext().startActivity(intent)
    }
}
