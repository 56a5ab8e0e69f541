/*
 * Wraps one mutable Boolean flag, isTalking, in a data class.
 */
package com.pelbevik.lflk.event

data class EventTalking(
    var isTalking: Boolean,
)
