/*
 * Reruns the activity's search with its current keyword whenever it is posted or run.
 */
package com.pelbevik.lflk.activity

class SearchRefreshRunnable2 constructor(private val activity: SearchActivity) : Runnable {
    override fun run() {
        activity.search(activity.keyword)
    }
}
