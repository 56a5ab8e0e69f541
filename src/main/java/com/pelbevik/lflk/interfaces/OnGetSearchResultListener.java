/*
 * Delivers a search result to the implementer as an AMap LatLng coordinate.
 */
package com.pelbevik.lflk.interfaces;

import com.amap.api.maps.model.LatLng;

public interface OnGetSearchResultListener {
    void onGetSearchResult(LatLng latLng);
}
