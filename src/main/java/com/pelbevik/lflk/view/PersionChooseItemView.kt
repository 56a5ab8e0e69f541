/*
 * Renders one row of a person picker with name, role and on/off-duty text, plus a three-state
 * check icon. setUserInfo fills in the texts. setChooseState, also reached through
 * updateSelectState, keeps chooseState, the tag, the enabled flag and the icon in step.
 * applySelectAllHeader turns the same layout into a bold header row.
 */
package com.pelbevik.lflk.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.app.R
import com.pelbevik.lflk.interfaces.OnCheckedChangeListener
import com.pelbevik.lflk.model.PersonAndDevice
import kotlinx.android.synthetic.main.item_persion_view.view.*

class PersionChooseItemView(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private var onCheckedChangeListener: OnCheckedChangeListener? = null
    /**
     * 当前成员信息
     */
    private var person: PersonAndDevice? = null
    /**
     * 选择状态
     */
    private var chooseState = CHOOSE_UNCHECKABLE
    // CHECKED and UNCHECK leave the row enabled, while UNCHECKABLE disables it. isChecked is true
    // only for CHOOSE_CHECKED.
    companion object {
        const val CHOOSE_CHECKED = 0
        const val CHOOSE_UNCHECK = 1
        const val CHOOSE_UNCHECKABLE = 2

        /**
         * 在线状态，禁用
         */
        const val ONLINE_OFF_POST = 0
        /**
         * 在线状态，启用
         */
        const val ONLINE_ON_POST = 1

    }

    // attachToRoot is true, so the inflated children belong to this RelativeLayout and the
    // synthetic views work from construction on.
    init {
        LayoutInflater.from(context).inflate(R.layout.item_persion_view, this, true)
    }

    /**
     * 设置用户名
     */
    private fun setName(name: String) {
        tvStateAndName.text = name
    }

    /**
     * 设置在线离线状态
     */
    private fun setOnlineState(state: Int) {
        // Any other value leaves tvState's previous text and color in place.
        when (state) {
            PersionChooseItemView.ONLINE_OFF_POST -> {
                tvState.text = "离岗"
                tvState.setTextColor(resources.getColor(R.color.black_474747))
            }
            PersionChooseItemView.ONLINE_ON_POST -> {
                tvState.text = "在岗"
                tvState.setTextColor(resources.getColor(R.color.blue_3385FF))
            }
        }
    }

    /**
     * 设置角色
     */
    private fun setRole(role: String) {
        tvRole.text = role
    }

    /**
     * 是否已勾选
     */
    fun isChecked(): Boolean {
        return chooseState == CHOOSE_CHECKED
    }

    /**
     * 显示为全选表头
     */
    fun applySelectAllHeader() {
        // Only the texts and the bold style change here, so the header's check icon still needs a
        // setChooseState call.
        tvStateAndName.text = "名称（全选 ）"
        tvRole.text = "角色"
        tvState.text = "状态"
        tvStateAndName.paint.isFakeBoldText = true
        tvRole.paint.isFakeBoldText = true
        tvState.paint.isFakeBoldText = true
    }

    /**
     * 设置勾选状态
     */
    fun setChooseState(chooseState: Int) {
        // The tag is true only for CHOOSE_CHECKED, so UNCHECK and UNCHECKABLE both store false.
        this.chooseState = chooseState
        // 全选表头点击时按 tag 取反
        tag = chooseState == CHOOSE_CHECKED
        // An int outside the three constants updates chooseState and the tag but leaves the
        // enabled flag and the icon as they were.
        when (chooseState) {
            CHOOSE_CHECKED -> {
                isEnabled = true
                ivChoose.setImageResource(R.mipmap.ic_org_checked)
            }
            CHOOSE_UNCHECK -> {
                isEnabled = true
                ivChoose.setImageResource(R.mipmap.ic_org_uncheck)
            }
            CHOOSE_UNCHECKABLE -> {
                isEnabled = false
                ivChoose.setImageResource(R.mipmap.ic_org_uncheckable)
            }
        }
    }

    /**
     * 勾选或取消勾选
     */
    fun updateSelectState(select: Boolean) {
        // This only yields CHECKED or UNCHECK, so calling it on an uncheckable row enables the row
        // again.
        setChooseState(if (select) CHOOSE_CHECKED else CHOOSE_UNCHECK)
    }

    /**
     * 设置组织架构成员信息
     */
    fun setUserInfo(info: PersonAndDevice) {
        person = info
        setName(info.userName.orEmpty())
        setRole(info.identityName.orEmpty())
        // A null state becomes 0 through orZero, so it shows as off duty.
        setOnlineState(info.state.orZero())
    }
}
