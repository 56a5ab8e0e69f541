/*
 * Dialog shown at the bottom of the screen with a role's details and action buttons.
 * setRoleInfoDisplay stores the RoleInfo, starts the loading spinner, requests the role's online
 * state and rebuilds the info rows. populateInfo chooses which rows and buttons appear from
 * roleType, onlineType, handleRoleType() and binding. The command, video and track clicks go to
 * separate listener classes that receive this dialog. Dismissing the dialog notifies the listener
 * and cancels OkHttpUtil requests made with this dialog.
 */
package com.pelbevik.lflk.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.livinglifetechway.k4kotlin.orFalse
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.app.R
import com.pelbevik.lflk.api.HttpApi
import com.pelbevik.lflk.interfaces.UserInfoAndHandleListener
import com.pelbevik.lflk.model.OnlineRolesCondition
import com.pelbevik.lflk.model.RoleInfo
import com.pelbevik.lflk.utils.http.OkHttpUtil
import java.util.TreeSet

class UserInfoDialog constructor(context: Context) : BaseAnimDialog(context) {

    /**
     * Only setListener assigns this, and dismiss calls its dismiss when it is set.
     */
    var listener: UserInfoAndHandleListener? = null
        private set
    /**
     * The role on display. populateInfo, queryOnlineRoles, fetchRoleDetail and the phone row all
     * read it and skip their work while it is null.
     */
    var roleInfo: RoleInfo? = null
    private var loadingAnimation: Animation? = null
    /**
     * fetchRoleDetail sets this before each redlist request. When it is already true,
     * fetchRoleDetail shows a toast and still continues.
     */
    var isLoading: Boolean = false

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_userinfo_and_handle, null)
        showView(rootView, Gravity.BOTTOM, BaseAnimDialog.AnimInType.BOTTOM, true)
        findViewById<RelativeLayout>(R.id.rlPhoneHandle).setOnClickListener {
            // A null number does nothing, but an empty one still opens the dialer.
            val phone = roleInfo?.mobilephone ?: return@setOnClickListener
            dialPhone(phone)
        }
        findViewById<RelativeLayout>(R.id.rlCommand).setOnClickListener(CommandClickListener(this, context))
        findViewById<RelativeLayout>(R.id.rlVideo).setOnClickListener(StreamerClickListener(this, context))
        findViewById<RelativeLayout>(R.id.rlTrack).setOnClickListener(TrackMapClickListener(this, context))
        // Loads the spinner animation that showLoading starts and hideLoading cancels.
        initAnimation()
    }

    private fun initAnimation() {
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation)
    }

    /**
     * The listener and request cancellation run after the dialog closes. populateInfo also reaches
     * this path for role types above 3.
     */
    override fun dismiss() {
        super.dismiss()
        listener?.dismiss()
        OkHttpUtil.cancelRequest(this)
    }

    /**
     * Clears llInfo before rebuilding it, so repeated calls do not stack rows. A null roleInfo
     * leaves the list empty and the button visibility unchanged.
     */
    fun populateInfo() {
        val container = findViewById<LinearLayout>(R.id.llInfo)
        container.removeAllViews()
        val info = roleInfo

        if (info == null) return

        when {
            // roleType 3 hides the phone button and shows command, video and track. The bound post
            // row appears only when bindPostId() is true.
            info.roleType == 3 -> {
                addInfoRow("设备名称", info.name)
                val serialNumber = info.serialNumber
                // orEmpty turns a null serial into an empty string, which addInfoRow skips just as
                // it skips null.
                addInfoRow("设备编号", serialNumber.orEmpty())
                if (info.bindPostId()) {
                    addInfoRow("绑定岗位", info.bindPostName)
                }
                addDepartmentInfo(info.departName)
                addInfoRow("所在群组", info.groupName)
                findViewById<RelativeLayout>(R.id.rlPhoneHandle).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.rlCommand).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlVideo).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlTrack).setVisibility(View.VISIBLE)
            }
            // Video shows when handleRoleType() or onlineType is 3. Phone hides when
            // handleRoleType() is 3 or onlineType is 2 or 0. For example, onlineType 1 with
            // handleRoleType() 1 shows phone and hides video.
            info.roleType < 3 -> {
                findViewById<RelativeLayout>(R.id.rlCommand).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlTrack).setVisibility(View.VISIBLE)
                if (info.handleRoleType() == 3 || info.onlineType == 3) {
                    findViewById<RelativeLayout>(R.id.rlVideo).setVisibility(View.VISIBLE)
                } else {
                    findViewById<RelativeLayout>(R.id.rlVideo).setVisibility(View.GONE)
                }
                if (info.handleRoleType() == 3 || info.onlineType == 2 || info.onlineType == 0) {
                    findViewById<RelativeLayout>(R.id.rlPhoneHandle).setVisibility(View.GONE)
                } else {
                    findViewById<RelativeLayout>(R.id.rlPhoneHandle).setVisibility(View.VISIBLE)
                }
                // With isBind and onlineType 2, device rows come first and person rows follow.
                // Otherwise person rows come first, and device rows are added only when isBind.
                if (info.isBind && info.onlineType == 2) {
                    addInfoRow("设备名称", info.bindDeviceName)
                    addInfoRow("设备编号", info.serialNumber)
                    addDepartmentInfo(info.departName)
                    addInfoRow("所在群组", info.groupName)
                    addInfoRow("绑定人员", info.name)
                    addInfoRow("身份标签", info.roleLabelName)
                    addInfoRow("电话", info.mobilephone)
                } else {
                    addInfoRow("姓名", info.name)
                    addInfoRow("身份标签", info.roleLabelName)
                    addInfoRow("电话", info.mobilephone)
                    addDepartmentInfo(info.departName)
                    addInfoRow("所在岗位", info.postName)
                    if (info.isBind) {
                        addInfoRow("绑定设备", info.serialNumber)
                        addInfoRow("设备名称", info.bindDeviceName)
                        addInfoRow("所在群组", info.groupName)
                    }
                }
            }
            else -> dismiss()
        }
    }

    /**
     * The GONE check keeps repeated calls from restarting the animation. A spinner that is
     * INVISIBLE is left untouched.
     */
    private fun showLoading() {
        if (findViewById<ImageView>(R.id.ivLoading).visibility == View.GONE) {
            findViewById<ImageView>(R.id.ivLoading).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivLoading).startAnimation(loadingAnimation)
        }
    }

    fun hideLoading() {
        if (findViewById<ImageView>(R.id.ivLoading).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.ivLoading).visibility = View.GONE
            findViewById<ImageView>(R.id.ivLoading).clearAnimation()
            loadingAnimation?.cancel()
        }
    }

    /**
     * Sends a getOnline request for just this role's id, made with this dialog so that dismiss can
     * cancel it. SchedulingCallback receives the reply.
     */
    private fun queryOnlineRoles() {
        roleInfo?.let { info ->
            val ids = TreeSet<Int>().apply { add(info.id) }
            val condition = OnlineRolesCondition(null, null, null, ids, 0)
            HttpApi.getOnline(this, condition, SchedulingCallback(this))
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. FLAG_ACTIVITY_NEW_TASK lets it
     * start from a context that is not an Activity.
     */
    fun dialPhone(phone: String) {
        context.startActivity(
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * roleInfo must be set first, because both queryOnlineRoles and populateInfo read it.
     */
    fun setRoleInfoDisplay(mRoleInfo: RoleInfo) {
        this.roleInfo = mRoleInfo
        showLoading()
        queryOnlineRoles()
        populateInfo()
    }

    /**
     * When username is non-empty, sends a redlist request for the role id. An empty username only
     * produces a toast.
     */
    fun fetchRoleDetail(context: Context) {
        val info = roleInfo ?: return
        showLoading()
        if (isLoading) ToastUtils.showToast("正在数据请求", false)
        if (info.username.isNullOrEmpty()) {
            ToastUtils.showToast("数据异常", false)
        } else {
            isLoading = true
            HttpApi.getRedlist(this, info.id.toString(), RedlistCallback(info, this, context))
        }
    }

    // Department text may hold several "&&"-joined entries; "外派." and "外聘." prefixes mark
    // the affiliated organisation and the source company respectively
    private fun addDepartmentInfo(departName: String?) {
        // Null or empty text goes to addInfoRow, which drops it, so no organisation row appears.
        if (departName.isNullOrEmpty()) {
            addInfoRow("组织机构", departName)
            return
        }
        if (departName.contains("&&").orFalse()) {
            // For example, "A&&外派.X&&外聘.Y" yields 隶属组织 X and 来源公司 Y, while the unprefixed entry A
            // is not shown.
            val list = departName.split("&&")
            if (list.isEmpty()) {
                addInfoRow("组织机构", departName)
                return
            }
            // All affiliation rows come before all source-company rows, whatever the entry order.
            // The length check skips an entry that is only the three-character prefix, and
            // lastIndexOf keeps the text after the last occurrence of the prefix.
            for (i in list) {
                if (!i.isNullOrEmpty() && i.contains("外派.") && i.length > 3) {
                    val index = i.lastIndexOf("外派.") + 3
                    addInfoRow("隶属组织", i.substring(index))
                }
            }
            for (j in list) {
                if (!j.isNullOrEmpty() && j.contains("外聘.") && j.length > 3) {
                    val index = j.lastIndexOf("外聘.") + 3
                    addInfoRow("来源公司", j.substring(index))
                }
            }
        } else {
            addInfoRow("组织机构", departName)
        }
    }

    /**
     * Each call inflates one title and value row and appends it to llInfo. Null or empty values
     * add nothing, which is how optional fields drop out.
     */
    private fun addInfoRow(title: String, value: String?) {
        if (!value.isNullOrEmpty()) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_text_view, null)
            view.findViewById<TextView>(R.id.tvTitle).setText(title)
            view.findViewById<TextView>(R.id.tvContent).setText(value)
            findViewById<LinearLayout>(R.id.llInfo).addView(view)
        }
    }

    fun setListener(mUserInfoAndHandleListener: UserInfoAndHandleListener) {
        this.listener = mUserInfoAndHandleListener
    }

    private fun setTextOrHide(titleView: TextView, contentView: TextView, value: String?) {
        if (value.isNullOrEmpty()) {
            contentView.visibility = View.GONE
            titleView.visibility = View.GONE
        } else {
            contentView.text = value
            contentView.visibility = View.VISIBLE
            titleView.visibility = View.VISIBLE
        }
    }
}
