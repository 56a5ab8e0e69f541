// Stands in for the AMap 3D map SDK's NavigateArrowOptions (only passed through by the app: no member is called).
package com.amap.api.maps.model;

public final class NavigateArrowOptions {
}
