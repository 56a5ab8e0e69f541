/*
 * Gathers the app's shared constants in one static class: channel identifiers, a default map
 * centre, placeholder texts, ARGB colour ints, distance limits, and time and size units. Every
 * field except ENABLED is final. The int and String ones built only from literals and other such
 * constants are compile-time constants that Java copies into the classes using them, so changing
 * one means rebuilding those classes too.
 */
package com.pelbevik.common.util;

import com.amap.api.maps.model.LatLng;

/**
 * 应用公共常量
 *
 */
public class AppConstants {
	
	//--------------------------------------------------------------
	// 标记
	//--------------------------------------------------------------
	
	public static final String[] CHANNEL_IDS = new String[] {
		"yyb13",
		"36012" };
	
	/**
	 * This is the one field that is not final, so any code may reassign it at runtime, and readers
	 * fetch its current value rather than a copied constant.
	 */
	public static boolean ENABLED = true;
	
	/**
	 * 北京的经纬度
	 */
	public static final LatLng BEIJING_CENTER = new LatLng(39.907387, 116.391289, false);
	
	/**
	 * 官网地址
	 */
	public static final String SITE_URL = "https://www.app.example";
	
	/**
	 * 空值
	 */
	public static final String EMPTY_VALUE = "---";
	
	/**
	 * 未知文字
	 */
	public static final String UNKNOWN_TEXT = "未知";
	
	/**
	 * 其他文字
	 */
	public static final String OTHER_TEXT = "其他";
	
	//--------------------------------------------------------------
	// 颜色
	//--------------------------------------------------------------
	
	public static final int RED_COLOR = 0xffff0000;
	/**
	 * Colours are packed ARGB ints in Android's Color layout; the leading ff byte makes each one
	 * fully opaque.
	 */
	public static final int BLUE_COLOR = 0xff5085e4;
	/**
	 * BLUE_COLOR_ALT, RED_COLOR_ALT and ORANGE_COLOR_ALT repeat the values of their base colours
	 * but are separate constants, so editing one leaves its pair unchanged.
	 */
	public static final int BLUE_COLOR_ALT = 0xff5085e4;
	public static final int RED_COLOR_ALT = 0xffff0000;
	public static final int ORANGE_COLOR = 0xfffe5500;
	public static final int ORANGE_COLOR_ALT = 0xfffe5500;
	public static final int GRAY_COLOR = 0xff585a55;
	public static final int DARK_GREEN_COLOR = 0xff329e1c;
	public static final int OLIVE_COLOR = 0xff2f550c;
	public static final int GREEN_COLOR = 0xff55ba5c;
	public static final int LIGHT_GRAY_COLOR = 0xFFEEEEEE;
	public static final int LIGHT_BLUE_COLOR = 0xff5ebce8;
	public static final int SILVER_COLOR = 0xFFB8B8B8;
	
	/**
	 * Alpha byte 0x88, which is 136 of 255, makes this red about half transparent.
	 */
	public static final int TRANSLUCENT_COLOR = 0x88ff0000;
	
	//--------------------------------------------------------------
	// 距离
	//--------------------------------------------------------------
	
	/**
	 * 默认距离
	 */
	public static final double DEFAULT_DISTANCE = 999;
	
	public static final int LIMIT_T = 20;
	
	public static final int LIMIT_U = 40;
	
	public static final int LIMIT_V = 60;
	
	public static final int LIMIT_W = 61;
	
	public static final int LIMIT_X = 15;

	public static final int LIMIT_B = 350;

	public static final int MAX_ZOOM_LEVEL_A = 500;
	public static final int ICON_ID_M = 14430;
	public static final int ICON_ID_N = 14431;
	public static final int ICON_ID_L = 14432;
	//----------------------
	// 时间
	//----------------------
	
	/**
	 * 1990年1月1日 00:00:00（东八区）的时间戳
	 */
	public static final long EPOCH_1990_MILLIS = 631123200000L;
	
	/**
	 * 一周有7天
	 */
	public static final int DAYS_IN_WEEK = 7;

	/**
	 * 364天
	 */
	public static final long MILLIS_PER_364_DAYS = 31449600000L;
	
	public static final int MILLIS_PER_SECOND = 1000;
	public static final int SECONDS_PER_MINUTE = 60;
	/**
	 * Each unit is built from the one before: 1000 × 60 = 60,000 ms per minute, × 60 = 3,600,000
	 * per hour, × 24 = 86,400,000 per day, × 7 = 604,800,000 per week.
	 */
	public static final int MILLIS_PER_MINUTE = MILLIS_PER_SECOND * SECONDS_PER_MINUTE;
	public static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
	public static final int MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
	public static final int SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;
	public static final int MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;
	public static final int SECONDS_PER_WEEK = SECONDS_PER_DAY * 7;
	/**
	 * These are all int. A day count times MILLIS_PER_DAY passes 2,147,483,647 after about 24.8
	 * days, so widen to long first, as the 364-day value does.
	 */
	public static final int MILLIS_PER_WEEK = MILLIS_PER_DAY * 7;

	//----------------------
	// 大小
	//----------------------
	
	public static final int BYTES_PER_KB = 1024;
	public static final int BYTES_PER_MB = 1024 * BYTES_PER_KB;
	/**
	 * 1,073,741,824 still fits in an int, but one more factor of 1024 would overflow.
	 */
	public static final int BYTES_PER_GB = 1024 * BYTES_PER_MB;
	
	public static final int SIZE_W = 320;
	/**
	 * This is int arithmetic from left to right: 320 / 4 = 80, then × 7 = 560. SIZE_U below is 320
	 * × 3 / 2 = 480.
	 */
	public static final int SIZE_S = SIZE_W / 4 * 7;
	public static final int SIZE_T = 501760;
	public static final int SIZE_U = SIZE_W * 3 / 2;
	public static final int SIZE_V = 307200;
	public static final int SIZE_X = 153600;
	public static final int SIZE_Y = 1000;
	public static final int SIZE_Z = 700;
	public static final int SIZE_R = 1040000;
	public static final int SIZE_Q = 800;
	public static final int SIZE_P = 100;
	public static final int SIZE_O = 66;
	public static final int SIZE_N = 20;
	public static final int SIZE_M = 4;
	public static final int SIZE_L = SIZE_M * 30;
	
	public static final int SIZE_K = 110;
	public static final int SIZE_J = 109;
	public static final int SIZE_I = 100;
	/**
	 * These four evaluate to 51, 41, 21 and 11.
	 */
	public static final int SIZE_H = 5 * 10 + 1;
	public static final int SIZE_G = 20 * 2 + 1;
	public static final int SIZE_F = 10 * 2 + 1;
	public static final int SIZE_E = 5 * 2 + 1;
	public static final int SIZE_D = 1;
	public static final int SIZE_C = 1;
	/**
	 * This is four SIZE_C plus four 1s, so 8 now and 4 × SIZE_C + 4 in general.
	 */
	public static final int SIZE_B = SIZE_C + 1 + SIZE_C + 1 + SIZE_C + 1 + SIZE_C + 1;


	/**
	 * Ends with the phone parameter and '=', so callers append the number to form the request URL.
	 */
	public static final String CHARGE_URL_PREFIX = "http://box.app.example/sdk/charge?phone=";
}
