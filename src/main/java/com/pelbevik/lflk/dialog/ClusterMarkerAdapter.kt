/*
 * Shows a list of RoleInfo entries as rows of an icon and a label, and reports row clicks through
 * an optional listener. onCreateViewHolder inflates a row and keeps its views in the holder.
 * onBindViewHolder picks the label and icon from the role's onlineType, isBind, handleRoleType and
 * bindPostId, then attaches a click handler. The handler reads itemClickListener on each click, so
 * the listener can be set before or after binding.
 */
package com.pelbevik.lflk.dialog

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.livinglifetechway.k4kotlin.orFalse
import com.pelbevik.app.R
import com.pelbevik.lflk.model.RoleInfo

class ClusterMarkerAdapter(context: Context, val roles: List<RoleInfo>) : RecyclerView.Adapter<ClusterMarkerAdapter.ClusterViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var itemClickListener: OnItemClickListener? = null
    override fun getItemCount(): Int {
        return roles.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClusterViewHolder {
        val view = inflater.inflate(R.layout.item_view_cluster_point, parent, false)
        return ClusterViewHolder(view).apply {
            itemViewRef = view
            iconView = view.findViewById(R.id.ivIcon)
            infoView = view.findViewById(com.pelbevik.lflk.paxz.R.id.tvInfo)
        }
    }

    override fun onBindViewHolder(holder: ClusterViewHolder, position: Int) {
        val role = roles[position]
        holder.iconView?.setImageResource(getIconResource(role))
        // Roles with isBind set and onlineType 2 show bindDeviceName; every other role shows name.
        holder.infoView?.text = if (role.isBind && role.onlineType == 2) role.bindDeviceName else role.name
        holder.itemViewRef?.setOnClickListener {
            // position is captured at bind time, so a click reports the index as of the most
            // recent bind.
            itemClickListener?.onItemClick(it, position)
        }
    }

    /**
     * Starts from the bound-post marker and overrides it. Bound onlineType 3 and onlineType 1 pick
     * a person marker for handleRoleType 0, 1 or 2; in all other cases a false bindPostId swaps in
     * the device marker. Example: onlineType 1, handleRoleType 5 and bindPostId false give
     * marker_device.
     */
    private fun getIconResource(info: RoleInfo): Int {
        var markerIconId: Int
        if (info.onlineType == 3 && info.isBind) {
            markerIconId = R.mipmap.marker_decive_bind_post
            if (info.handleRoleType() == 0) {
                markerIconId = R.mipmap.marker_man_obligation2
            } else if (info.handleRoleType() == 1) {
                markerIconId = R.mipmap.marker_man_duty2
            } else if (info.handleRoleType() == 2) {
                markerIconId = R.mipmap.marker_man_police2
            } else if (!info.bindPostId()) {
                markerIconId = R.mipmap.marker_device
            }
        } else if (info.onlineType == 2) {
            markerIconId = R.mipmap.marker_decive_bind_post
            if (!info.bindPostId()) {
                markerIconId = R.mipmap.marker_device
            }
        } else if (info.onlineType == 1) {
            markerIconId = R.mipmap.marker_decive_bind_post
            if (info.handleRoleType() == 0) {
                markerIconId = R.mipmap.marker_man_obligation1
            } else if (info.handleRoleType() == 1) {
                markerIconId = R.mipmap.marker_man_duty1
            } else if (info.handleRoleType() == 2) {
                markerIconId = R.mipmap.marker_man_police1
            } else if (!info.bindPostId()) {
                markerIconId = R.mipmap.marker_device
            }
        } else {
            markerIconId = R.mipmap.marker_decive_bind_post
            if (!info.bindPostId()) {
                markerIconId = R.mipmap.marker_device
            }
        }
        return markerIconId
    }

    class ClusterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var itemViewRef: View? = null
        var iconView: ImageView? = null
        var infoView: TextView? = null
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
