/*
 * Moves the start marker to linePoints at the playback progress index, so progress must be a valid
 * index.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.tbulu.tools.ui.views.TrackPlaybackView

class PlaybackProgressListener internal constructor(
    internal val activity: TrackMapActivity
) : TrackPlaybackView.OnProgressListener {
    override fun onProgress(progress: Int) {
        activity.startMarker?.setPosition(activity.linePoints[progress])
    }

}
