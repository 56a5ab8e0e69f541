/*
 * A bottom sheet for picking a photo source. The constructor inflates the photo layout and shows
 * it full width at the bottom with a slide-up animation and outside-tap cancel. It wires the
 * camera, gallery and cancel entries to listener classes that all read the listener field, and
 * back presses or outside taps reach the listener through the cancel listener.
 */
package com.pelbevik.lflk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.pelbevik.app.R;
import com.pelbevik.lflk.interfaces.OnPictureDialogListener;

/**
 * 选择图片弹框
 */
public class PictureDialog extends BaseAnimDialog {
    /**
     * Package-private so the click and cancel listener classes can read it. They read it when an
     * event happens, so setListener may be called after construction.
     */
    OnPictureDialogListener listener;

    public PictureDialog(Context context) {
        this(context, 0);
    }

    public PictureDialog(Context context, int themeResId) {
        super(context, themeResId);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
        showView(view, Gravity.BOTTOM, BaseAnimDialog.AnimInType.BOTTOM, true);

        //拍照
        view.findViewById(R.id.tv_photo).setOnClickListener(new CameraClickListener(this));
        //相册
        view.findViewById(R.id.tv_album).setOnClickListener(new GalleryClickListener(this));
        //取消
        view.findViewById(R.id.tv_photo_cancel).setOnClickListener(new CancelClickListener(this));

        setOnCancelListener(new DialogCancelListener(this));
    }

    public void setListener(OnPictureDialogListener listener) {
        this.listener = listener;
    }

}
