/*
 * Supplies the marker icons for path vertices. Each icon is a 12 dp colored dot with a smaller
 * white dot inside. Three fixed colors tell apart the first vertex, the last vertex and every
 * vertex in between.
 */
package com.pelbevik.lflk.activity

import com.amap.api.maps.model.LatLng
import com.pelbevik.common.map.model.MarkerIconInfo
import com.pelbevik.common.geo.CircleDotDrawable
import com.pelbevik.common.map.overlay.polygon.PathOverlay
import com.pelbevik.common.util.BitmapUtils
import com.pelbevik.common.util.DensityUtil

class PointIconProvider(pointSize: Int, colorNum: Int) : PathOverlay(pointSize, colorNum) {

    override fun createMarker(itemToCreate: Int, markerSize: Int, point: LatLng?): MarkerIconInfo {
        // Sets the outer radius to 6 dp in pixels; the bitmap is twice that wide.
        val bigRadius = DensityUtil.dp2px(6f)
        // Index 0 is checked first, so a one-point path (markerSize 1) gets the first-point color,
        // not the last.
        val color = when {
            itemToCreate == 0 -> -13997798
            itemToCreate == markerSize - 1 -> -3731699
            else -> -15636022
        }
        return MarkerIconInfo(
            BitmapUtils.toBitmap(
                CircleDotDrawable(
                    bigRadius * 2,
                    CircleDotDrawable.Dot(bigRadius, color),
                    CircleDotDrawable.Dot((bigRadius * 0.7).toInt(), -0x1)
                )
            ),
            0
        )
    }
}
