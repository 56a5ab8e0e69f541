package com.pelbevik.common.extensions

/**
 * Base of the value holders.
 */
abstract class Holder<T>
