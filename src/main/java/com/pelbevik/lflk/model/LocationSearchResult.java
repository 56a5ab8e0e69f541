/*
 * Plain serializable holder with public fields and no defaults, so both start null.
 */
package com.pelbevik.lflk.model;

import java.io.Serializable;

/**
 * 地址搜索或反地址解析得到的地点：名称和位置。
 */
public class LocationSearchResult implements Serializable {
    public String name;
    public Point location;
}
