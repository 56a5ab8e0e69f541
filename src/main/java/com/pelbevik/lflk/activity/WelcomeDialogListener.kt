/*
 * Acts on the privacy dialog. Refusing closes the welcome screen. Agreeing requests storage
 * permission, dismisses the dialog and stores APP_PRIVACY_AGREE as true.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.dialog.PrivacyDialog
import com.pelbevik.lflk.utils.SpUtils

class WelcomeDialogListener(private val activity: WelcomeActivity) : PrivacyDialog.OnPrivacyClickListener {

    override fun onRefuseClick() {
        activity.finish()
    }
    override fun onAgreeClick() {
        activity.requestStoragePermissions()
        activity.privacyDialog?.dismiss()
        SpUtils.saveBoolean("APP_PRIVACY_AGREE", true)
    }

}
