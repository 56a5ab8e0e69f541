/*
 * Pushes a new message and progress value into the activity's current progress dialog. When no
 * dialog exists, the update is dropped and no dialog is created.
 */
package com.pelbevik.common.ui.activity;

class SetProgressRunnable implements Runnable{

    final BaseActivity activity;

    final String msg;

    final int progress;

    SetProgressRunnable(BaseActivity activity, String msg, int progress){
        this.activity = activity;
        this.msg = msg;
        this.progress = progress;
    }

    public void run(){
        if(activity.mProgressUtil != null){
            activity.mProgressUtil.setMessage(msg);
            activity.mProgressUtil.setProgress(progress);
        }
    }
}
