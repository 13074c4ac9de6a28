package com.privano.robot;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.privano.robot";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "channel_1090117";
    public static final int VERSION_CODE = 160510;
    public static final String VERSION_NAME = "1.0.7";
}
