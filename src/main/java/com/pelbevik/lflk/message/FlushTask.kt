/*
 * Stops the talk player; TcpClient.postDelayedFlush posts it with a delay.
 */
package com.pelbevik.lflk.message

import com.pelbevik.lflk.audio.talk.TalkManager

internal object FlushTask : Runnable {
    override fun run() {
        TalkManager.getInstance().stopPlayer()
    }
}
