/*
 * When run, asks the shared ActivityStack to finish all of its activities.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.lflk.manager.ActivityStack

object InitTask : Runnable {

    override fun run() {
        ActivityStack.getInstance().finishAll()
    }
}
