package com.midenix.peanut;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "juepei67903";
  public static final String APPLICATION_ID = "com.qinmi.date";
  public static final String BUILD_TYPE = "release";
  public static final String AUTHORITIES = "com.qinmi";
  public static final String APP_ID = "YOUR_WECHAT_APP_ID";
  public static final int VERSION_CODE = 56;
  public static final String VERSION_NAME = "2.6.2";
  public static final String URL_HOST = "http://api.example";
  public static final String URL_IM_HOST = "http://push.example";
  public static final boolean LOG_DEBUG = false;
}
