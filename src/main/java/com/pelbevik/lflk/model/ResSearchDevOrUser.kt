/*
 * Search request and result with gender and nickname filters, a fuzzy-search flag held as a
 * string, and the matched users.
 */
package com.pelbevik.lflk.model

data class ResSearchDevOrUser(
    var genders: List<Int>? = emptyList(),
    var isFuzzySearch: String? = "",
    var nickName: String? = "",
    var timestamp: String? = "",
    var users: ArrayList<User>? = null
){
    /**
     * Turns fuzzy search on with "true" and nulls every other field, unlike the parameter
     * defaults.
     */
    constructor() : this(null, "true", null, null, null)

    /**
     * Kotlin names this property's accessors isFuzzySearch() and setFuzzySearch(), so these two
     * methods add getIsFuzzySearch and setIsFuzzySearch as well.
     */
    fun getIsFuzzySearch(): String? {
        return isFuzzySearch
    }

    fun setIsFuzzySearch(isFuzzySearch: String?) {
        this.isFuzzySearch = isFuzzySearch
    }
}
