// Stands in for AMap 3D map SDK's obfuscated map core class, which BaseMapView only names by reflection.
package com.amap.api.mapcore.util;

public class b_2 {
}
