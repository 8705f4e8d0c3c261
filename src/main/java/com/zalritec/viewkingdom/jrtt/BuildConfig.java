package com.zalritec.viewkingdom.jrtt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalritec.viewkingdom.aligames";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ali";
  public static final int VERSION_CODE = 10502;
  public static final String VERSION_NAME = "1.5.2";
  public static final boolean DEBUG_LOG_ENABLED = false;
}
