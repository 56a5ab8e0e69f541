package com.pelbevik.lflk.event

import com.pelbevik.lflk.model.MapResult

//地图结果
data class EventMapResult(var mapResult: MapResult)
