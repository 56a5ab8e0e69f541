/*
 * Closes the search activity when its back view is clicked.
 */
package com.pelbevik.lflk.activity

import android.view.View

class SearchBackClickListener(private val activity: SearchActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.finish()
    }

}
