/*
 * Toggles the select-all item: a checked item is set to state 1 and all adapter data goes to
 * removeItems, while an unchecked one is set to state 0 and the data goes to addAvailableItems.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.app.R
import com.pelbevik.lflk.view.PersionChooseItemView

internal class ChooseStateClickListener(
    val activity: PersionsActivity
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        if (activity.findViewById<PersionChooseItemView>(R.id.pcItemView).isChecked()) {
            activity.findViewById<PersionChooseItemView>(R.id.pcItemView).setChooseState(1)
            activity.mPersionsAdapter.removeItems(activity.mPersionsAdapter.data)
        } else {
            activity.findViewById<PersionChooseItemView>(R.id.pcItemView).setChooseState(0)
            activity.mPersionsAdapter.addAvailableItems(activity.mPersionsAdapter.data)
        }
    }

}
