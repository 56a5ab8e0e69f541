/*
 * Supplies the icon bitmap for a multi-point map layer of RoleInfo items. With showRoleMarker set,
 * it uses the activity's marker icon for the first role. Otherwise it draws a small two-layer
 * circle dot whose inner colour comes from colorIndex.
 */
package com.pelbevik.lflk.activity

import android.graphics.Bitmap
import android.graphics.Color

import com.pelbevik.lflk.model.RoleInfo
import com.pelbevik.common.geo.CircleDotDrawable
import com.pelbevik.common.map.multipoint.MultiPointLayer
import com.pelbevik.common.util.BitmapUtils
import com.pelbevik.common.util.DensityUtil

class MarkerIconLoader(val activity: MapActivity, private val showRoleMarker: Boolean, private val datas: java.util.ArrayList<RoleInfo>, private val colorIndex: Int?) : MultiPointLayer<RoleInfo>() {
    override fun createIcon(): Bitmap {
        return if (showRoleMarker){
            // Only datas[0] is used, so datas must hold at least one role whenever showRoleMarker
            // is true.
            activity.getMarkerIcon(datas[0]).bitmap

        }else {
            // Indices 0–2 each pick a fixed colour; any other value, null included, falls to the
            // last one.
            val color = when (colorIndex) {
                0 -> 0xFF9658FF
                1 -> 0xFFFFCB48
                2 -> 0xFF3DC5FF
                else -> 0xFF1E955B
            }
            val radius = DensityUtil.dp2px(5f)
            // A full-radius white dot sits under a coloured dot 1dp smaller, which leaves a 1dp
            // white ring; the drawable's size is the diameter (radius * 2).
            val bitmap = BitmapUtils.toBitmap(CircleDotDrawable(radius * 2, CircleDotDrawable.Dot(radius, Color.WHITE), CircleDotDrawable.Dot(radius - DensityUtil.dp2px(1f), color.toInt())))
            bitmap
        }
    }

}
