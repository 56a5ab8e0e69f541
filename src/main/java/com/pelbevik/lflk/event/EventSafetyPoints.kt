package com.pelbevik.lflk.event

import com.pelbevik.lflk.model.SafetyPoints

//安全点位数据
data class EventSafetyPoints(var safetyPoints: SafetyPoints?)
