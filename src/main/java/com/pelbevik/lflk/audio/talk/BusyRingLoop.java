/*
 * Repeats the busy tone every 3 seconds while audio is still playing, meaning TrackWriter wrote
 * within the last 500 ms, and returns once playback has been idle for 500 ms.
 */
package com.pelbevik.lflk.audio.talk;

import com.pelbevik.lflk.utils.RingtoneUtils;

class BusyRingLoop implements Runnable{
    final TalkManager manager;

    BusyRingLoop(TalkManager talkManager) {
        this.manager = talkManager;
    }

    @Override
    public void run() {
        while (true) {
            if (System.currentTimeMillis() - AudioPlayer.lastWriteTime < 500) {
                RingtoneUtils.getInstance().startAlarm("busy.mp3");
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
    }
}
