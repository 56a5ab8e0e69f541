/*
 * Finishes the persons page when posted after a search is confirmed.
 */
package com.pelbevik.lflk.activity

internal class FinishAfterSearchConfirmRunnable(
    val owner: SearchConfirmCallback
) : Runnable {
    override fun run() {
        owner.owner.activity.finish()
    }

}
