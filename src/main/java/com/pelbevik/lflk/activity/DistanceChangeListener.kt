/*
 * Passes each distance that the measure tool reports straight to the point selection activity's
 * setDistance.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.cache.overlay.amap.DistanceMeasure

class DistanceChangeListener(private val activity: PointsSelectMapActivity)
    : DistanceMeasure.DistanceListener {

    override fun onDistanceChanged(distance: Double) {
        activity.setDistance(distance)
    }

}
