/*
 * Forwards a code picked in the bitrate chooser to the owning runnable's activity through its
 * choose method.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.interfaces.ChooseListener

class BitrateChooseListener(private val owner: ShowBitrateChooseRunnable) : ChooseListener {

    override fun onChoose(chooseCode: Int) {
        owner.activity.choose(chooseCode)
    }

}
