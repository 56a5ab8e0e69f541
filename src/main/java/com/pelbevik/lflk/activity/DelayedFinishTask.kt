/*
 * Finishes the command activity, reached through the send result callback and the click listener
 * that created it.
 */
package com.pelbevik.lflk.activity

class DelayedFinishTask(private val owner: SendResultCallback) : Runnable {

    override fun run() {
        owner.owner.activity.finish()
    }
}
