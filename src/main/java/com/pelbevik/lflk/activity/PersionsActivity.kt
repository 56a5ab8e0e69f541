/*
 * Lists the persons and devices of one department in pages of `rows` entries, with select-all and
 * a confirm action. On create it builds the views, loads the stored user's department (or requests
 * the current user when none is stored) and registers on EventBus. The page, rows and departId
 * fields are shared with the page-turn listener and the paging callback, which is built with the
 * rows and page of each request. An EventH5BackFromDepart event switches the list to the
 * department it carries, starting again at page 1.
 */
package com.pelbevik.lflk.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.livinglifetechway.k4kotlin.orZero
import com.pelbevik.common.util.EventBusUtil
import com.pelbevik.common.util.ToastUtils
import com.pelbevik.common.util.network.NetworkUtil
import com.pelbevik.app.R
import com.pelbevik.lflk.adapter.PersionsAdapter
import com.pelbevik.lflk.api.HttpApi
import com.pelbevik.lflk.event.EventH5BackFromDepart
import com.pelbevik.lflk.utils.SpUtils
import com.pelbevik.lflk.utils.http.OkHttpUtil
import com.pelbevik.lflk.view.PageTurningView
import com.pelbevik.lflk.view.recycleview.DividerItemDecoration
import kotlinx.android.synthetic.main.activity_persions.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersionsActivity : TemplateActivity() {

    /**
     * Page numbers start at 1; rows is the page size used for every request.
     */
    internal var page: Int = 1
    internal var rows: Int = 20
    internal var departId: Long = 0

    /**
     * Created on first access, which is in initViews when it is attached to the RecyclerView.
     */
    val mPersionsAdapter: PersionsAdapter by lazy { PersionsAdapter(this, ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_persions)
        initViews()
        loadUserDepart()
        // Registered after the first requests are sent; unregistered in onDestroy so events stop
        // reaching a destroyed activity.
        EventBusUtil.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    private fun loadUserDepart() {
        val userInfo = SpUtils.getUserInfo()
        if (userInfo == null) {
            loadRootDepart()
        } else {
            userInfo.data?.let {
                showLoading(null)
                // A null departId becomes 0 both here and in the call below.
                departId = it.departId.orZero().toLong()
                loadDepartInfo(it.departId.orZero())
                loadPersons(departId, page, rows)
            }
        }
    }

    private fun initViews() {
        titleBar.setTitle("人员列表")
        titleBar.addLeftIcon(R.mipmap.title_back, R.color.black_474747, View.OnClickListener {
            finish()
        })
        titleBar.addRightIcon(R.mipmap.icon_search, SearchClickListener(this))
        tvOrganization.run {
            text = "组织机构"
            // H5 的组织机构页选中部门后以 EventH5BackFromDepart 回到本页
            setOnClickListener(HomeClickListener(this@PersionsActivity))
        }
        showTotalNumber(0)
        pcItemView.applySelectAllHeader()
        pcItemView.setOnClickListener {
            // The tag is read as the current select-all state and inverted; a null or non-Boolean
            // tag throws here.
            val selectAll = !(pcItemView.tag as Boolean)
            pcItemView.updateSelectState(selectAll)
            mPersionsAdapter.data.forEach { item -> item.isSelect = selectAll }
            mPersionsAdapter.notifyDataSetChanged()
        }
        // Shows page 1 of 1 until a page result arrives.
        ptView.updatePageState(1, 1)
        ptView.setPageTurningListener(PageTurnAdapterListener(this))
        btnConfirm.setOnClickListener {
            //1、判断是否有选人
            val selectList = mPersionsAdapter.data.filter { it.isSelect }
            // filter never returns null, so this check only catches an empty selection.
            if (selectList.isNullOrEmpty()) {
                ToastUtils.showToast("请选择您想要操作的人", false)
                return@setOnClickListener
            }
            //2、返回所选人员/设备（ExtraSelectInfo）
            SelectConfirmClickListener(this).onClick(it)
        }
        //recycleView
        rvView.layoutManager = LinearLayoutManager(this)
        rvView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 1,
                resources.getColor(R.color.text_color_black_49)))
        rvView.adapter = mPersionsAdapter
        mPersionsAdapter.setItemClickListener(PersonItemClickListener(this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventH5BackFromDepart) {
        event.backFromDepart?.let {
            // The page goes back to 1 because the new department's list starts over.
            page = 1
            departId = it.departId.toLong()
            tvOrganization.text = it.departName
            loadPersons(departId, page, rows)
        }
    }

    fun showTotalNumber(total: Int) {
        // For example, total 35 displays "共35条".
        findViewById<TextView>(R.id.tvTotalNumber).text = "共$total" + "条"
    }

    fun loadPersons(departId: Long, page: Int, rows: Int) {
        // With no usable network, only a toast is shown and no request is sent.
        if (NetworkUtil.isUsable()) {
            showLoading(null)
            // Requests tagged with this activity are cancelled first, so only the newest page
            // request stays in flight.
            OkHttpUtil.cancelRequest(this)
            HttpApi.instance.getPersonAndDevices(this, departId, "", page, rows, PersonsPageResultCallback(this@PersionsActivity, rows, page))
        } else ToastUtils.showToast("网络连接失败", false)
    }

    internal fun loadDepartInfo(departId: Int) {
        HttpApi.instance.getCurrentDepart(departId, false, OrganizationListCallback2(this))
    }

    private fun loadRootDepart() {
        showLoading(null)
        HttpApi.instance.getCurrentUser(UserInfoCallback(this))
    }

    companion object {
        const val ExtraSelectInfo = "ExtraSelectInfo"
    }

}
