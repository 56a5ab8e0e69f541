/*
 * Compile-time build constants for the app: package name, release build type, empty flavor, debug
 * turned off, and version code and name.
 */
package com.pelbevik.common;

/**
 * 保存app的配置信息
 */
@SuppressWarnings("unused")
public final class AppConfig {

  public static final String PACKAGE_NAME = "com.pelbevik.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";

  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 19;

  public static final String VERSION_NAME = "1.0.7";
}
