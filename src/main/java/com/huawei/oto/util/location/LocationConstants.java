/*
 * Fixed codes, 1000 and 1001, for tagging location requests and results.
 */
package com.huawei.oto.util.location;

public final class LocationConstants {
  public static final int LOCATION_REQUEST_CODE = 1000;

  public static final int LOCATION_RESULT_CODE = 1001;
}
