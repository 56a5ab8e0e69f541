/*
 * Runs when PictureDialog is cancelled by a back press or an outside tap, and forwards cancel() to
 * the dialog's listener if one is set.
 */
package com.pelbevik.lflk.dialog;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener{
    final PictureDialog dialog;

    DialogCancelListener(PictureDialog dialog){
        this.dialog=dialog;
    }
    @Override
    public void onCancel(DialogInterface dialog){
        // The parameter shadows the field, so this.dialog is needed to reach the PictureDialog.
        if(this.dialog.listener!=null){
            this.dialog.listener.cancel();
        }
    }
}
