/*
 * Builds the app's map cache directories under the external storage root and creates each one on
 * demand. getMapCacheDir is the base, and the temp and per-source directories are built inside it
 * by string concatenation, so each call to one of them also makes sure the base exists.
 */
package com.pelbevik.common.cache;

import android.os.Environment;

import com.pelbevik.common.map.model.MapSource;
import com.pelbevik.common.util.DensityUtil;

import java.io.File;

public class MapCacheDirs {

    public static final int ZOOM_MIN = 20;
    public static final int ZOOM_MID = 40;
    public static final int ZOOM_HIGH = 60;
    public static final int ZOOM_MAX = 61;

    /**
     * Integer division: 20 / 2 gives 10.
     */
    public static final int ZOOM_DEFAULT = ZOOM_MIN / 2;
    //40dp对应的像素值
    public static final int iconSizePx = (int) DensityUtil.dpToPx(40);

    /**
     * Read once when the class loads, so later changes to the storage root are not picked up.
     */
    private static final String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static final void ensureDir(String path){
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
    }
    /**
     * 获取提取瓦片的缓存目录
     */
    public static File getTempCacheDir(){
        String path = getMapCacheDir() + "/TempCache";
        ensureDir(path);
        return new File(path);
    }
    /**
     * 获取地图的缓存目录
     */
    public static File getMapCacheDir(){
        String path = sdCardPath + "/szga/map";
        ensureDir(path);
        return new File(path);
    }
    /**
     * 获取指定地图源的缓存目录
     */
    public static File getMapCacheDirFor(MapSource mapSource){
        String path = getMapCacheDir() + "/" + mapSource.cacheName;
        ensureDir(path);
        return new File(path);
    }

}
