/*
 * A marker annotation that is kept at runtime, so reflection can read it.
 */
package com.pelbevik.common.map.view

@Retention(AnnotationRetention.RUNTIME)
annotation class MapLifeStatus
