package com.soltanex;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean IS_DEBUG = false;
  public static final boolean MULTI_DEBUG = false;
  public static final String APPLICATION_ID = "com.jscnnet.app.iot";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 337;
  public static final String VERSION_NAME = "1.0.5.9";
  public static final String BUILD_PLAT = "release";
  public static final String BUILD_TIME = "2022-10-26 10:01:06";
}
