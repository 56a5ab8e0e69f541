/*
 * Dismisses the activity's progress dialog if there is one and clears the reference, so that a
 * later show creates a fresh dialog. Any exception is only printed.
 */
package com.pelbevik.common.ui.activity;

class DismissProgressRunnable implements Runnable{

    final BaseActivity activity;

    DismissProgressRunnable(BaseActivity activity){
        this.activity = activity;
    }

    public void run(){
        try {
            if(activity.mProgressUtil != null){
                activity.mProgressUtil.dismiss();
                activity.mProgressUtil = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
