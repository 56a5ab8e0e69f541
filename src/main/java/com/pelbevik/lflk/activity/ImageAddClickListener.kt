/*
 * Opens a PictureDialog for adding images, allowing up to five images in total.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.lflk.dialog.PictureDialog
import com.pelbevik.common.util.ToastUtils

/**
 * 点击图片添加按钮
 */
class ImageAddClickListener(val activity: CommandActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        //弹框选择 相机/相册
        val addItem = activity.imageItems.any { it.getTypeValue() == 0 }
        val addItemInt = if (addItem) 1 else 0
        // An item whose type value is 0 does not count toward the limit. For example, 3 items
        // including one type-0 item gives 5−(3−1)=3 more.
        val maxCount = 5 - (activity.imageItems.size - addItemInt)
        if (maxCount > 0) {
            val pictureDialog = PictureDialog(activity)
            pictureDialog.setListener(PictureDialogListener(this@ImageAddClickListener, maxCount))
            pictureDialog.show()
        } else {
            ToastUtils.showToast("您最多只能上传5张图片", true)
        }
    }
}
