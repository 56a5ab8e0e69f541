/*
 * Opens MainActivity from the welcome screen, then finishes the welcome screen so that back does
 * not return to it.
 */
package com.pelbevik.lflk.activity

class WelcomeToMainTask(
    private val welcomeCallback: WelcomeResultListener
) : Runnable {

    override fun run() {
        TemplateActivity.startActivity(welcomeCallback.activity, MainActivity::class.java)
        welcomeCallback.activity.finish()
    }
}
