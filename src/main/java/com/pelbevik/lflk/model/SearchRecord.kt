/*
 * Persists search history rows through ORMLite, where two records count as equal by key and flag
 * alone, ignoring the generated id.
 */
package com.pelbevik.lflk.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "SearchHistory")
class SearchRecord {
    @DatabaseField(generatedId = true)
    var id: Int = 0
    @DatabaseField
    var searchKey: String? = null
    @DatabaseField
    var flag: Int = 0

    constructor() {}
    constructor(key: String?, flag: Int = 0) : this() {
        this.searchKey = key
        this.flag = flag
    }

    override fun equals(other: Any?): Boolean {
        val sr = other as SearchRecord
        return this.searchKey == sr.searchKey && this.flag == sr.flag
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals. For example, a null key with flag 2 hashes to 31*0+2
        // = 2.
        return 31 * (searchKey?.hashCode() ?: 0) + flag
    }

    /**
     * Column-name strings that match the annotated field names.
     */
    companion object {
        val ID = "id"
        val SEARCHKEY = "searchKey"
        val FLAG = "flag"
    }
}
