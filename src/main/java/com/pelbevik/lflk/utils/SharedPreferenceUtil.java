package com.pelbevik.lflk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SharedPreferences
 *
 */
public class SharedPreferenceUtil {
	/**
	 * Each map keeps insertion order, so its first entry is always the oldest key written with
	 * caching on. The save methods cap every map at 30 entries.
	 */
	private static LinkedHashMap<String, Integer> cachedIntValues = new LinkedHashMap<>();
	private static LinkedHashMap<String, Long> cachedLongValues = new LinkedHashMap<>();
	private static LinkedHashMap<String, Boolean> cachedBooleanValues = new LinkedHashMap<>();
	private static LinkedHashMap<String, Float> cachedFloatValues = new LinkedHashMap<>();

	/**
	 * 获取boolean值
	 * 
	 * @param context
	 *            上下文参数
	 * @param key
	 *            要获取数据的key
	 * @param defValue
	 *            默认值
	 * @param sfileName
	 *            文件名
	 * @return 对应key的数据（或默认值）
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue, String sfileName) {
		// This overload reads with useCache set to true, so a value cached by an earlier save is
		// returned without reading the file.
		return getBoolean(context, key, defValue, sfileName, true);
	}

	/**
	 * 获取float值
	 * 
	 * @param context
	 *            上下文参数
	 * @param key
	 *            要获取数据的key
	 * @param defValue
	 *            默认值
	 * @param sfileName
	 *            文件名
	 * @return 对应key的数据（或默认值）
	 */
	public static float getFloat(Context context, String key, float defValue, String sfileName) {
		return getFloat(context, key, defValue, sfileName, true);
	}

	/**
	 * 获取int值
	 * 
	 * @param context
	 *            上下文参数
	 * @param key
	 *            要获取数据的key
	 * @param defValue
	 *            默认值
	 * @param sfileName
	 *            文件名
	 * @return 对应key的数据（或默认值）
	 */
	public static int getInt(Context context, String key, int defValue, String sfileName) {
		return getInt(context, key, defValue, sfileName, true);
	}

	/**
	 * 获取long值
	 * 
	 * @param context
	 *            上下文参数
	 * @param key
	 *            要获取数据的key
	 * @param defValue
	 *            默认值
	 * @param sfileName
	 *            文件名
	 * @return 对应key的数据（或默认值）
	 */
	public static long getLong(Context context, String key, long defValue, String sfileName) {
		return getLong(context, key, defValue, sfileName, true);
	}

	/**
	 * 获取String值
	 * 
	 * @param context
	 *            上下文参数
	 * @param key
	 *            要获取数据的key
	 * @param defValue
	 *            默认值
	 * @param sfileName
	 *            文件名
	 * @return 对应key的数据（或默认值）
	 */
	public static String getString(Context context, String key, String defValue, String sfileName) {
		// String values are never cached, so this always reads from the file.
		SharedPreferences prefs = context.getSharedPreferences(sfileName, Context.MODE_MULTI_PROCESS);
		return prefs.getString(key, defValue);
	}

	/**
	 * 清除掉key对应的值
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            要清除数据的key
	 * @param sfileName
	 *            文件名
	 */
	public static boolean remove(Context context, String key, String sfileName) {
		// The key is dropped from all four caches as well as the file. Otherwise a cached getter
		// would keep returning the old value after the file no longer holds it.
		SharedPreferences.Editor editor = context.getSharedPreferences(sfileName, Context.MODE_PRIVATE).edit();
		if (editor != null) {
			editor.remove(key);
			editor.apply();
			if(cachedIntValues.containsKey(key))
				cachedIntValues.remove(key);

			if(cachedLongValues.containsKey(key))
				cachedLongValues.remove(key);

			if(cachedBooleanValues.containsKey(key))
				cachedBooleanValues.remove(key);

			if(cachedFloatValues.containsKey(key))
				cachedFloatValues.remove(key);
			return true;
		}
		return false;
	}

	/**
	 * 保存boolean值
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            要设置数据的key
	 * @param value
	 *            要设置的值
	 * @param sfileName
	 *            文件名
	 */
	public static boolean saveBoolean(Context context, String key, boolean value, String sfileName) {
		// This overload saves with useCache set to true, so the value also enters the boolean
		// cache.
		return saveBoolean(context, key, value, sfileName, true);
	}

	/**
	 * 保存Float值
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            要设置数据的key
	 * @param value
	 *            要设置的值
	 * @param sfileName
	 *            文件名
	 */
	public static boolean saveFloat(Context context, String key, float value, String sfileName) {
		return saveFloat(context, key, value, sfileName, true);
	}

	/**
	 * 保存int值
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            要设置数据的key
	 * @param value
	 *            要设置的值
	 * @param sfileName
	 *            文件名
	 */
	public static boolean saveInt(Context context, String key, int value, String sfileName) {
		return saveInt(context, key, value, sfileName, true);
	}

	/**
	 * 保存long值
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            要设置数据的key
	 * @param value
	 *            要设置的值
	 * @param sfileName
	 *            文件名
	 */
	public static boolean saveLong(Context context, String key, long value, String sfileName) {
		return saveLong(context, key, value, sfileName, true);
	}

	/**
	 * 保存String值
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            要设置数据的key
	 * @param value
	 *            要设置的值
	 * @param sfileName
	 *            文件名
	 */
	public static boolean saveString(Context context, String key, String value, String sfileName) {
		// String values bypass the caches. getString always reads the file, so there is nothing to
		// update here.
		SharedPreferences.Editor editor = context.getSharedPreferences(sfileName, Context.MODE_MULTI_PROCESS).edit();
		if (editor != null) {
			editor.putString(key, value);
			editor.apply();
			return true;
		}
		return false;
	}

	//////////////////////////////////////////////////////////////////////////////////////
	//
	//	                                      缓存区
	//
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 获取boolean值
	 * 
	 * @param context
	 *            上下文参数
	 * @param key
	 *            要获取数据的key
	 * @param defValue
	 *            默认值
	 * @param sfileName
	 *            文件名
	 * @param useCache
	 *            是否使用缓区存当前值
	 * @return 对应key的数据（或默认值）
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue, String sfileName, boolean useCache) {

		// A cached entry wins over the file and over defValue. A null from the map means the key
		// was never cached, so the read falls through to the file.
		if(useCache) {
			Boolean value = cachedBooleanValues.get(key);
			if(value != null)
				return value;
		}

		// A value read from the file is not put into the cache; only the save methods fill it.
		SharedPreferences prefs = context.getSharedPreferences(sfileName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defValue);

	}

	/**
	 * 获取float值
	 * 
	 * @param context
	 *            上下文参数
	 * @param key
	 *            要获取数据的key
	 * @param defValue
	 *            默认值
	 * @param sfileName
	 *            文件名
	 * @param useCache
	 *            是否使用缓区存当前值
	 * @return 对应key的数据（或默认值）
	 */
	public static float getFloat(Context context, String key, float defValue, String sfileName, boolean useCache) {

		if(useCache) {
			Float value = cachedFloatValues.get(key);
			if(value != null)
				return value;
		}

		SharedPreferences prefs = context.getSharedPreferences(sfileName, Context.MODE_PRIVATE);
		return prefs.getFloat(key, defValue);

	}

	/**
	 * 获取int值
	 * 
	 * @param context
	 *            上下文参数
	 * @param key
	 *            要获取数据的key
	 * @param defValue
	 *            默认值
	 * @param sfileName
	 *            文件名
	 * @param useCache
	 *            是否使用缓区存当前值
	 * @return 对应key的数据（或默认值）
	 */
	public static int getInt(Context context, String key, int defValue, String sfileName, boolean useCache) {

		if(useCache) {
			Integer value = cachedIntValues.get(key);
			if(value != null)
				return value;
		}

		SharedPreferences prefs = context.getSharedPreferences(sfileName, Context.MODE_PRIVATE);
		return prefs.getInt(key, defValue);

	}

	/**
	 * 获取long值
	 * 
	 * @param context
	 *            上下文参数
	 * @param key
	 *            要获取数据的key
	 * @param defValue
	 *            默认值
	 * @param sfileName
	 *            文件名
	 * @param useCache
	 *            是否使用缓区存当前值
	 * @return 对应key的数据（或默认值）
	 */
	public static long getLong(Context context, String key, long defValue, String sfileName, boolean useCache) {

		if(useCache) {
			Long value = cachedLongValues.get(key);
			if(value != null)
				return value;
		}

		SharedPreferences prefs = context.getSharedPreferences(sfileName, Context.MODE_PRIVATE);
		return prefs.getLong(key, defValue);

	}

	/**
	 * 保存boolean值
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            要设置数据的key
	 * @param value
	 *            要设置的值
	 * @param sfileName
	 *            文件名
	 * @param useCache
	 *            是否使用缓区存当前值
	 */
	public static boolean saveBoolean(Context context, String key, boolean value, String sfileName, boolean useCache) {
		SharedPreferences.Editor editor = context.getSharedPreferences(sfileName, Context.MODE_PRIVATE).edit();
		if (editor != null) {
			editor.putBoolean(key, value);
			// apply() updates the in-memory preferences at once and writes to disk later. The
			// cache is filled right after, so cached reads see the new value at once.
			editor.apply();

			if(useCache) {
				cachedBooleanValues.put(key, value);
				// Insertion order is not changed by re-putting a key, so rewriting a key keeps its
				// old slot. With 30 keys cached, saving a 31st new key evicts the first key ever
				// saved, even if it was rewritten since.
				if(cachedBooleanValues.size() > 30) {
					Map.Entry<String,Boolean> first = cachedBooleanValues.entrySet().iterator().next();
					cachedBooleanValues.remove(first.getKey());
				}
			} else {
				cachedBooleanValues.remove(key);
			}

			return true;
		}
		return false;
	}

	/**
	 * 保存Float值
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            要设置数据的key
	 * @param value
	 *            要设置的值
	 * @param sfileName
	 *            文件名
	 * @param useCache
	 *            是否使用缓区存当前值
	 */
	public static boolean saveFloat(Context context, String key, float value, String sfileName, boolean useCache) {
		// Same flow as saveBoolean: write, apply, then cache with eviction past 30 entries.
		SharedPreferences.Editor editor = context.getSharedPreferences(sfileName, Context.MODE_PRIVATE).edit();
		if (editor != null) {
			editor.putFloat(key, value);
			editor.apply();

			if(useCache) {
				cachedFloatValues.put(key, value);
				// Evicts the oldest inserted float key once the map grows past 30.
				if(cachedFloatValues.size() > 30) {
					Map.Entry<String,Float> first = cachedFloatValues.entrySet().iterator().next();
					cachedFloatValues.remove(first.getKey());
				}
			} else {
				cachedFloatValues.remove(key);
			}

			return true;
		}
		return false;
	}

	/**
	 * 保存int值
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            要设置数据的key
	 * @param value
	 *            要设置的值
	 * @param sfileName
	 *            文件名
	 * @param useCache
	 *            是否使用缓区存当前值
	 */
	public static boolean saveInt(Context context, String key, int value, String sfileName, boolean useCache) {
		// Same flow as saveBoolean, for int values.
		SharedPreferences.Editor editor = context.getSharedPreferences(sfileName, Context.MODE_PRIVATE).edit();
		if (editor != null) {
			editor.putInt(key, value);
			editor.apply();

			if(useCache) {
				cachedIntValues.put(key, value);
				// Evicts the oldest inserted int key once the map grows past 30.
				if(cachedIntValues.size() > 30) {
					Map.Entry<String,Integer> first = cachedIntValues.entrySet().iterator().next();
					cachedIntValues.remove(first.getKey());
				}
			} else {
				cachedIntValues.remove(key);
			}
			return true;
		}
		return false;
	}

	/**
	 * 保存long值
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            要设置数据的key
	 * @param value
	 *            要设置的值
	 * @param sfileName
	 *            文件名
	 * @param useCache
	 *            是否使用缓区存当前值
	 */
	public static boolean saveLong(Context context, String key, long value, String sfileName, boolean useCache) {
		// Same flow as saveBoolean, for long values.
		SharedPreferences.Editor editor = context.getSharedPreferences(sfileName, Context.MODE_PRIVATE).edit();
		if (editor != null) {
			editor.putLong(key, value);
			editor.apply();

			if(useCache) {
				cachedLongValues.put(key, value);
				// Evicts the oldest inserted long key once the map grows past 30.
				if(cachedLongValues.size() > 30) {
					Map.Entry<String,Long> first = cachedLongValues.entrySet().iterator().next();
					cachedLongValues.remove(first.getKey());
				}
			} else {
				cachedLongValues.remove(key);
			}

			return true;
		}
		return false;
	}

}
