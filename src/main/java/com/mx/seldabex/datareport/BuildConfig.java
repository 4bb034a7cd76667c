package com.mx.seldabex.datareport;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.mx.seldabex.datareport";
  public static final String BUILD_TYPE = "release";
  public static final String REPORT_PROJECT_ID = "YOUR_REPORT_PROJECT_ID";
  public static final String NEW_DATAREPORT_SIGN = "YOUR_REPORT_SIGN";
  public static final String NEW_DATAREPORT_HOST_DEBUG = "http://staging.stats-service.example";
  public static final String NEW_DATAREPORT_HOST_RELEASE = "https://stats-service.example";
}
