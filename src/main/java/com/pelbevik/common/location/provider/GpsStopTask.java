/*
 * Runnable posted by GpsProvider.stop that undoes a start under the lock it shares with
 * GpsStartTask. It cancels the 10 s timer, removes both listeners, marks the fix lost and stops
 * network positioning.
 */
package com.pelbevik.common.location.provider;

class GpsStopTask implements Runnable {
    final GpsProvider provider;

    GpsStopTask(GpsProvider provider) {
        this.provider = provider;
    }

    public void run() {
        synchronized (this.provider.lock) {
            // Acts only once per start, so a repeated stop does nothing.
            if (this.provider.started) {
                this.provider.started = false;
                this.provider.cancelTimer();
                this.provider.locationManager.removeUpdates(this.provider.locationListener);
                if (this.provider.statusListener != null) {
                    this.provider.locationManager.removeGpsStatusListener(this.provider.statusListener);
                }
                this.provider.updateFix(false);
                this.provider.networkProvider.stop();
                this.provider.logMessage("内置gps定位停止");
            }
        }
    }
}
