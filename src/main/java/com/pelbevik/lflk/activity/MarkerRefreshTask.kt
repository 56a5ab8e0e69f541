/*
 * Rebuilds the role markers on the map activity from its scheduling data. It first collects the
 * allowed role types: the checked roles, plus device type 3 when the hide box is unchecked. It
 * then narrows the online roles to the selected organizations and the allowed types. Next it
 * either updates the markers directly or, for aggregating users below the role zoom levels,
 * replaces every marker layer with area cluster markers. Last, it counts the visible persons and
 * devices and posts both counts to the UI thread through FloatTitleUpdater.
 */
package com.pelbevik.lflk.activity

import android.widget.CheckedTextView
import com.pelbevik.common.util.LogUtil
import com.pelbevik.app.R
import com.pelbevik.lflk.model.RoleInfo
import java.util.LinkedList
import kotlin.jvm.internal.Ref

class MarkerRefreshTask(val activity: MapActivity)
    : Runnable {

    override fun run() {
        val startTime = System.currentTimeMillis()
        // When no organizations are selected, leftover ids are cleared, so the filter below keeps
        // every online role.
        if (activity.selectedOrganizations.isEmpty()) {
            activity.selectedOrganizationIds.clear()
        }
        // Holds the role types, as bytes, that may appear on the map.
        val ls = arrayListOf<Byte>()
        ls.addAll(activity.mCheckedRoles)
        val ctvHide = activity.findViewById<CheckedTextView>(R.id.ctvDeviceHide)
        if (!ctvHide.isChecked) {
            // 3 is the device role type
            ls.add(3)
        }
        val rs = LinkedList<RoleInfo>()
        // If the scheduling info or its online list is null, rs stays empty and the marker calls
        // below receive an empty list.
        val ol = activity.schedulingInfo?.onlines
        if (ol != null) {
            // An empty id list means no organization filter is applied.
            if (activity.selectedOrganizationIds.any()) {
                rs.addAll(ol.filter { activity.selectedOrganizationIds.contains(it.departId) })
            } else {
                rs.addAll(ol)
            }
            // Example: checked roles [1] with the hide box unchecked give ls [1, 3], so only roles
            // whose handleRoleType is 1 or 3 remain.
            val matched = rs.filter { ls.contains(it.handleRoleType().toByte()) }
            rs.clear()
            rs.addAll(matched)
        }

        // An aggregating user sees role markers from zoom 14 up; below it, the area-count markers
        // replace every role layer.
        if (activity.isAggregate) {
            // Max, mid and high zoom all call updateMarkers with the same list; they differ only
            // in which check matches.
            when {
                activity.isMaxZoomLevel() -> activity.updateMarkers(rs)
                activity.isMidZoomLevel() -> activity.updateMarkers(rs)
                activity.isHighZoomLevel() -> activity.updateMarkers(rs)
                else -> {
                    // All four marker layers are removed before clusters are drawn, so old role
                    // markers and area clusters are not left showing together.
                    activity.removeSmallMarkers()
                    activity.removeMediumMarkers()
                    activity.removeMaxZoomMarkers()
                    activity.removeAreaClusterMarkers()
                    activity.showAreaClusterMarkers(rs, ls)
                }
            }
        } else {
            activity.updateMarkers(rs)
        }

        // Ref.IntRef boxes carry the counts into FloatTitleUpdater; both stay 0 when ls is empty.
        val devSize = Ref.IntRef()
        val persionSize = Ref.IntRef()
        if (ls.any()) {
            // The second filter ignores the role and only checks that type 3 is in ls, so devices
            // are counted only while they are shown.
            devSize.element = rs.filter { activity.isDeviceRoleType(it) }
                .filter { ls.contains(3.toByte()) }
                .size
            // Repeats the ls check that was already applied to rs when the online list was
            // present.
            persionSize.element = rs.filter { activity.isPersonRoleType(it) }
                .filter { ls.contains(it.handleRoleType().toByte()) }
                .size
        }
        activity.runOnUiThread(FloatTitleUpdater(this, persionSize, devSize))
        // Logs how many milliseconds the whole refresh took.
        LogUtil.debug("耗时：${System.currentTimeMillis() - startTime}")
    }
}
