/*
 * Handles photos picked for the command page, but only the camera path does any work. It copies
 * the shot into PathUtils.getOtherDir(), named by the current time in milliseconds, and adds it as
 * an attachment; gallery and crop results are ignored.
 */
package com.pelbevik.lflk.activity

import com.amap.api.maps.model.LatLng
import com.pelbevik.common.util.FileUtil
import com.pelbevik.common.util.PathUtils
import com.pelbevik.lflk.utils.PhotoPickUtil
import java.io.File
import java.io.IOException

/**
 * 拍照或从相册选择后处理图片回调
 */
class PhotoPickCallback(val activity: CommandActivity) : PhotoPickUtil.PhotoPickListener {
    override fun gotFullImageFromGallery(filePath: String) {

    }

    override fun gotCropImage(imagePath: String, cropPath: String) {

    }

    override fun gotFullImageFromCamera(filePath: String, lng: LatLng?) {
        //拍完照后将照片复制到本地目录，成功后添加到附件
        val dstPath = PathUtils.getOtherDir() + File.separator + System.currentTimeMillis()
        try {
            // A non-zero return or an IOException leaves no attachment added.
            if (0 == FileUtil.copyFile(filePath, dstPath, false)) {
                activity.addFileIdPath(1, dstPath)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
