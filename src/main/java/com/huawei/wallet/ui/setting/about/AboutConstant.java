/*
 * Keys and codes for the about screen: the three int codes are dialog types that
 * AboutStringManager maps to text, and the strings name WeChat's package and launcher.
 */
package com.huawei.wallet.ui.setting.about;

public class AboutConstant
{
  public static final String CONTACT_TITLE_TEXT = "title";
  public static final String CONTACT_TITLE_TIPS = "tips";
  public static final int NO_WECHAT_CLIENT = 0;
  public static final int NO_BROWSER_CLIENT = 1;
  public static final int START_WECHAT_REMINDER = 2;
  public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
  public static final String WECHAT_LAUNCHER_CLASS = "com.tencent.mm.ui.LauncherUI";
}
