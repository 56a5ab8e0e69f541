/*
 * Title bar button handler. It dismisses on the cancel label, and on the search label it searches
 * the keyword stored in the button's tag.
 */
package com.pelbevik.lflk.dialog

import android.view.View
import android.widget.TextView

class SearchButtonClickListener(val dialog: SearchAddressDialog): View.OnClickListener {

    override fun onClick(v: View?) {
        val text = (v as TextView).text.toString()
        if (text == "取消") {
            dialog.dismiss()
        } else if (text == "搜索") {
            dialog.doSearch(false, v.tag.toString(), 0)
        }
    }
}
