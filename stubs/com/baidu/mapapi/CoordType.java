// Stand-in for the Baidu map SDK's coordinate system names (not served).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
