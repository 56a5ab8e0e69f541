/*
 * Reacts to the only-onlines checkbox on the command screen. Unchecking opens a confirm dialog
 * warning that all persons in the chosen organizations, offline ones included, plus online devices
 * will receive the command. Checking recounts the recipients at once. OrganizationDialogCallback
 * re-checks the box on cancel and recounts on confirm.
 */
package com.pelbevik.lflk.activity

import android.widget.CompoundButton
import com.pelbevik.lflk.dialog.CommonDialog

class OnlyOnlinesCheckedListener(val activity: CommandActivity)
    : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!isChecked) {
            CommonDialog(
                activity,
                "您将发送指令给所选组织下所有的人员(含离线人员)与在线设备",
                "取消",
                "确定",
                OrganizationDialogCallback(this)
            )
                .show()
        } else {
            activity.updateRecipientCount()
        }
    }
}
