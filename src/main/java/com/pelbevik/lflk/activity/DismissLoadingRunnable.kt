/*
 * Runnable that dismisses the owner callback's activity loading indicator.
 */
package com.pelbevik.lflk.activity

internal class DismissLoadingRunnable(val owner: SafetyPointGeocodeCallback) : Runnable {
    override fun run() {
        owner.activity.dismissLoading()
    }

}
