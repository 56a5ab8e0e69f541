/*
 * Search screen whose mode comes from the sourceTag intent extra: users and devices, departments,
 * or people and devices within a department. The mode picks the hint text, the result adapter, the
 * server call made in search and the empty-result text, and it scopes the stored history. History
 * is kept in SearchRecordManager and read and written on background threads, with results handed
 * back to the UI thread. The callbacks and listeners that receive this activity drive the rest of
 * the flow.
 */
package com.pelbevik.lflk.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.IntDef
import android.text.TextUtils
import com.pelbevik.common.util.IntentUtils
import com.pelbevik.app.R
import com.pelbevik.lflk.api.HttpApi
import com.pelbevik.lflk.db.SearchRecordManager
import com.pelbevik.lflk.model.SearchRecord
import com.pelbevik.lflk.utils.http.OkHttpUtil
import kotlin.annotation.AnnotationRetention
import kotlinx.android.synthetic.main.activity_search.*
import org.jetbrains.anko.doAsync

class SearchActivity : TemplateActivity() {

    /**
     * Holds one of the SourceTag values; onCreate reads it from the intent and defaults to
     * TAG_DEV_USER.
     */
    @SourceTag
    private var sourceTag: Int = 0//查找类型
    internal var keyword: String? = null//查询关键字
    var departId: Int = 0
    internal var historyAdapter: SearchHistoryAdapter? = null
    private val searchRecordDao by lazy { SearchRecordManager(this@SearchActivity) }

    internal val devUserAdapter by lazy {
        SearchDevOrUserAdapter(this, DevUserPickListener(this))
    }

    internal val refreshRunnable: Runnable = SearchRefreshRunnable2(this)

    internal val departAdapter by lazy {

        SearchDepartmentAdapter(
            this,
            DepartmentPickListener(this)
        )
    }

    val mPersionsAdapter by lazy {
        SearchDepartmentDevOrUserAdapter(
            this,
            PersonSelectedHandler(this)
        )
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(TAG_DEV_USER, TAG_ORGANIZATION, TAG_ORGANIZATION_DEV_USER)
    annotation class SourceTag;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        titleBar.addLeftIcon(
            R.mipmap.title_back,
            R.color.black_474747, SearchBackClickListener(this)
        )
        titleBar.setTitle(
            R.string.search
        )
        // Both extras fall back to defaults when absent; start passes no department id, so
        // departId stays 0.
        sourceTag = intent.getIntExtra(SOURCE_TAG, TAG_DEV_USER)
        departId = intent.getIntExtra(SearchDepartId, 0);

        searchView.setSearchCallback(SearchTextChangeListener(this))

        if (sourceTag == TAG_DEV_USER || sourceTag == TAG_ORGANIZATION_DEV_USER) {
            searchView.inputHintText = resources.getString(R.string.input_username_or_devicename)
        } else {
            searchView.inputHintText = resources.getString(R.string.input_departmentname)
        }

        //设置是否只支持点击键盘确定按钮进行搜索
        searchView.setOnlySearchByButtonClick(false)

        historyAdapter = SearchHistoryAdapter(
            this,
            SearchHistoryClickListener(
                this
            )
        )

        lvSearchHistory.adapter = historyAdapter
        if (sourceTag == TAG_DEV_USER) {
            lvSearchResult.adapter = devUserAdapter
        } else if (sourceTag == TAG_ORGANIZATION) {
            lvSearchResult.adapter = departAdapter
        } else if (sourceTag == TAG_ORGANIZATION_DEV_USER) {
            lvSearchResult.adapter = mPersionsAdapter
        }

        loadHistoryData()
    }

    /**
     * Deletion and reload run in one background block, so the reload starts only after the delete
     * has returned.
     */
    internal fun deleteSearchRecord(record: SearchRecord) {
        doAsync {
            searchRecordDao.deleteRecord(record)
            loadHistoryData()
        }
    }

    internal fun search(s: String?) {
        // Null or empty input returns before any request is made.
        if (TextUtils.isEmpty(s)) return
        // Each request sends the current time in milliseconds as a string; every tag other than
        // the first two, including TAG_ORGANIZATION_DEV_USER, goes to searchOnline with page 1 and
        // 1000 rows.
        if (sourceTag == TAG_DEV_USER) {
            HttpApi.instance.searchUsers(
                s!!, "true", System.currentTimeMillis().toString(), "true",
                SearchUsersCallback(this)
            )
        } else if (sourceTag == TAG_ORGANIZATION) {
            HttpApi.instance.searchDepartments(
                s!!, System.currentTimeMillis().toString(),
                DepartmentSearchCallback(this)
            )
        } else {
            searchOnline(departId, s ?: "", 1, 1000)
        }
    }


    /**
     * Reads the records for the current tag off the main thread, then posts SortSearchRecordsTask
     * to the UI thread, where view updates must happen.
     */
    private fun loadHistoryData() {
        doAsync {
            val list = searchRecordDao.queryAllRecords(sourceTag)
            runOnUiThread(SortSearchRecordsTask(this@SearchActivity, list))
        }
    }


    internal fun updateEmptyTips() {
        if (sourceTag == TAG_DEV_USER) {
            // Only the user and device mode uses a string resource; the other modes show fixed
            // text saying no matching organisation was found.
            tvEmpty.text = resources.getString(R.string.search_fail_tips)
        } else {
            tvEmpty.text = "未搜索到相关的组织机构"
        }
    }


    //保存搜索记录
    internal fun saveSearchRecord(s: String?) {
        doAsync {
            searchRecordDao.addRecord(s, sourceTag)
            loadHistoryData()
        }
    }

    /**
     * 搜索在线成员及设备
     * @param departId 机构ID
     * @param keyWord 查询内容
     * @param pageIndex 查询页码
     * @param pageSize 每页数据长度
     */
    private fun searchOnline(departId: Int, keyWord: String, pageIndex: Int, pageSize: Int) {
        // Cancels through OkHttpUtil using the page index before the new request starts; the same
        // value is also the request's first argument.
        OkHttpUtil.cancelRequest(pageIndex)
        HttpApi.instance.getPersonAndDevices(
            pageIndex,
            departId.toLong(), keyWord,
            pageIndex, pageSize,
            SearchPersonCallback(this)
        );

    }

    private fun doNothing() {
    }

    companion object {
        const val RetureSearchDepart = "returnSearchDepart"
        const val SearchDepartId = "SearchDepartId"
        const val TAG_DEV_USER: Int = 0//组织设备列表
        const val TAG_ORGANIZATION: Int = 1//组织机构列表
        const val TAG_ORGANIZATION_DEV_USER = 2;// 组织机构  人员/设备
        const val SOURCE_TAG = "sourceTag"

        /**
         * Opens the search in the given mode without a department, so departId reads 0.
         */
        fun start(context: Context, @SourceTag sourceTag: Int = TAG_DEV_USER) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra(SOURCE_TAG, sourceTag)
            IntentUtils.startActivity(context, intent)
        }


        /**
         * Same as start, but also passes the department id that searchOnline uses to scope its
         * query.
         */
        fun startWithDepart(
            context: Context,
            @SourceTag sourceTag: Int = TAG_DEV_USER,
            departid: Int
        ) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra(SOURCE_TAG, sourceTag)
            intent.putExtra(SearchDepartId, departid)
            IntentUtils.startActivity(context, intent)
        }

    }

}
