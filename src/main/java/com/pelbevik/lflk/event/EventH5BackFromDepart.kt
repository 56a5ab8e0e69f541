/*
 * Wraps a possibly null H5BackFromDepart value in a mutable data class.
 */
package com.pelbevik.lflk.event

import com.pelbevik.lflk.model.H5BackFromDepart

data class EventH5BackFromDepart(var backFromDepart: H5BackFromDepart?)
