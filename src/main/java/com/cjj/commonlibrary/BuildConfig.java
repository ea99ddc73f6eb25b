package com.cjj.commonlibrary;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.cjj.commonlibrary";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final String baseURL = "http://apis.juhe.cn/";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.5";
  // Field from build type: release
  public static final boolean IS_DEBUG = false;
}
