/*
 * Builds each endpoint URL by appending its path to the server base URL. The base URL is read
 * once, when the class first loads, so ServerConfig must be initialized before any of these fields
 * is first used.
 */
package com.torderix.sdk.qrcode.api;

import com.torderix.sdk.qrcode.net.ServerConfig;

public class ApiUrls {
  public static String rideCodeUrl = getBaseUrl() + "appsdk/qrcode/get";//乘车码
  public static String authApplyUrl = getBaseUrl() + "appsdk/qrcode/auth_apply";//申请鉴权
  public static String regionListUrl = getBaseUrl() + "appsdk/qrcode/region/list";//获取地区列表
  public static String ruleUrl = getBaseUrl() + "appsdk/qrcode/rule";//获取乘车码规则
  public static String logUploadUrl = getBaseUrl() + "appsdk/log/upload";//上传日志

  public static String getBaseUrl() {
    return ServerConfig.getInstance().getServerUrl();
  }
}
