/*
 * Holds a type and a file path, with getters that return each field as it is.
 */
package com.pelbevik.lflk.activity

data class SelectFilePath(var type: Int = 0, var filePath: String = "") {
    fun getTypeValue() = type
    fun getFilePathText() = filePath
}
