/*
 * Stores app settings and account state in SharedPreferences by passing every read and write to
 * SharedPreferenceUtil, together with the application context from AppContext. Two-argument
 * methods use the PREFS_NAME file, and three-argument ones take a file name. Boolean, float, int
 * and long calls go through SharedPreferenceUtil's cached overloads, so a value saved here is
 * later served from its in-memory map. Strings are read from the preferences each time. Saving a
 * session id or a device token also sets up OkGo cookies and push registration, and both paths end
 * in updatePushMessageAccount.
 */
package com.pelbevik.lflk.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.pelbevik.common.util.AppContext;
import com.pelbevik.app.ApiUrls;
import com.pelbevik.lflk.api.HttpApi;
import com.pelbevik.lflk.model.HttpResult;
import com.pelbevik.lflk.model.PostResult;
import com.pelbevik.lflk.model.ResUserInfo;
import com.pelbevik.lflk.push.IPush;
import com.pelbevik.lflk.push.PushManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.model.HttpHeaders;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 管理应用程序设置数据
 */
public class SpUtils {
	private static final String KEY_SESSION_ID = "KEY_SESSION_ID";
	public static final String KEY_DEVICE_TOKEN = "KEY_DEVICE_TOKEN";
	/**
	 * The two-argument helpers and the session, user, environment, APK, link and device-token
	 * accessors all read and write this one file.
	 */
	public static final String PREFS_NAME = "com.pelbevik.tbulu.tools.prefs";
	public static final String APP_PRIVACY_AGREE = "APP_PRIVACY_AGREE";
	private static final String KEY_USER_INFO = "KEY_USER_INFO";
	private static final String KEY_ENVIRONMENT = "KEY_ENVIRONMENT";
	private static final String KEY_APP_DOWNLOAD_REQUEST_ID = "KEY_APP_DOWNLOAD_REQUEST_ID";
	private static final String KEY_APK_TOTAL_LENGTH = "KEY_APK_TOTAL_LENGTH";
	private static final String KEY_VERSION_CODE = "KEY_VERSION_CODE";

	/**
	 * Parsed form of the KEY_USER_INFO JSON. getUserInfo fills it on first use, and saveUserInfo
	 * resets it to null so the next read parses the new JSON.
	 */
	private static ResUserInfo userInfo;

	/**
	 * 获取boolean值
	 *
	 * @param key 要获取数据的key
	 * @param def 默认值
	 * @return 对应key的数据（或默认值）
	 */
	public static boolean getBoolean(String key, boolean def) {
		return getBoolean(key, def, PREFS_NAME);
	}

	/**
	 * 获取float值
	 *
	 * @param key 要获取数据的key
	 * @param def 默认值
	 * @return 对应key的数据（或默认值）
	 */
	public static float getFloat(String key, float def) {
		return getFloat(key, def, PREFS_NAME);
	}

	/**
	 * 获取int值
	 *
	 * @param key 要获取数据的key
	 * @param def 默认值
	 * @return 对应key的数据（或默认值）
	 */
	public static int getInt(String key, int def) {
		return getInt(key, def, PREFS_NAME);
	}

	/**
	 * 获取long值
	 *
	 * @param key 要获取数据的key
	 * @param def 默认值
	 * @return 对应key的数据（或默认值）
	 */
	public static long getLong(String key, long def) {
		return getLong(key, def, PREFS_NAME);
	}

	/**
	 * 获取String值
	 *
	 * @param key 要获取数据的key
	 * @param def 默认值
	 * @return 对应key的数据（或默认值）
	 */
	public static String getString(String key, String def) {
		// Strings skip SharedPreferenceUtil's typed caches, so this always returns what the
		// preferences file holds.
		return getString(key, def, PREFS_NAME);
	}

	/**
	 * 清除掉key对应的值
	 *
	 * @param key 要清除数据的key
	 */
	public static boolean remove(String key) {
		// Removing also drops the key from all four typed caches in SharedPreferenceUtil, so the
		// cached getters stop returning the old value.
		return remove(key, PREFS_NAME);
	}

	public static boolean saveBoolean(String key, boolean value) {
		return saveBoolean(key, value, PREFS_NAME);
	}

	public static boolean saveFloat(String key, float value) {
		return saveFloat(key, value, PREFS_NAME);
	}

	public static boolean saveInt(String key, int value) {
		// The value also goes into SharedPreferenceUtil's int cache. Once that cache holds more
		// than 30 keys, the earliest-inserted key is evicted: a 31st distinct key pushes out the
		// first one saved. Re-saving a key already in the cache keeps its place in that order.
		return saveInt(key, value, PREFS_NAME);
	}

	public static boolean saveLong(String key, long value) {
		return saveLong(key, value, PREFS_NAME);
	}

	public static boolean saveString(String key, String value) {
		return saveString(key, value, PREFS_NAME);
	}

	/**
	 * 获取boolean值
	 *
	 * @param key 要获取数据的key
	 * @param def 默认值
	 * @param sfileName 文件名
	 * @return 对应key的数据（或默认值）
	 */
	public static boolean getBoolean(String key, boolean def, String sfileName) {

		// This overload reads through the cache, so a value saved earlier with saveBoolean is
		// returned from memory. A key that is not cached falls back to the file, and then to def.
		return SharedPreferenceUtil.getBoolean(AppContext.getContext(), key, def, sfileName);
	}

	/**
	 * 获取float值
	 *
	 * @param key 要获取数据的key
	 * @param def 默认值
	 * @param sfileName 文件名
	 * @return 对应key的数据（或默认值）
	 */
	public static float getFloat(String key, float def, String sfileName) {

		return SharedPreferenceUtil.getFloat(AppContext.getContext(), key, def, sfileName);
	}

	/**
	 * 获取int值
	 *
	 * @param key 要获取数据的key
	 * @param def 默认值
	 * @param sfileName 文件名
	 * @return 对应key的数据（或默认值）
	 */
	public static int getInt(String key, int def, String sfileName) {

		return SharedPreferenceUtil.getInt(AppContext.getContext(), key, def, sfileName);
	}

	/**
	 * 获取long值
	 *
	 * @param key 要获取数据的key
	 * @param def 默认值
	 * @param sfileName 文件名
	 * @return 对应key的数据（或默认值）
	 */
	public static long getLong(String key, long def, String sfileName) {

		return SharedPreferenceUtil.getLong(AppContext.getContext(), key, def, sfileName);
	}

	/**
	 * 获取String值
	 *
	 * @param key 要获取数据的key
	 * @param def 默认值
	 * @param sfileName 文件名
	 * @return 对应key的数据（或默认值）
	 */
	public static String getString(String key, String def, String sfileName) {

		return SharedPreferenceUtil.getString(AppContext.getContext(), key, def, sfileName);

	}

	/**
	 * 清除掉key对应的值
	 *
	 * @param key 要清除数据的key
	 * @param sfileName 文件名
	 */
	public static boolean remove(String key, String sfileName) {

		return SharedPreferenceUtil.remove(AppContext.getContext(), key, sfileName);
	}

	/**
	 * 保存boolean值
	 *
	 * @param key 要设置数据的key
	 * @param value 要设置的值
	 * @param sfileName 文件名
	 */
	public static boolean saveBoolean(String key, boolean value, String sfileName) {

		return SharedPreferenceUtil.saveBoolean(AppContext.getContext(), key, value, sfileName);
	}

	/**
	 * 保存Float值
	 *
	 * @param key 要设置数据的key
	 * @param value 要设置的值
	 * @param sfileName 文件名
	 */
	public static boolean saveFloat(String key, float value, String sfileName) {

		return SharedPreferenceUtil.saveFloat(AppContext.getContext(), key, value, sfileName);
	}

	/**
	 * 保存int值
	 *
	 * @param key 要设置数据的key
	 * @param value 要设置的值
	 * @param sfileName 文件名
	 */
	public static boolean saveInt(String key, int value, String sfileName) {

		return SharedPreferenceUtil.saveInt(AppContext.getContext(), key, value, sfileName);
	}

	/**
	 * 保存long值
	 *
	 * @param key 要设置数据的key
	 * @param value 要设置的值
	 * @param sfileName 文件名
	 */
	public static boolean saveLong(String key, long value, String sfileName) {

		return SharedPreferenceUtil.saveLong(AppContext.getContext(), key, value, sfileName);
	}

	/**
	 * 保存String值
	 *
	 * @param key 要设置数据的key
	 * @param value 要设置的值
	 * @param sfileName 文件名
	 */
	public static boolean saveString(String key, String value, String sfileName) {

		return SharedPreferenceUtil.saveString(AppContext.getContext(), key, value, sfileName);
	}


	/**
	 * Session ID
	 */
	public static final @Nullable
	String getSessionId() {
		// Returns null when no session id has been saved.
		return getString(KEY_SESSION_ID, null);
	}

	public static final void saveSessionId(String sessionId) {
		CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
		HttpUrl url = HttpUrl.parse(ApiUrls.baseUrl());
		HttpHeaders headers = OkGo.getInstance().getCommonHeaders();

		// The id is written first, so updatePushMessageAccount later in this method runs with the
		// new session already stored.
		SharedPreferenceUtil.saveString(AppContext.getContext(), KEY_SESSION_ID, sessionId, PREFS_NAME);

		headers.f("cookie");

		// An empty or null id takes this branch, which skips the SESSION header, the cookie and
		// the push calls. The headers object is still handed back to OkGo at the end.
		if (TextUtils.isEmpty(sessionId)) {
			cookieStore.c(url);
			cookieStore.b();
		} else {
			cookieStore.c(url);
			cookieStore.b();

			// The value has the form SESSION=<id>; an id of "abc" gives "SESSION=abc", the same
			// name and value as the cookie built next.
			headers.b("cookie", "SESSION=" + sessionId);

			// The domain is the host of ApiUrls.baseUrl(), which ties the cookie to that API host.
			Cookie build = new Cookie.Builder().name("SESSION").value(sessionId).domain(url.host()).build();
			cookieStore.b(url, build);

			// Push connect and the account update run only for a non-empty session id.
			PushManager.INSTANCE.connect();

			updatePushMessageAccount();
		}

		// Runs in both branches and gives the edited common headers back to OkGo.
		OkGo.getInstance().addCommonHeaders(headers);
	}

	public static final ResUserInfo getUserInfo() {
		if (userInfo == null) {
			// If parsing yields null, the field stays null and every later call reads and parses
			// the stored JSON again.
			userInfo = JsonUtil.readClass(getString(KEY_USER_INFO, null), ResUserInfo.class);
		}
		return userInfo;
	}

	public static final void saveUserInfo(String userInfoJson) {
		// Clearing the cached object before saving makes the next getUserInfo parse the new JSON
		// instead of returning the old instance.
		SpUtils.userInfo = null;
		SpUtils.saveString(KEY_USER_INFO, userInfoJson);
	}

	public static int getEnvironment() {
		// Returns 1 when no environment has been saved.
		return getInt(KEY_ENVIRONMENT, 1);
	}

	public static void saveEnvironment(int environment) {
		saveInt(KEY_ENVIRONMENT, environment);
	}


	public static long getApkDownloadId() {
		// Returns -1 when no download id has been stored.
		return getLong(KEY_APP_DOWNLOAD_REQUEST_ID, -1);
	}


	public static void saveApkDownloadId(long downloadId) {
		saveLong(KEY_APP_DOWNLOAD_REQUEST_ID, downloadId);
	}

	public static int getApkTotalLength() {
		return getInt(KEY_APK_TOTAL_LENGTH, 0);
	}


	public static void saveApkTotalLength(int totalLength) {
		saveInt(KEY_APK_TOTAL_LENGTH, totalLength);
	}

	public static int getApkVersionCode() {
		return getInt(KEY_VERSION_CODE, 0);
	}


	public static void saveApkVersionCode(int versionCode) {
		saveInt(KEY_VERSION_CODE, versionCode);
	}

	private static final String KEY_CUSTOMLINK = "KEY_CUSTOMLINK";
	public static String getCustomLink(){
		// An empty string, not null, is returned when no link is saved.
		return SpUtils.getString(KEY_CUSTOMLINK,"");
	}
	public static void saveCustomLink(String customLink){
		SpUtils.saveString(KEY_CUSTOMLINK,customLink);
	}

	public static void updatePushMessageAccount() {
		DeviceToken deviceToken = getDeviceToken();
		// Nothing is sent unless a stored token has non-empty text.
		if (deviceToken != null && !TextUtils.isEmpty(deviceToken.deviceToken)) {
			HttpApi.INSTANCE.registerPushToken(deviceToken, new HttpResult<PostResult>() {

				@Override
				public void onAfterUIThread(@Nullable PostResult data, int httpCode, @Nullable String httpMsg, @Nullable Exception cause) {
					// The callback only logs what it receives; failures are not retried.
					Log.e("Push", "pushRegistId: " + data);
				}
			});

			// Runs after registerPushToken is called, whatever data or error the callback later
			// gets.
			PushManager.INSTANCE.bindAccount();
		}
	}

	/**
	 * Serialized with JsonUtil into KEY_DEVICE_TOKEN by saveDeviceToken and parsed back by
	 * getDeviceToken.
	 */
	public static class DeviceToken {
		public String deviceToken;
		public @IPush.Companion.DeviceTokenType
		int tokenType;

		public DeviceToken() {

		}

		@Override
		public String toString() {
			return "DeviceToken{" +
					"deviceToken='" + deviceToken + '\'' +
					", tokenType=" + tokenType +
					'}';
		}

		public DeviceToken(String deviceToken, @IPush.Companion.DeviceTokenType int tokenType) {
			this.deviceToken = deviceToken;
			this.tokenType = tokenType;

		}
	}

	public static void saveDeviceToken(@Nullable DeviceToken deviceToken) {
		Log.e("Push", "DeviceToken: " + deviceToken);
		// A null token removes the stored one, so the updatePushMessageAccount call below finds no
		// token and does nothing.
		if (deviceToken == null) {
			remove(KEY_DEVICE_TOKEN);
		} else {
			SpUtils.saveString(KEY_DEVICE_TOKEN, JsonUtil.getJsonString(deviceToken));
		}

		// Called after the write. SharedPreferences apply updates the in-memory copy at once, so
		// the read in getDeviceToken sees the new value.
		updatePushMessageAccount();
	}

	public static @Nullable
	DeviceToken getDeviceToken() {
		// The empty default makes a missing key and an empty stored string both return null.
		String json = SpUtils.getString(KEY_DEVICE_TOKEN, "");
		if (!TextUtils.isEmpty(json)) {
			return JsonUtil.readClass(json, DeviceToken.class);
		} else {
			return null;
		}
	}
}
