/*
 * Click handler that turns a click into the activity's back-press handling;
 * TitleBar.addBackButton(Activity) attaches it to the back icon.
 */
package com.pelbevik.lflk.view;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {

    final TitleBar titleBar;
    final Activity activity;

    BackClickListener(TitleBar titleBar, Activity activity) {
        this.titleBar = titleBar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null activity makes the click do nothing.
        if (this.activity != null) this.activity.onBackPressed();
    }
}
