/*
 * Handler bound to the given looper that runs the owner's rotation update for message 1. It first
 * removes any queued copies of that message, so a burst of posts produces a single update.
 */
package com.pelbevik.common.map.marker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CircleHandler extends Handler {
    final LocationOverlay owner;

    CircleHandler(LocationOverlay owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            owner.handler.removeMessages(1);
            owner.updateRotation();
        }
    }
}
