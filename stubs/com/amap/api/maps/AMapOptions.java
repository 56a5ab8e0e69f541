// Stands in for the AMap 3D map SDK's AMapOptions: the start settings of a map view (none is set by the app).
package com.amap.api.maps;

public class AMapOptions {
}
