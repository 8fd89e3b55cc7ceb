package com.huawei.hms.kitinstall;

public final class R {
  public static final class color {
    public static final int emui_color_gray_1 = 2131100536;
    public static final int emui_color_gray_10 = 2131100537;
    public static final int emui_color_gray_7 = 2131100544;
  }
  public static final class array {
    public static final int huawei_module_network_services = 2130903057;
  }
  public static final class id {
    public static final int enable_service_text = 2131497432;
  }
  public static final class layout {
    public static final int activity_endisable_service = 2131689840;
  }
  public static final class string {
    public static final int app_name = 2131427328;
    public static final int hms_confirm = 2131430944;
    public static final int hms_is_spoof = 2131430945;
    public static final int hms_bindfaildlg_message = 2131430942;
    public static final int hms_apk_not_installed_hints = 2131430941;
    public static final int hms_bindfaildlg_title = 2131430943;
    public static final int networkkit_dnkeeper_domain = 2131434530;
    public static final int spec_ip_1 = 2131439463;
    public static final int spec_ip_0 = 2131439462;
    public static final int spec_ip_2 = 2131439464;
    public static final int hms_spoof_hints = 2131430948;
    public static final int networkkit_httpdns_domain = 2131434531;
  }
  public static final class style {
    public static final int Base_Translucent = 2132017467;
  }
}
