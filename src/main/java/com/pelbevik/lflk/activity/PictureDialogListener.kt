/*
 * Acts on the picture dialog choice. Camera asks for the camera permission, and gallery opens the
 * media selector limited to maxCount images.
 */
package com.pelbevik.lflk.activity

import android.Manifest
import app.permission.rom.PermissionHelper
import com.pelbevik.lflk.interfaces.OnPictureDialogListener
import com.pelbevik.lflk.utils.MediaSelector
import com.pelbevik.common.util.AppContext

/**
 * 图片选择弹框
 */
class PictureDialogListener(val owner: ImageAddClickListener, private val maxCount: Int) : OnPictureDialogListener {
    override fun camera() {
        //拍照(动态申请相机权限)
        PermissionHelper.requestPermissionsWithDialog(AppContext.getContext(),
                arrayOf(Manifest.permission.CAMERA),
                "缺少相机权限",
                "没有获取到相机权限，请到手机权限管理界面开启相关设置，否则拍照功能无法使用！",
                CameraPermissionCallback(this))
    }

    override fun gallery() {
        //相册
        MediaSelector.startSelect(owner.activity, owner.activity.requestCode, true, maxCount, MediaSelector.SelectType.ofImage())
    }

    /**
     * Cancelling does nothing.
     */
    override fun cancel() {
    }
}
