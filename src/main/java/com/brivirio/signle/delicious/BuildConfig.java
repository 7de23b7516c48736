package com.brivirio.signle.delicious;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.brivirio.single.yandere";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yandere";
  public static final int VERSION_CODE = 350;
  public static final String VERSION_NAME = "3.5.0";
  // Fields from build type: release
  public static final boolean DEBUG = false;
  public static final String ADMOB_APPKET = "";
  public static final String ADMOB_NATIVE = "";
  public static final String ADMOB_REWARD = "";
  public static final String APP_CODE = "bp_single_yandere";
  public static final String BOOK_ID = "24";
  public static final String BOOK_ID_EPISODE = "519";
  public static final boolean IS_GLOBAL = false;
  public static final int MARKET = 1;
  public static final String PUBLIC_KEY = "YOUR_PUBLIC_KEY";
  public static final String SERCERT_FILE = ".secret.dat";
  public static final String TAPJOY_KEY = "YOUR_TAPJOY_KEY";
}
