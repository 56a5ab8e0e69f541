package com.pelbevik.lflk.activity

import android.view.View

/*
 * Leaves the current page through onBackPressed.
 * */
internal class BackClickListener(
    val activity: CommandActivity
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // Goes through onBackPressed rather than finish, so the activity's back handling runs.
        activity.onBackPressed()
    }
}
