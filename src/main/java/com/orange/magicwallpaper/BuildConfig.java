package com.orange.magicwallpaper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.orange.magicwallpaper";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20201119;
  public static final String VERSION_NAME = "1.0.0";
}
