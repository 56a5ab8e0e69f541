/*
 * Click handler for PictureDialog's cancel entry: it reports cancel() to the listener if set, then
 * dismisses. Dismissing does not fire the cancel listener, so cancel() is reported once.
 */
package com.pelbevik.lflk.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
    final PictureDialog dialog;

    CancelClickListener(PictureDialog dialog){
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v){
        if(dialog.listener!=null){
            dialog.listener.cancel();
        }
        dialog.dismiss();
    }
}
