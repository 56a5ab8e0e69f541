/*
 * Shows the activity's progress dialog with the given message and cancel listener, creating the
 * dialog on first use and reusing it afterwards. The message is set on every run. Nothing happens
 * once loading has been switched off or the activity is finished, so a show that runs late opens
 * nothing.
 */
package com.pelbevik.common.ui.activity;

import com.pelbevik.common.progress.LoadingDialog;

class ShowProgressRunnable implements Runnable{

    final BaseActivity activity;

    final String msg;

    final android.content.DialogInterface.OnCancelListener cl;

    ShowProgressRunnable(BaseActivity activity, String msg, android.content.DialogInterface.OnCancelListener cl){
        this.activity = activity;
        this.msg = msg;
        this.cl = cl;
    }

    public void run(){
        if (activity.isProgressLoading && !activity.isFinished()){
            if (activity.mProgressUtil == null){
                activity.mProgressUtil = LoadingDialog.create(activity);
            }
            activity.mProgressUtil.setMessage(msg);
            activity.mProgressUtil.showWithListener(cl);
        }
    }
}
