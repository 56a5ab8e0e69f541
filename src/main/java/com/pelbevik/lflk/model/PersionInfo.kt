package com.pelbevik.lflk.model

import java.io.Serializable

data class PersionInfo(var isSelect: Boolean = false) : Serializable
