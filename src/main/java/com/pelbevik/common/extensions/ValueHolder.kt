/*
 * Wraps one read-only value of type T as a Holder subtype.
 */
package com.pelbevik.common.extensions

class ValueHolder<T>(val value: T) : Holder<T>()
