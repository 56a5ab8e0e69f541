/*
 * Click handler that launches MainActivity from the map, passing the home URL from ApiUrls.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.app.ApiUrls

class OpenMainClickListener(private val activity: MapActivity)
    : View.OnClickListener {

    override fun onClick(v: View) {
        MainActivity.launch(activity, ApiUrls.homeUrl())
    }
}
