/*
 * Plays short sounds from the app's assets through one shared MediaPlayer, optionally raising the
 * music stream volume while they play and putting it back afterwards. Starting a sound first stops
 * any sound still playing; playback begins asynchronously once the player is prepared. Completion
 * or an error calls stopAlarm, which stops and releases the player and restores the saved volume
 * when the last start asked for a volume change.
 */
package com.pelbevik.lflk.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pelbevik.common.util.AppContext;
import com.pelbevik.common.util.LogUtil;

import java.io.IOException;

/**  
 * @Description 提示音管理
 * 
 */

public class RingtoneUtils {
	/**
	 * Current player, null when idle; stopPlayer releases it and clears the field.
	 */
	private MediaPlayer mMediaPlayer;
	private AudioManager audioMgr ;
	/**
	 * Music stream volume saved before a forced change, restored by stopAlarm while isChange is
	 * true.
	 */
	private int cVolume;
	private boolean isChange;

	// 单例
	private static class Holder {
		/**
		 * The holder class is initialized on the first getInstance call, so the instance is
		 * created lazily and once through class loading.
		 */
		private static RingtoneUtils instance = new RingtoneUtils();
	}

	public static RingtoneUtils getInstance() {
		return Holder.instance;
	}

	private RingtoneUtils() {
	}

	/**
	 * 播放音乐的封装
	 * 
	 * @param filename
	 *            音乐文件名称,加后缀名
	 */
	public void startAlarm(String filename) {
		startAlarm(filename, false, -1);
	}

	/**
	 * 提供指定音量大小的播放方式
	 * @param filename
	 *            音乐文件名称,加后缀名
	 * @param volume 指定系统音量的大小,播放完成之后有恢复当前系统音量.
	 */
	public void startAlarmWithStreamVolume(String filename, int volume){
		startAlarm(filename, true, volume);
	}

	/**
	 * The previous sound is stopped before isChange and cVolume are overwritten, so its saved
	 * volume is restored first and the newly saved value is the user's level rather than a forced
	 * one.
	 */
	private synchronized void startAlarm(String filename, boolean flag, int volume) {
		try {
			if (mMediaPlayer != null)
				stopAlarm();
			isChange = flag;
			if (isChange){
				// 首先保存当前系统音量
				
				audioMgr = (AudioManager) AppContext.getContext().getSystemService(
						Context.AUDIO_SERVICE);
				int max = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取系统声音的最大值

				cVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值

				// A positive volume is used as given; zero or negative picks four fifths of the
				// maximum, so a maximum of 15 gives 15*4/5 = 12.
				if (volume > 0){
					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 4);
				} else {
					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, max*4/5, 4); // 4/5的音量
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mMediaPlayer != null)
				stopAlarm();
			mMediaPlayer = new MediaPlayer();
			// filename is a path inside the assets folder; the descriptor's offset and length are
			// passed so that only this asset's bytes are read.
			AssetFileDescriptor fd = AppContext
					.getContext().getAssets().openFd(filename);
			mMediaPlayer.setDataSource(fd.getFileDescriptor(),
					fd.getStartOffset(), fd.getLength());
			
			// prepareAsync returns at once; onPrepared then starts playback.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mMediaPlayer.start();
				}
			});
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopAlarm();
				}
			});
			mMediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							LogUtil.log("OnError - Error code: " + what + " Extra code: " + extra);
							stopAlarm();
							return false;
						}
					});
			mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    LogUtil.log("Info - Info code: " + what + " Extra code: " + extra); 
					return false;
				}
			});
		}
		catch (IOException | IllegalArgumentException | SecurityException e) {
			// A failure to load the asset stops and releases the player, which also restores any
			// volume changed above.
			stopAlarm();
		}
	}

	private void stopPlayer(boolean flag, int volume) {
		try {
			
			if (mMediaPlayer != null){
				mMediaPlayer.stop();
			}
			// The volume is put back only when the last start changed it and an AudioManager was
			// obtained.
			if(flag && audioMgr != null){
				audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 4);  
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Releasing in finally frees the player and clears the field even when stop throws.
			if (mMediaPlayer != null){
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}
	}

	public void stopAlarm() {
		stopPlayer(isChange, cVolume);
	}
	
}
