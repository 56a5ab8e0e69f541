/*
 * Click handler that finishes the live display activity on any click.
 */
package com.pelbevik.lflk.activity

import android.view.View

class LiveDisplayFinishListener(val activity: LiveDisplayActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }

}
