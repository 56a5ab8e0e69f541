package com.pelbevik.app

import com.amap.api.maps.model.LatLng
import com.pelbevik.common.util.HandlerUtil
import com.pelbevik.lflk.model.HttpResult
import com.pelbevik.lflk.model.LocationSearchResult

/**
 * 地址联想搜索。本工程没有提供联想搜索的服务，结果以失败返回（UI 线程）。
 */
object PlaceSuggestionClient {
    fun searchSuggestion(keyword: String?, cityLimit: Boolean, location: LatLng, callback: HttpResult<List<LocationSearchResult>>) {
        HandlerUtil.post { callback.onAfterUIThread(null, -1, "地址搜索不可用", null) }
    }
}
