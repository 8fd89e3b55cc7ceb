package com.huawei.wallet.swipecard.notification;

/**
 * Callback for the express notice support query
 */
public interface QuerySupportedExpressNoticeCallback {
  /**
   * ExpressNotice query result callback
   * @param isSupported is supported
   */
  void onQueryResult(boolean isSupported);
}
