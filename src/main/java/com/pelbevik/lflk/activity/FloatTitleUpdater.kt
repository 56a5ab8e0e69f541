/*
 * A Runnable that updates the activity's float title from two shared IntRef holders.
 */
package com.pelbevik.lflk.activity

import kotlin.jvm.internal.Ref

class FloatTitleUpdater(private val owner: MarkerRefreshTask, private val indexRef: Ref.IntRef, private val countRef: Ref.IntRef) : Runnable {
    override fun run() {
        // The elements are read when run executes, so the title shows their values at that moment,
        // not at construction.
        owner.activity.updateFloatTitle(indexRef.element, countRef.element)
    }
}
