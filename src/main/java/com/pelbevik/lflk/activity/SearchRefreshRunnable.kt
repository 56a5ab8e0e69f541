/*
 * Runs the activity's current refresh runnable when posted, reading the field at run time.
 */
package com.pelbevik.lflk.activity

class SearchRefreshRunnable(private val owner: SearchTextChangeListener) : Runnable {

    override fun run() {
        owner.activity.refreshRunnable.run()
    }

}
