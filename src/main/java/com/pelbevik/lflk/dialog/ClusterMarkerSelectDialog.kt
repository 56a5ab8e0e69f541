/*
 * Pops up a horizontally scrolling list of roles, lets the user pick one, and passes it to the
 * given listener. The layout is set in init. onCreate wires the adapter, the scroll arrows and the
 * outside-tap dismiss to separate listener classes, which reach back into this dialog through
 * findViewById and its public roles and listener.
 */
package com.pelbevik.lflk.dialog

import com.pelbevik.common.dialog.BaseDialog

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.pelbevik.app.R
import com.pelbevik.lflk.model.RoleInfo

class ClusterMarkerSelectDialog(context: Context, val roles: List<RoleInfo>, val listener: OnRoleSelectListener) : BaseDialog(context) {

    private var adapter: ClusterMarkerAdapter? = null

    init {
        setContentView(R.layout.dialog_cluster_marker_select)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.btnLeft).let { it.setOnClickListener(LeftScrollClickListener(it, this)) }
        findViewById<ImageView>(R.id.btnRight).let { it.setOnClickListener(RightScrollClickListener(it, this)) }
        findViewById<RelativeLayout>(R.id.lyRoot).let { it.setOnClickListener(RootDismissClickListener(it, this)) }
        // Horizontal layout, so the arrows scroll sideways by one item width.
        val rvManager = LinearLayoutManager(context)
        rvManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvList).layoutManager = rvManager
        // The adapter reports clicks to ClusterSelectListener, which forwards the chosen role and
        // dismisses.
        adapter = ClusterMarkerAdapter(context, roles).also {
            it.setOnItemClickListener(ClusterSelectListener(this))
        }
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // With four or fewer roles the arrows are hidden; with five or more they are shown.
        if (roles.size <= 4) {
            findViewById<ImageView>(R.id.btnLeft).visibility = View.GONE
            findViewById<ImageView>(R.id.btnRight).visibility = View.GONE
            //如果cluster类队员较少，将cluster选择面板宽度自适应宽度
            findViewById<FrameLayout>(R.id.flList).layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            findViewById<ImageView>(R.id.btnLeft).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.btnRight).visibility = View.VISIBLE
        }
    }

    interface OnRoleSelectListener {
        fun onRoleSelected(roleInfo: RoleInfo)
    }
}
