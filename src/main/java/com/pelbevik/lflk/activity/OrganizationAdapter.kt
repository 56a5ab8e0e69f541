/*
 * List adapter for organization rows, each showing a name checkbox, online/total member and device
 * counts, and a button to open child departments. Selection lives in one set inside the adapter.
 * The per-row checked-change listener adds and removes entries and reports them to the optional
 * action listener, while selectAll and replaceSelected rewrite the set and redraw. Whether a row
 * can be chosen depends on editMode: member counts in edit mode, online device or person counts
 * otherwise. Binding an ineligible row also drops it from the set.
 */
package com.pelbevik.lflk.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.app.R
import com.pelbevik.lflk.model.OrganizationInfo
import com.pelbevik.common.util.LogUtil
import com.pelbevik.lflk.adapter.BaseListAdapter
import java.util.HashSet

/**
 * 群组列表adapter，
 * 编辑模式下：部门有人员或有在线人员时可选择
 * 非编辑模式下：部门有在线设备或有在线人员时可选择
 */
class OrganizationAdapter @JvmOverloads constructor(context: Context, val listener: OnOrganizationActionListener? = null) : BaseListAdapter<OrganizationInfo>(context) {

    /**
     * 当前是否处于编辑模式
     */
    var editMode = false

    /**
     * 当前已选中的群组
     */
    private val selected = HashSet<OrganizationInfo>()

    /**
     * Returns the live set, not a copy, so changes made by the caller alter which rows show as
     * checked on the next redraw.
     */
    fun getSelected() = selected

    override fun getView(index: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder: ViewHolder
        if (view == null) {
            view = inflater.inflate(R.layout.item_organization, null, false)
            holder = ViewHolder(view)
            view!!.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        val item = getItem(index)
        // Null counts are treated as zero. Example: in edit mode, personCount 0 and
        // onlinePersonCount null disable the box and remove the item from the selection; outside
        // edit mode, onlineDeviceCount 2 would enable it.
        if (editMode) {
            if (item.personCount.orZero()>0||item.onlinePersonCount.orZero()>0){
                holder.checkBox.isEnabled=true
            }else{
                //移除掉原来已记录的选择信息
                removeSelection(item)
                holder.checkBox.isEnabled = false
            }
        } else {
            if (item.onlineDeviceCount.orZero()>0||item.onlinePersonCount.orZero()>0){
                holder.checkBox.isEnabled=true
            }else{
                //移除掉原来已记录的选择信息
                removeSelection(item)
                holder.checkBox.isEnabled = false
            }
        }
        //点击该区域时，切换选择状态
        holder.layout.setOnClickListener(CheckBoxToggleClickListener(holder))
        holder.checkBox.text = item.name
        // String templates print null counts as the word null, e.g. onlinePersonCount 3 and
        // personCount null gives "3/null".
        holder.memberNumView.text = "${item.onlinePersonCount}/${item.personCount}"
        holder.deviceNumView.text = "${item.onlineDeviceCount}/${item.deviceCount}"
        // The new listener must be attached before isChecked is set. Otherwise, setting it on a
        // recycled row would fire the previous item's listener and change that item's selection.
        // With this order, a state change fires for the current item, which adds or removes it
        // again and also calls onItemChecked during binding.
        holder.checkBox.setOnCheckedChangeListener(OrganizationCheckedChangeListener(this, item))
        if (isSelected(item)) {
            LogUtil.log("extraSelectData", "-----------------" + item.name + ",应该选择状态：" + selected.size)
        }
        holder.checkBox.isChecked = isSelected(item)
        //状态为open时隐藏进入下级部门按钮
        holder.enterChildButton.setOnClickListener(OrganizationEnterChildClickListener(this, item))
        holder.enterChildButton.visibility = if (item.state == "open") View.GONE else View.VISIBLE

        return view
    }

    private fun isSelected(info: OrganizationInfo): Boolean {
        return selected.contains(info)
    }

    /**
     * Compares sizes only, e.g. 5 items and 5 selected entries gives true.
     */
    fun isAllSelected() = items.size == selected.size

    /**
     * 更新已选择
     */
    fun replaceSelected(selected: HashSet<OrganizationInfo>?) {
        // Passing null just clears the selection. Passing the set returned by getSelected also
        // ends empty, since the clear runs before the copy.
        this.selected.clear()
        selected?.apply {
            this@OrganizationAdapter.selected.addAll(selected)
        }
        notifyDataSetChanged()
    }

    /**
     * 全选或全不选
     */
    fun selectAll(selectAll: Boolean) {
        // Uses the same eligibility rule as getView, so ineligible rows are never added.
        selected.clear()
        if (selectAll) {
            for (org in items) {
                if (editMode) {
                    if (org.personCount.orZero()>0||org.onlinePersonCount.orZero()>0){
                        selected.add(org)
                    }
                }else{
                    if (org.onlinePersonCount.orZero()>0||org.onlineDeviceCount.orZero()>0){
                        selected.add(org)
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    interface OnOrganizationActionListener {
        /**
         * 选中或移除某部门
         * @param selected 选中或移除
         */
        fun onItemChecked(item:OrganizationInfo, selected: Boolean)

        /**
         * 进入部门
         */
        fun onEnterChild(item:OrganizationInfo)
    }

    /**
     * Looks up the row's views once when the row is inflated; getView keeps the holder in the
     * view's tag for reuse.
     */
    class ViewHolder(itemView: View) {
        /**
         * 组的布局，点击时应选中checkbox
         */
        internal val layout = itemView.findViewById<RelativeLayout>(R.id.rlOrgItem)
        /**
         * 点击切换选择状态
         */
        internal val checkBox = itemView.findViewById<CheckBox>(R.id.cbGroupName)
        /**
         * 在线或总人数
         */
        internal val memberNumView = itemView.findViewById<TextView>(R.id.tvMemberNum)
        /**
         * 在线或者总设备数
         */
        internal val deviceNumView = itemView.findViewById<TextView>(R.id.tvDeviceNum)
        /**
         * 进入下级部门
         */
        internal val enterChildButton = itemView.findViewById<ImageButton>(R.id.ibEnterChildPage)
    }

    /**
     * 添加已选择
     */
    internal fun addSelection(item: OrganizationInfo) {
        if (!selected.contains(item)) {
            selected.add(item)
        }
    }

    /**
     * 移除已选择
     */
    internal fun removeSelection(item: OrganizationInfo) {
        selected.remove(item)
    }

    /**
     * 设置是否处于编辑模式
     */
    fun setEditModeEnabled(editMode: Boolean) {
        // Only stores the flag. Rows apply the new rule the next time they are bound, e.g. after
        // notifyDataSetChanged.
        this.editMode = editMode
    }
}
