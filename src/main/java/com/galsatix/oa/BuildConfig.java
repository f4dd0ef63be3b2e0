package com.galsatix.oa;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.galsatix.oa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jtq_online";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "V1.0.0";
}
