/*
 * Opens MainActivity on the organization URL from ApiUrls when clicked on the persons page.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.app.ApiUrls

internal class HomeClickListener(
    val activity: PersionsActivity
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        MainActivity.launch(activity, ApiUrls.getOrganizationUrl())
    }
}
