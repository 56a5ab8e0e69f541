/*
 * Click handler for PictureDialog's camera entry: it calls camera() on the dialog's listener if
 * one is set, then always dismisses the dialog.
 */
package com.pelbevik.lflk.dialog;

import android.view.View;

class CameraClickListener implements View.OnClickListener{
    final PictureDialog dialog;

    CameraClickListener(PictureDialog dialog){
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v){
        if(dialog.listener!=null){
            dialog.listener.camera();
        }
        dialog.dismiss();
    }
}
