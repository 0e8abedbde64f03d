package com.allaria.yysh;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.allaria.yysh";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.0";
  // Field from default config.
  public static final int VERSION_CODE = 2;
}
