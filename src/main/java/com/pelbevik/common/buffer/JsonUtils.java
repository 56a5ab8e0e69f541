/*
 * Converts objects to and from JSON through a small pool of Jackson ObjectMappers held by weak
 * references, so idle mappers can be reclaimed by the garbage collector. Each call borrows a
 * mapper with acquireMapper and hands it back in a finally block with releaseMapper. Failures are
 * printed and turned into an empty string or null instead of being thrown.
 */
package com.pelbevik.common.buffer;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Json工具类
 */
public class JsonUtils {

	/**
	 * Pooled mappers; acquireMapper removes entries cleared by the garbage collector as it scans
	 * past them.
	 */
	private static final List<WeakReference<ObjectMapper>> mapperPool = new LinkedList<>();
	
	/**
	 * 返回json格式的字符串
	 * @param obj 转化的对象
	 */
	public static String toJson(Object obj) {
		ObjectMapper objCtrl = acquireMapper();
		try {
			return objCtrl.writeValueAsString(obj);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			releaseMapper(objCtrl);
		}
		// Returned only when serialization throws an IOException.
		return "";
	}

	/**
	 * 返回对象
	 * @param jsonString json格式的字符串
	 * @param c 转化后对象的类
	 * @return 对象
	 */
	public static Object fromJson(String jsonString, Class c){
		// Null or empty input returns null without parsing; a parse failure also ends in null.
		if(!StringUtils.isEmpty(jsonString)){
			ObjectMapper objCtrl = acquireMapper();
			try {
				return objCtrl.readValue(jsonString,c);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				releaseMapper(objCtrl);
			}
		}
		return null;
	}
	
	private static final ObjectMapper acquireMapper() {
		synchronized (JsonUtils.class) {
			ObjectMapper mapper = null;
			synchronized (mapperPool) {
				// Stops at the first live mapper; every entry examined is removed, whether cleared
				// or live.
				for (Iterator<WeakReference<ObjectMapper>> it = mapperPool.iterator(); mapper == null && it.hasNext();) {
					WeakReference<ObjectMapper> wr = it.next();
					mapper = wr.get();
					it.remove();
				}
			}
			// New mappers leave null fields out of the output, ignore unknown properties and
			// accept raw control characters inside strings.
			if (mapper == null) {
				mapper = new ObjectMapper();
				mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
				mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
				mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
			}
			return mapper;
		}
	}
	
	/**
	 * Locks JsonUtils.class and then mapperPool, the same order acquireMapper uses.
	 */
	private static final synchronized void releaseMapper(ObjectMapper mapper) {
		// 放入池子中
		synchronized (mapperPool) {
			mapperPool.add(new WeakReference<ObjectMapper>(mapper));
		}
	}
}
