/*
 * Sends a command message from the command screen after checking recipients and text. For target
 * type 1 it collects the selected organization ids and stops on an empty selection or on
 * organizations with nobody to receive. Otherwise it takes the user and device ids from the target
 * role. It then uploads attachments on a background thread. If the upload succeeds, it posts a
 * GraphMsg through HttpApi with SendResultCallback handling the reply; if it fails, it clears the
 * uploaded ids and shows a toast on the UI thread.
 */
package com.pelbevik.lflk.activity

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R
import com.pelbevik.lflk.api.HttpApi
import com.pelbevik.lflk.model.GraphMsg
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SendMessageClickListener(val activity: CommandActivity)
    : View.OnClickListener {

    override fun onClick(v: View) {
        val orgIds = ArrayList<Int>()
        // Both stay 0 unless a target role yields exactly two ids.
        var userId = 0L
        var devId = 0L
        if (activity.sendTargetType() == 1) {
            when {
                // With organizations selected, their ids are sent; with none selected but
                // individual recipients chosen, orgIds stays empty and no branch runs.
                activity.selectedOrganizations.any() -> {
                    activity.selectedOrganizations.forEach {
                        orgIds.add(it.id)
                    }
                }
                activity.selectedRecipients.isEmpty() -> {
                    ToastUtils.showToast("需选择至少一个收件组织或收件人！", true)
                    return
                }
            }
            // The count check runs only when organizations alone are chosen; explicit recipients
            // skip it.
            if (activity.selectedOrganizations.any() && activity.selectedRecipients.isEmpty()) {
                val cbOnlyOnlines = activity.findViewById<CheckBox>(R.id.cbOnlyOnlines)
                val checked = cbOnlyOnlines.isChecked
                // Example: two organizations with online person counts 3 and null give 3 when
                // only-onlines is checked; when it is unchecked, personCount is summed instead.
                val users =
                    activity.selectedOrganizations.fold(0) { total, org -> total + if (checked) org.onlinePersonCount.orZero() else org.personCount.orZero() }
                // Devices count only online ones, whatever the checkbox state.
                val devs = activity.selectedOrganizations.fold(0) { total, org -> total + org.onlineDeviceCount.orZero() }
                if (users == 0 && devs == 0) {
                    ToastUtils.showToast("当前组织无收件人", true)
                    return
                }
            }
        } else {
            activity.targetRole?.let {
                val ids = it.userAndDeviceId()
                // A list of any other size leaves both ids at 0.
                if (ids.size == 2) {
                    userId = ids[0]
                    devId = ids[1]
                }
            }
        }
        val msg = activity.findViewById<EditText>(R.id.etContent).text.toString()
        // Blank text stops the send even when attachments exist.
        if (msg.isBlank()) {
            ToastUtils.showToast("请输入文字内容", false)
            return
        }
        // Above 100 recipients the toast is only a warning; sending continues.
        if (activity.selectedRecipients.size > 100) {
            ToastUtils.showToast("当前收件人数较多，发送后请耐心等待", true)
        }
        activity.showLoading("正在发送...")
        // The loading view shown above is dismissed either by the failure branch here or by
        // SendResultCallback.
        activity.doAsync {
            if (activity.uploadFiles()) {
                val m = activity.findViewById<EditText>(R.id.etContent).text.toString()
                val ids = activity.uploadedFiles
                val cbOnlyOnlines = activity.findViewById<CheckBox>(R.id.cbOnlyOnlines)
                // GraphMsg carries orgIds for target type 1, or the user and device ids otherwise,
                // along with the only-onlines flag as read when the task runs.
                val msgContent = GraphMsg(
                    m, ids, orgIds, userId, devId, 0, activity.sourceId, activity.selectedRecipients,
                    cbOnlyOnlines.isChecked
                )
                HttpApi.sendGraphMsg(
                    this,
                    msgContent,
                    SendResultCallback(this@SendMessageClickListener)
                )
            } else {
                uiThread {
                    activity.dismissLoading()
                    // Clears the ids gathered by the failed upload before the user tries again.
                    activity.uploadedFiles.clear()
                    ToastUtils.showToast("文件上传失败，请检查是否有加载异常的文件！", false)
                }

            }
        }
    }
}
