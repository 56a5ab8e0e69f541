/*
 * Starts PersionsActivity for a result under CommandActivity's personsRequestCode, so the chosen
 * persons come back under that code.
 */
package com.pelbevik.lflk.activity

import android.content.Intent
import android.view.View

/*
 * Opens the person selection page for a result.
 * */
internal class OpenPersonsClickListener(
    val activity: CommandActivity
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.startActivityForResult(
            Intent(activity, PersionsActivity::class.java),
            activity.personsRequestCode
        )
    }
}
