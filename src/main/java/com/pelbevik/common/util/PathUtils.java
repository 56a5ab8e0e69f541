/*
 * Builds and creates the app's storage directories under external storage, names picture files,
 * and checks free space on a volume. Each directory getter calls ensureDir before returning, so
 * creation has been attempted for any path it returns. Picture names embed a millisecond timestamp
 * from nextUniqueTime. Its shared lastTimeMillis keeps names from one process distinct even when
 * calls land in the same millisecond.
 */
package com.pelbevik.common.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PathUtils {
    public static final long BYTES_PER_KB = 1024L;
    public static final long BYTES_PER_MB = 1048576L;
    public static final long BYTES_PER_GB = 1073741824L;
    private static final long CACHE_SIZE_LIMIT = 209715200L;
    /**
     * 188743680 bytes is 180 × BYTES_PER_MB; hasEnoughSpace compares raw bytes against it.
     */
    public static final long MIN_FREE_SPACE = 188743680L;
    public static final String SZGZ_SUFFIX = ".szgz";
    public static final String MP4_SUFFIX = ".mp4";
    public static final String AMR_SUFFIX = ".amr";
    public static final String AAC_SUFFIX = ".aac";
    /**
     * Fixed at class load: if storage is not mounted then, the root is empty and this stays
     * "/szga" for the life of the process. It must be declared before PIC_CACHE_DIR, whose
     * initializer reads it through getSzgaDir.
     */
    protected static final String SZGA_DIR = getExternalStorageRoot() + "/szga";
    protected static final String PIC_CACHE_DIR = getSzgaDir() + "/PicCache";
    /**
     * Last value handed out by nextUniqueTime, written there under the class lock.
     */
    protected static long lastTimeMillis = 0;

    /**
     * Null or existing paths are left alone; otherwise mkdirs creates the missing chain, and its
     * result is not checked, so callers get the path back whether or not creation succeeded.
     */
    public static final void ensureDir(String dirPath) {
        if (dirPath == null) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            if (dir.isFile()) {
                dir.getParentFile().mkdirs();
            } else {
                dir.mkdirs();
            }
        }
    }

    public static long getAvailableSize(String path) {
        try {
            StatFs fs = new StatFs(path);
            // The cast widens before multiplying, so block size times block count is computed in
            // long; any exception from StatFs, such as a path it cannot read, yields 0, which
            // hasEnoughSpace reads as too little space.
            return (long) fs.getBlockSize() * fs.getAvailableBlocks();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("getAvailableExternalSize 出异常");
            return 0;
        }
    }

    public static String getLocationPicDir() {
        final File dir = new File(getPicCacheDir() + "/locationpic");
        ensureDir(dir.getAbsolutePath());
        return dir.getAbsolutePath();
    }

    /**
     * 获取图片缓存的根目录
     */
    public static String getPicCacheDir() {
        ensureDir(PIC_CACHE_DIR);
        return PIC_CACHE_DIR;
    }

    /**
     * 是否有足够的储存空间
     *
     * @param path 路径地址
     */
    public static boolean hasEnoughSpace(String path) {
        long size = getAvailableSize(path);
        // The integer MB and GB figures only feed the log; with 1500 MB free it logs 1500MB and
        // 1GB.
        long realsize = size / BYTES_PER_MB;

        LogUtil.log("当前剩余空间：" + path + ":" + realsize + "MB      "
                + realsize / 1024 + "GB");

        // Example: 200 MB free is 209715200 bytes, which passes; 150 MB free does not.
        return (size >= MIN_FREE_SPACE);
    }

    public static String getOtherDir() {
        final File dir = new File(getPicCacheDir() + "/other");
        ensureDir(dir.getAbsolutePath());
        return dir.getAbsolutePath();
    }

    public static String getThumbnailDir() {
        final File dir = new File(getPicCacheDir() + "/thumbnail");
        ensureDir(dir.getAbsolutePath());
        return dir.getAbsolutePath();
    }

    public static String getExternalStorageRoot() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Empty when not mounted, so paths built on it start at the filesystem root.
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getSzgaDir() {
        ensureDir(SZGA_DIR);
        return SZGA_DIR;
    }

    public static String getTileDir() {
        final File dir = new File(getSzgaDir() + "/tile");
        ensureDir(dir.getAbsolutePath());
        return dir.getAbsolutePath();
    }

    public static final String getNewPictureFile(String dir) {
        return buildPictureFilePath(dir, getTimeStamp());
    }

    public static final String getCompressedPath(String originalPath) {
        File file = new File(originalPath);
        if (file.exists()) {
            // Keeps only the file name with .szgz stripped: an existing "/x/a.jpg.szgz" maps to
            // the compress dir plus "/a.jpg"; a missing file gives "".
            return getCompressDir() + "/" + stripSzgzSuffix(file.getName());
        } else {
            return "";
        }
    }

    public static String getCompressDir() {
        final File dir = new File(getPicCacheDir() + "/compress");
        ensureDir(dir.getAbsolutePath());
        return dir.getAbsolutePath();
    }

    public static final String stripSzgzSuffix(String fileName) {
        if (fileName.endsWith(SZGZ_SUFFIX)) {
            return fileName.substring(0, fileName.lastIndexOf(SZGZ_SUFFIX));
        } else {
            return fileName;
        }
    }

    public static final String buildPictureFilePath(final String dir, final String fileTime) {
        // With dir "/d" and fileTime "T" this returns "/d/picture_T.jpg.szgz", after
        // ensureDir("/d") has run.
        return buildJpgPath(dir, fileTime) + ".szgz";
    }

    public static final String buildJpgPath(final String dir, final String fileName) {
        ensureDir(dir);
        return dir + "/picture_" + fileName + ".jpg";
    }

    public static String getTimeStamp() {
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe;
        // milliseconds are in the pattern so each unique time gives a distinct name, formatted in
        // the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy_MM_dd_HH_mm_ss_SSS");

        return sdf.format(new Date(nextUniqueTime()));
    }

    /**
     * Synchronized so that a call at or before the previous result gets the millisecond after
     * that result. For example, two calls at t give t and t+1.
     */
    public static synchronized long nextUniqueTime() {
        long nowTime = System.currentTimeMillis();
        if (nowTime <= lastTimeMillis) {
            nowTime = lastTimeMillis + 1;
        }

        // Stored even when taken straight from the clock, so a clock that moves backwards still
        // yields increasing values.
        lastTimeMillis = nowTime;
        return nowTime;
    }
}
