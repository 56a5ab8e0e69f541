/*
 * Opens the SQLite file named by DB_NAME at schema version 2 through ORMLite and hands out one
 * shared helper. onCreate builds the SearchRecord table on a fresh database. onUpgrade adds the
 * flag column to databases at version 1 or older. Failures in either step are logged instead of
 * thrown.
 */
package com.pelbevik.lflk.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.pelbevik.lflk.model.SearchRecord
import com.pelbevik.common.util.LogUtil
import java.sql.SQLException

/**
 * 实现描述：数据库框架类
 */
class SzDbHelper(context: Context) : OrmLiteSqliteOpenHelper(context, DB_NAME, null, 2) {

    companion object {
        /**
         * 数据库名
         */
        const val DB_NAME = "szga.db"

        /**
         * Holds the first helper built; later getOrCreate calls reuse it and ignore their context.
         */
        private var instance: SzDbHelper? = null

        fun getOrCreate(context: Context): SzDbHelper {
            if (instance == null) {
                instance = SzDbHelper(context)
            }
            return instance!!
        }
    }

    override fun onCreate(database: SQLiteDatabase?, connectionSource: ConnectionSource?) {
        try {
            TableUtils.createTable(connectionSource, SearchRecord::class.java)
        } catch (e: SQLException) {
            LogUtil.log(e.message ?: "数据库创建失败")
        }

    }

    override fun onUpgrade(database: SQLiteDatabase?, connectionSource: ConnectionSource?, oldVersion: Int, newVersion: Int) {
        LogUtil.log("oldV:$oldVersion, newV:$newVersion")
        // For example, going from 1 to 2 runs the ALTER, which gives existing rows flag 0. Going
        // from 2 upward does nothing. The SearchHistory name must match the table that
        // SearchRecord maps to.
        if (oldVersion <= 1) {
            try {
                database?.execSQL("ALTER TABLE SearchHistory ADD COLUMN flag INTEGER default 0")
            } catch (e: android.database.SQLException) {
                LogUtil.log(e.message ?: "数据库更新失败")
            }
        }

    }
}
