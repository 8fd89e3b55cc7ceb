/*
 * Holds string keys and names shared by the access card swipe notification code: preference keys
 * for notice timing and push time, a channel, an event type, the express notice key and a package
 * name.
 */
package com.huawei.wallet.swipecard.notification;

public class AccessCardSwipeNoticeConstant {
  public static final String TIME_CONTROL_KEY = "accesscard_swipe_notice_time_control";

  public static final String PUSH_TIME_KEY = "accesscard_swipe_push_time_key";

  public static final String SYS_INFO_CHANNEL = "sysinfor";

  public static final  String EVENT_NOTIFY_TYPE = "WalletkitEventNotify";

  public static final  String EXPRESS_NOTICE_KEY = "swipe_card_express_notice";

  public static final  String INTELLIGENT_PACKAGE = "com.huawei.intelligent";
}
