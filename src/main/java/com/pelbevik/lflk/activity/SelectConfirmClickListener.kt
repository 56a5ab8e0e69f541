/*
 * Returns the adapter's selection to the caller and closes PersionsActivity.
 */
package com.pelbevik.lflk.activity

import android.app.Activity
import android.content.Intent
import android.view.View

internal class SelectConfirmClickListener(private val activity: PersionsActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent()
        // The caller reads the selection back under the key ExtraSelectInfo.
        intent.putExtra("ExtraSelectInfo", activity.mPersionsAdapter.getSelectInfo())
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
