/*
 * Timer task that re-sends the GPS provider's current fix state each time the timer fires, but
 * only while the provider is started.
 */
package com.pelbevik.common.location.provider;

import java.util.TimerTask;

class GpsFixTimerTask extends TimerTask {
    final GpsProvider provider;

    GpsFixTimerTask(GpsProvider provider) {
        this.provider = provider;
    }

    public void run() {
        if (this.provider.started) {
            this.provider.recordFixTime(System.currentTimeMillis());
        }
    }
}
