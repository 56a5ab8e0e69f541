/*
 * When the map's coordinate correction type changes, forces a multi-point layer to rebuild so its
 * points are converted again.
 */
package com.pelbevik.common.map.multipoint

import com.pelbevik.common.map.interfaces.OnCoordinateTypeChangeListener
import com.pelbevik.common.map.model.CoordinateCorrectType

/**
 * 坐标纠偏回调
 */

internal class CoordinateCorrectListener(private val owner: MultiPointLayer<*>) : OnCoordinateTypeChangeListener {

    override fun onCoordinateTypeChanged(oldCoordinateType: CoordinateCorrectType, newCoordinateType: CoordinateCorrectType) {
        // With no overlay yet, there is nothing to convert again.
        if (owner.overlay != null) {
            owner.needsRebuild = true
            owner.rebuildOverlay()
        }
    }
}
