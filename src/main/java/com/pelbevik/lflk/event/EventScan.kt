package com.pelbevik.lflk.event

//扫描结果事件
data class EventScan(var methodName: String, var scanResult: String)
