/*
 * Blocks the calling thread, waiting for the activity to resume, and then hands the showing of the
 * dialog to the UI thread.
 */
package com.pelbevik.common.ui.activity;

class WaitForResumeRunnable implements Runnable{

    final BaseActivity activity;

    final String msg;

    final android.content.DialogInterface.OnCancelListener cl;

    WaitForResumeRunnable(BaseActivity activity, String msg, android.content.DialogInterface.OnCancelListener cl){
        this.activity = activity;
        this.msg = msg;
        this.cl = cl;
    }

    public void run(){
        // Polls at most 20 times, 300 ms apart (about 6 s), and stops early when loading ends or
        // the activity has resumed or finished. An interrupt only cuts one sleep short.
        for (int i=20; i>0 && activity.isProgressLoading; i--) {
            if (activity.isHaveResumed() || activity.isFinished()) {
                break;
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Posted even after a timeout; ProgressMessageUpdater checks the loading and finished
        // flags again itself.
        activity.runOnUiThread(new ProgressMessageUpdater(this));
    }
}
