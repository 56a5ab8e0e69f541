/*
 * UI-thread step that WaitForResumeRunnable posts after its wait. It shows the dialog with the
 * owner's cancel listener only if loading is still on and the activity isn't finished. The owner's
 * message is applied only when the dialog is created here.
 */
package com.pelbevik.common.ui.activity;

import com.pelbevik.common.progress.LoadingDialog;

class ProgressMessageUpdater implements Runnable{

    final WaitForResumeRunnable owner;

    ProgressMessageUpdater(WaitForResumeRunnable owner){this.owner = owner;}

    public void run(){
        if (owner.activity.isProgressLoading && !owner.activity.isFinished()){
            if (owner.activity.mProgressUtil == null){
                owner.activity.mProgressUtil = LoadingDialog.create(owner.activity).setMessage(owner.msg);
            }
            owner.activity.mProgressUtil.showWithListener(owner.cl);
        }
    }
}
