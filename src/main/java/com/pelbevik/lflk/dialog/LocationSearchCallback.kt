/*
 * Handles the suggestion-search response for SearchAddressDialog. It drops results without a
 * location, replaces the adapter's data with the rest, and toggles the empty view. Because only
 * results with a location reach the adapter, SearchResultClickListener can read location without a
 * null check.
 */
package com.pelbevik.lflk.dialog

import android.view.View
import android.widget.LinearLayout

import com.pelbevik.app.R
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.LocationSearchResult

class LocationSearchCallback(private val dialog: SearchAddressDialog, private val showEmptyView: Boolean): HttpResult<List<LocationSearchResult>>() {

    override fun onAfterUIThread(result: List<LocationSearchResult>?, code: Int, message: String?, e: Exception?) {
        val temp = ArrayList<LocationSearchResult>()
        // A null result is treated as an empty list.
        result?.forEach { if (it.location != null) temp.add(it) }
        dialog.mSearchAddressAdapter.setData(temp)
        if (temp.isEmpty()) {
            // An empty result shows the empty view only for searches made with showEmptyView
            // false, such as the search button; otherwise the view's visibility is left as it was.
            if (!showEmptyView) {
                dialog.findViewById<LinearLayout>(R.id.lyEmpty).visibility = View.VISIBLE
            }
        } else {
            dialog.findViewById<LinearLayout>(R.id.lyEmpty).visibility = View.GONE
        }
    }
}
