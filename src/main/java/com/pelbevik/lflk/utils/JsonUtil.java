/*
 * Converts objects to and from JSON strings with Jackson, reusing ObjectMapper instances through a
 * small pool of weak references. Each public reader or writer borrows a mapper with getMapper,
 * uses it, and returns it with cacheMapper in a finally block, so the mapper goes back to the pool
 * whether parsing succeeds or fails. Failures are printed and turned into a fallback: an empty
 * string for writing, null for single objects, and a new empty collection for the map, set and
 * list readers. The getValue pair reads one string field from an org.json JSONObject, with a
 * default.
 */
package com.pelbevik.lflk.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * JSON字符串工具，方便统一管理
 *
 */
public class JsonUtil {
	/**
	 * Pool of idle mappers; weak references let the garbage collector reclaim a pooled mapper, in
	 * which case getMapper skips the cleared entry and builds a new one.
	 */
	private static final List<WeakReference<ObjectMapper>> mappers = new LinkedList<WeakReference<ObjectMapper>>();


	/**
	 * Returns a borrowed mapper to the pool; the list is locked here because getMapper also locks
	 * it while taking entries out.
	 */
	private static final synchronized void cacheMapper(ObjectMapper mapper) {
		synchronized (mappers) {
			WeakReference<ObjectMapper> mapperRef = new WeakReference<ObjectMapper>(mapper);
			mappers.add(mapperRef);
		}
	}

	/**
	 * Serializes t with a pooled mapper; null fields are left out by the mapper settings, and a
	 * failure yields the empty string rather than an exception.
	 */
	@NonNull
	public static synchronized String getJsonString(Object t) {
		String json = "";
		ObjectMapper mapper = getMapper();
		try {
			json = mapper.writeValueAsString(t);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cacheMapper(mapper);
		}
		return json;
	}
	
	/**
	 * Takes the first live mapper from the pool and removes every entry it passes, cleared ones
	 * included, so a mapper is not handed out twice while it is borrowed. When the pool yields
	 * nothing, a fresh mapper is configured to omit null fields when writing, ignore unknown JSON
	 * properties when reading and accept raw control characters inside strings.
	 */
	private static final ObjectMapper getMapper() {
		synchronized (JsonUtil.class) {
			ObjectMapper mapper = null;
			synchronized (mappers) {
				Iterator<WeakReference<ObjectMapper>> it = mappers.iterator();
				while (mapper == null && it.hasNext()) {
					mapper = it.next().get();
					it.remove();
				}
			}
			if (mapper == null) {
				mapper = new ObjectMapper();
				mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);// 忽略null值
				mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);// 忽略一些无法解析的数据
				mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);// 允许未转义的控制字符
			}
			return mapper;
		}
	}
	
	/**
	 * Same as the three-argument getValue with an empty string as the default.
	 */
	public static String getValue(JSONObject json, String key) {
		return getValue(json, key, "");
	}
	
	/**
	 * Parses json into clazz; returns null for a null or empty string and also when parsing fails.
	 */
	@Nullable
	public static synchronized <T> T readClass(String json, Class<T> clazz) {
		if (!TextUtils.isEmpty(json)) {
			ObjectMapper mapper = getMapper();
			try {
				return mapper.readValue(json, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cacheMapper(mapper);
			}
		}
		return null;
	}
	
	/**
	 * Returns defValue when json is null or the key is absent or holds JSON null; otherwise
	 * optString gives the value's string form, so a number 5 comes back as "5".
	 */
	public static String getValue(JSONObject json, String key,
			String defValue) {
		if (json == null || json.isNull(key)) {
			return defValue;
		}
		return json.optString(key);
	}
	
	/**
	 * Builds a HashMap type whose keys and values are both of class key, so {"a":"b"} with
	 * String.class becomes a map from "a" to "b"; empty input or a parse error gives an empty map.
	 */
	public static synchronized <T> HashMap<T, T> readHashMap(String json, Class<T> key) {
		if (!TextUtils.isEmpty(json)) {
			ObjectMapper mapper = getMapper();
			try {
				TypeFactory typeFactory = mapper.getTypeFactory();
				JavaType hashMapType = typeFactory.constructParametricType(HashMap.class, key, key);
				return mapper.readValue(json, hashMapType);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cacheMapper(mapper);
			}
		}
		return new HashMap<T, T>();
	}
	
	/**
	 * Reads a JSON array into a HashSet of key elements; equal elements collapse into one entry,
	 * and empty input or a parse error gives an empty set.
	 */
	public static synchronized <T> HashSet<T> readHashSet(String json, Class<T> key) {
		if (!TextUtils.isEmpty(json)) {
			ObjectMapper mapper = getMapper();
			try {
				TypeFactory typeFactory = mapper.getTypeFactory();
				JavaType hashMapType = typeFactory.constructParametricType(HashSet.class, key);
				return mapper.readValue(json, hashMapType);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cacheMapper(mapper);
			}
		}
		return new HashSet<T>();
	}
	
	/**
	 * Like readHashSet, but the LinkedHashSet keeps the first-seen order of the array elements.
	 */
	public static synchronized <T> LinkedHashSet<T> readLinkedHashSet(String json, Class<T> key) {
		if (!TextUtils.isEmpty(json)) {
			ObjectMapper mapper = getMapper();
			try {
				TypeFactory typeFactory = mapper.getTypeFactory();
				JavaType hashMapType = typeFactory.constructParametricType(LinkedHashSet.class, key);
				return mapper.readValue(json, hashMapType);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cacheMapper(mapper);
			}
		}
		return new LinkedHashSet<T>();
	}

	/**
	 * Reads a JSON array into an ArrayList of key elements in array order, or an empty list on
	 * empty input or failure.
	 */
	public static synchronized <T> ArrayList<T> readList(String json, Class<T> key) {
		if (!TextUtils.isEmpty(json)) {
			ObjectMapper mapper = getMapper();
			try {
				TypeFactory typeFactory = mapper.getTypeFactory();
				JavaType hashMapType = typeFactory.constructParametricType(ArrayList.class, key);
				return mapper.readValue(json, hashMapType);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cacheMapper(mapper);
			}
		}
		return new ArrayList<T>();
	}

	/**
	 * JSON object keys are strings, so Jackson converts each key to Long; a key such as "12"
	 * becomes 12L, while a non-numeric key makes the whole read fail and an empty map is returned.
	 */
	public static synchronized <T> HashMap<Long, T> readMap(String json,
			Class<Long> keyClass, Class<T> valueClass) {
		if (!TextUtils.isEmpty(json)) {
			ObjectMapper mapper = getMapper();
			try {
				TypeFactory typeFactory = mapper.getTypeFactory();
				JavaType hashMapType = typeFactory.constructParametricType(
						HashMap.class, keyClass, valueClass);
				return mapper.readValue(json, hashMapType);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cacheMapper(mapper);
			}
		}
		return new HashMap<Long, T>();
	}

	/**
	 * Stream variant of readClass with no emptiness check: an empty or malformed stream ends in
	 * the printed exception and a null result.
	 */
	public static synchronized <T> T readClass(InputStream json, Class<T> clazz) {
		T t = null;
		ObjectMapper mapper = getMapper();
		try {
			t = mapper.readValue(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cacheMapper(mapper);
		}
		return t;
	}
	
	/**
	 * Reads an object with integer keys and long values, for example {"1":20} becomes 1 mapped to
	 * 20L; empty input or a parse error gives an empty map.
	 */
	public static synchronized <T> HashMap<Integer, Long> readHashMap(String json, Class<Integer> keyClass, Class<Long> valueClass) {
		if (!TextUtils.isEmpty(json)) {
			ObjectMapper mapper = getMapper();
			try {
				TypeFactory typeFactory = mapper.getTypeFactory();
				JavaType hashMapType = typeFactory.constructParametricType(HashMap.class, keyClass, valueClass);
				return mapper.readValue(json, hashMapType);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cacheMapper(mapper);
			}
		}
		return new HashMap<Integer, Long>();
	}
}
