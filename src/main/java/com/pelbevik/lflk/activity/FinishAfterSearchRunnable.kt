/*
 * Finishes the persons page after the direct search path's delay.
 */
package com.pelbevik.lflk.activity

internal class FinishAfterSearchRunnable(
    val owner: SearchClickListener
) : Runnable {
    override fun run() {
        owner.activity.finish()
    }

}
