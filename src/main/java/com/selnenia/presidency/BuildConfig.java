package com.selnenia.presidency;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selnenia.presidency";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "PRODUCTION";
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "2.3";
}
