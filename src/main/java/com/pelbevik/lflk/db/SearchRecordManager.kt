/*
 * Keeps a history of search keys, separated by an integer flag, in a SQLite table through an
 * ORMLite DAO. The DAO is fetched lazily from the shared SzDbHelper on first use and then cached,
 * unless one is injected through setDao2. addRecord calls queryRecords to find rows with the same
 * key and flag, deletes them, then inserts a fresh row, so repeating a search replaces its row
 * instead of adding another. SQLExceptions are logged and swallowed, and the query methods return
 * null when one occurs.
 */
package com.pelbevik.lflk.db

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.pelbevik.lflk.model.SearchRecord
import com.pelbevik.common.buffer.StringUtils
import com.pelbevik.common.util.LogUtil
import java.sql.SQLException

/**
 * 搜索记录管理
 */
class SearchRecordManager(context: Context) {

    /**
     * Cached DAO; it stays null until getDao2 looks it up or setDao2 supplies it.
     */
    private var dao: Dao<SearchRecord, Int>? = null

    /**
     * The helper is only resolved the first time getDao2 runs with no cached DAO.
     */
    private val helper by lazy { SzDbHelper.getOrCreate(context) }

    fun setDao2(dao: Dao<SearchRecord, Int>?) {
        this.dao = dao
    }

    fun getDao2(): Dao<SearchRecord, Int>? {
        if (dao == null) {
            dao = helper.getDao(SearchRecord::class.java) as Dao<SearchRecord, Int>?
        }
        // The !! throws NullPointerException if the lookup left dao null.
        return dao!!
    }

    /**
     * 添加或者刷新记录
     *
     * @param searchKey
     */
    fun addRecord(searchKey: String?, flag: Int) {
        // A key that StringUtils.isEmpty reports as empty returns here with nothing written.
        if (StringUtils.isEmpty(searchKey)) return
        // Deleting before creating moves a repeated key and flag to a new row rather than stacking
        // copies.
        try {
            //先删除原有的搜索记录
            getDao2()?.delete(queryRecords(searchKey, flag))
            //创建新的搜索记录
            val record = SearchRecord(searchKey, flag)
            // ORMLite's create returns the number of rows inserted, so 1 is logged on success.
            LogUtil.log("添加记录成功:" + getDao2()?.create(record))
        } catch (e: SQLException) {
            // Only SQLException is caught; any other exception reaches the caller.
            LogUtil.log("添加记录失败:" + (e.message ?: ""))
        }

    }

    /**
     * 删除记录
     *
     * @param record
     */
    fun deleteRecord(record: SearchRecord) {
        try {
            // ORMLite deletes by the record's id field.
            getDao2()?.delete(record)
            LogUtil.log("删除记录成功")
        } catch (e: SQLException) {
            LogUtil.log("删除记录失败:" + (e.message ?: ""))
        }

    }

    /**
     * 查询记录
     *
     * @param key
     * @return
     */
    fun queryRecords(key: String?, flag: Int?): List<SearchRecord>? {
        return try {
            // Both columns must match; for example, key "abc" with flag 1 finds only the rows that
            // addRecord("abc", 1) saved.
            val valueMap = mapOf<String, Any?>(Pair(SearchRecord.SEARCHKEY, key), Pair(SearchRecord.FLAG, flag))
            return getDao2()?.queryForFieldValues(valueMap)
        } catch (e: SQLException) {
            LogUtil.log("查询" + key + "记录失败:" + (e.message ?: ""))
            // Null marks a failed query, unlike an empty list, which means there were no matches.
            null
        }
    }

    /**
     * 查询所有记录
     *
     * @return
     */
    fun queryAllRecords(flag: Int?): List<SearchRecord>? {
        return try {
            // A null flag returns records for every flag; otherwise only the rows whose flag
            // column equals it are returned.
            if (flag == null) {
                getDao2()?.queryForAll()
            } else {
                getDao2()?.queryForEq(SearchRecord.FLAG, flag)
            }
        } catch (e: SQLException) {
            LogUtil.log("查询所有记录失败:" + (e.message ?: ""))
            null
        }
    }
}
