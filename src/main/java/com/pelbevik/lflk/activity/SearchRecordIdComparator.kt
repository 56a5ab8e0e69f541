package com.pelbevik.lflk.activity

import com.pelbevik.lflk.model.SearchRecord

// Orders search records by id, descending.
class SearchRecordIdComparator<T> : Comparator<T> {
    /**
     * Swapped arguments give descending order; null or non-SearchRecord arguments throw.
     */
    override fun compare(o1: T?, o2: T?): Int {
        return compareValues((o2 as SearchRecord).id, (o1 as SearchRecord).id)
    }
}
