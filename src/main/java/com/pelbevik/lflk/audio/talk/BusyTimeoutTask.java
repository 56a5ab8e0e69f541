/*
 * Timer task that ends the talk turn when it fires: it stops the encoder, which also cancels the
 * timer, then plays the busy tone.
 */
package com.pelbevik.lflk.audio.talk;

import com.pelbevik.lflk.utils.RingtoneUtils;

import java.util.TimerTask;

class BusyTimeoutTask extends TimerTask{
    final TalkManager manager;

    BusyTimeoutTask(TalkManager talkManager) {
        super();
        this.manager = talkManager;
    }

    @Override
    public void run() {
        this.manager.stopEncoder();
        RingtoneUtils.getInstance().startAlarm("busy.mp3");
    }
}
