/*
 * Callbacks for a picture dialog: take a photo, choose from the gallery, or cancel.
 */
package com.pelbevik.lflk.interfaces;

public interface OnPictureDialogListener {
    /**
     * 点击拍照
     */
    void camera();

    /**
     * 点击从图库中选择
     */
    void gallery();

    /**
     * 点击取消
     */
    void cancel();
}
