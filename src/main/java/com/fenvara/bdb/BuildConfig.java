package com.fenvara.bdb;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.infosegu.motoui4";
  public static final String BUILD_TYPE = "debug";
  public static final String APK_PREFIX = "";
  public static final String APP_VERSION_SHOW = "2025-00-V23";

  public static final int VERSION_CODE = 125;
  public static final String VERSION_NAME = "V3-T1-00-Build824-23";
}
