/*
 * Forwards a code picked in the display-time chooser to the owning runnable's activity through
 * choose.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.interfaces.ChooseListener

class DisplayTimeChooseListener(private val owner: ShowDisplayTimeRunnable) : ChooseListener {

    override fun onChoose(chooseCode: Int) {
        owner.activity.choose(chooseCode)
    }

}
