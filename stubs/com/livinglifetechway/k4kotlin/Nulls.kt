// Stands in for k4kotlin's null-default extensions (orZero, orFalse), for the receiver types the app uses.
package com.livinglifetechway.k4kotlin

fun Int?.orZero(): Int = this ?: 0
fun Long?.orZero(): Long = this ?: 0L
fun Float?.orZero(): Float = this ?: 0f
fun Double?.orZero(): Double = this ?: 0.0
fun Boolean?.orFalse(): Boolean = this ?: false
