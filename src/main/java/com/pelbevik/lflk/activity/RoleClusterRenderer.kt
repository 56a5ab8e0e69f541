/*
 * Draws RoleInfo clusters on the MapActivity map and takes colours, icons and detail views from
 * the activity. Each callback reduces a cluster to one item through MaxIndexFinder.findMaxIndex.
 * The cluster size then decides between an empty title and a name, and between a pick dialog and a
 * detail view.
 */
package com.pelbevik.lflk.activity

import android.text.TextUtils
import com.pelbevik.common.geo.MaxIndexFinder
import com.pelbevik.common.mapkit.geo.cluster.ClusterCollection
import com.pelbevik.common.map.cluster.ClusterLayer
import com.pelbevik.common.map.model.MarkerIconInfo
import com.pelbevik.app.R
import com.pelbevik.lflk.dialog.ClusterMarkerSelectDialog
import com.pelbevik.lflk.model.RoleInfo
import com.pelbevik.lflk.view.map.MapViewWithButton

class RoleClusterRenderer(val activity: MapActivity) :
        ClusterLayer<RoleInfo>() {
    override fun getItemColor(item: RoleInfo)
            = activity.getTitleBackgroundResId(item.handleRoleType())

    override fun getTitle(cluster: ClusterCollection<RoleInfo>?): String {
        // Clusters with more than one item get no title; a null cluster counts as size 0 and falls
        // through to the single-item branch.
        return if ((cluster?.size ?: 0) > 1) {
            ""
        } else {
            with(MaxIndexFinder.findMaxIndex(cluster)) {
                // Bound items with onlineType 2 use a non-empty bindDeviceName first, then
                // serialNumber, then name; all other items use name.
                if (isBind && onlineType == 2) {
                    if (!TextUtils.isEmpty(bindDeviceName)) {
                        bindDeviceName ?: ""
                    } else if (!TextUtils.isEmpty(serialNumber)) {
                        serialNumber ?: ""
                    } else {
                        name
                    }
                } else {
                    name
                }
            }
        }
    }

    override fun onClusterRemoved(cluster: ClusterCollection<RoleInfo>?) {
        if (cluster != null) {
            // With several items, a copy of them goes to a selection dialog and the map centres on
            // the chosen item; a single item opens its detail directly.
            if (cluster.size > 1) {
                val selectList = ArrayList<RoleInfo>(cluster.size)
                selectList.addAll(cluster.items)
                ClusterMarkerSelectDialog(activity, selectList, RoleSelectionListener(this)).show()
                val map = activity.findViewById<MapViewWithButton>(R.id.mvMap)
                map.setCenter(MaxIndexFinder.findMaxIndex(cluster).latLng)
            } else {
                with(activity) {
                    showRoleDetail(MaxIndexFinder.findMaxIndex(cluster))
                }
            }
        }
    }

    override fun createStyle(cluster: ClusterCollection<RoleInfo>?): MarkerIconInfo =
            with(activity) {
                // A null cluster passes a count of 0.
                getMarkerIcon(MaxIndexFinder.findMaxIndex(cluster), cluster?.size ?: 0)
            }

    override fun getSnippet(cluster: ClusterCollection<RoleInfo>?): String = ""
}
