package com.pelbevik.common.util;

/**
 * 本地视频（.mp4）不能直接当图片加载，由调用方换成它的缩略图
 */
public class EncryptedPathChecker {

    public static boolean isEncrypted(String path) {
        return path != null && path.toLowerCase().endsWith(PathUtils.MP4_SUFFIX);
    }
}
