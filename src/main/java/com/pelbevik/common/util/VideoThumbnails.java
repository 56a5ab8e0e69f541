/*
 * Reads video metadata with MediaMetadataRetriever and keeps JPEG thumbnails in a cache.
 * getOrCreateVideoThumbnail turns a video path into a file name in a thumbnail directory through
 * buildThumbnailPath. If that file exists, it is decoded. Otherwise up to four early frames are
 * sampled, the first one that is not dark is kept, written to a temp file, and renamed into place.
 * Each retriever is released in a finally block. The path helpers either go through this step or
 * only compute the name.
 */
package com.pelbevik.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 视频缩略图
 */

public class VideoThumbnails {

	/**
	 * Result holder; thumbnail can be null when an existing file fails to decode.
	 */
	public static class VideoThumbnail {
		/**
		 * 视频缩略图
		 */
		public Bitmap thumbnail;
		/**
		 * 视频时长(ms)
		 */
		public long duration;
		/**
		 * 视频路径
		 */
		public String videoPath;

		/**
		 * 视频缩略图路径
		 */
		public String thumbnailPath;

		public VideoThumbnail(Bitmap thumbnail, long duration, String videoPath, String thumbnailPath) {
			super();
			this.thumbnail = thumbnail;
			this.duration = duration;
			this.videoPath = videoPath;
			this.thumbnailPath = thumbnailPath;
		}

		@Override
		public String toString() {
			return "VideoThumbnail{" +
					"thumbnail=" + thumbnail +
					", duration=" + duration +
					", videoPath='" + videoPath + '\'' +
					", thumbnailPath='" + thumbnailPath + '\'' +
					'}';
		}
	}

	/**
	 * 获取视频的时长
	 * @param videoPath 视频路径
	 * @return 时长，出错时为0
	 */
	@Nullable
	public static int getVideoDuration(String videoPath) {
		// Any failure, including a missing or non-integer duration tag that makes Integer.valueOf
		// throw, is logged and returns 0 milliseconds.
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(videoPath);
			String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return Integer.valueOf(duration);
		} catch (Exception e) {
			LogUtil.e("getVideoWidthAndHeight", e.toString());
			return 0;
		}finally {
			try { mmr.release(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

	/**
	 * 获得视频缩略图，如果缩略图文件存在则直接读缩略图文件，否则，生成并保存到文件中。
	 * @param videoPath 视频路径
	 * @param saveThumbnailDir 缩略图保存目录
	 * @return 缩略图信息，视频不存在或取不到帧时为null
	 */
	public static VideoThumbnail getOrCreateVideoThumbnail(String videoPath , String saveThumbnailDir){
		// A null or empty path, or a path with no file behind it, returns null.
		if(TextUtils.isEmpty(videoPath)){
			return null;
		}
		File videoFile = new File(videoPath);
		if(!videoFile.exists()){
			return null;
		}
		String thumbnailPath = buildThumbnailPath(videoPath,saveThumbnailDir);
		//如果缩略图文件存在，直接读
		File thumbnailFile = new File(thumbnailPath);
		// An existing thumbnail file is decoded without being checked against the video, and the
		// duration is still read from the video, which opens it again.
		if (thumbnailFile.exists()){
			Bitmap thumbnail = BitmapFactory.decodeFile(thumbnailPath);
			return new VideoThumbnail(thumbnail,getVideoDuration(videoPath),videoPath,thumbnailPath);
		}
		//不存在，生成并保存到文件中
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(videoPath);
		long duration = 0;
		try {
			// The duration is in milliseconds. A missing value makes Long.valueOf throw, and that
			// exception leaves the method after the finally block releases the retriever.
			duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			final int num = 4;
			Bitmap map = null;
			// Tries frames at 10, 2010, 4010 and 6010ms, stopping at the first that is not dark or
			// once the time passes the duration; getFrameAtTime takes microseconds, hence the *
			// 1000. If every frame is dark, the last one fetched is kept. E.g. a 3000ms video
			// tries only 10ms and 2010ms.
			for (int i = 0; i < num; i++) {
				if (i * 2000 + 10 > duration)
					break;
				map = retriever.getFrameAtTime((i * 2000 + 10) * 1000);
				if (map != null && !BitmapUtils.isDark(map)) {
					break;
				}
			}
			if (map != null){
				//先保存到临时文件成功，再重命名
				String temp = thumbnailPath+".cache";
				boolean ret = BitmapUtils.saveAsJpeg(map, temp, 100);
				if (ret){
					//保存到临时文件成功
					new File(temp).renameTo(thumbnailFile);
				}
			}
			// The frame in memory is returned even if saving failed, so thumbnailPath may not
			// exist on disk.
			return map==null?null:new VideoThumbnail(map,duration,videoPath,thumbnailPath);
		} finally {
			try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

	/**
	 * 获取视频缩略图路径
	 * @param videoPath 视频路径
	 * @param saveThumbnailDir 缩略图保存目录
	 * @return 缩略图文件存在时返回其路径，否则为null
	 */
	public static String getVideoThumbnailPath(String videoPath , String saveThumbnailDir){
		// Runs the full get-or-create step, and returns the path only if a bitmap came back and
		// the file now exists, so a failed save gives null.
		VideoThumbnail thumbnail = getOrCreateVideoThumbnail(videoPath,saveThumbnailDir);
		if (thumbnail != null && thumbnail.thumbnail != null ){
			File file = new File(thumbnail.thumbnailPath);
			if (file.exists()){
				return thumbnail.thumbnailPath;
			}
		}
		return null;
	}

	/**
	 * 获取默认路径的视频缩略图
	 */
	public static VideoThumbnail getDefaultVideoThumbnail(String videoPath) {
		return getOrCreateVideoThumbnail(videoPath, PathUtils.getThumbnailDir());
	}

	/**
	 * 获取默认路径的视频缩略图路径
	 */
	public static String getDefaultVideoThumbnailPath(String videoPath) {
		// Only computes the path; unlike getDefaultVideoThumbnail, it neither reads nor creates
		// the file.
		return buildThumbnailPath(videoPath,PathUtils.getThumbnailDir());
	}

	/**
	 * 根据视频路径 获得缩略图路径
	 */
	public static String buildThumbnailPath(String videoPath,String dir){
		// Turns every separator into "_" and removes spaces to make a flat name, e.g. /videos/a
		// b.mp4 becomes _videos_ab.mp4, and passes that name with dir to
		// PathUtils.buildPictureFilePath.
		return PathUtils.buildPictureFilePath(dir, videoPath.replaceAll(File.separator, "_").replaceAll(" ",""));
	}

	/**
	 * 获取视频的信息
	 * @param videoPath 视频路径
	 * @return 宽、高、旋转角度、时长，出错时为null
	 */
	@Nullable
	public static int[] getVideoInfo(String videoPath) {
		// Returns {width, height, rotation, duration}. If any tag is missing or is not an integer,
		// Integer.valueOf throws and null is returned after logging.
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(videoPath);
			String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			String degree = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return new int[]{Integer.valueOf(width), Integer.valueOf(height),Integer.valueOf(degree),Integer.valueOf(duration)};
		} catch (Exception e) {
			LogUtil.e("getVideoWidthAndHeight", e.toString());
			return null;
		}finally {
			try { mmr.release(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

}
