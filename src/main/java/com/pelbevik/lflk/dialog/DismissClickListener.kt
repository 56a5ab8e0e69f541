/*
 * Click listener that dismisses the RecordDialog it holds; RecordDialog attaches it to the delete
 * icon.
 */
package com.pelbevik.lflk.dialog

import android.view.View

class DismissClickListener(val dialog: RecordDialog): View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
