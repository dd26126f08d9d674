package com.welrirex.teltavia;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.welrirex.teltavia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "formal";
  public static final int VERSION_CODE = 167;
  public static final String VERSION_NAME = "8.1.16";
  public static final String CREATOR = "/var/lib/jenkins";
  public static final int PRIVACY_VERSION = 220429;
  public static final String SUFFIX = "20220511_4614";
}
