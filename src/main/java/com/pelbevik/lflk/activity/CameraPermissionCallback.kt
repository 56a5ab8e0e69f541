/*
 * When camera permission is granted, goes on to the storage check and photo capture on the dialog
 * owner's activity; otherwise shows a toast.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.callback.ResultCallback
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.lflk.utils.PhotoPickUtil

//领取相机权限
internal class CameraPermissionCallback(
    val owner: PictureDialogListener
) : ResultCallback<Boolean> {
    override fun onResult(t: Boolean) {
        if (t) {
            PhotoPickUtil.checkStorageAndTakePic(owner.owner.activity)
        } else {
            ToastUtils.showToast("请检查是否授予相机权限", false)
        }
    }

}
