package com.huawei.bcrsdk;

public final class R {
  public static final class color {
    public static final int emui_color_gray_1 = 2131100536;
    public static final int emui_color_gray_10 = 2131100537;
    public static final int emui_color_gray_7 = 2131100544;

    private color() {}
  }

  public static final class drawable {
    public static final int mlkit_apk = 2131234621;

    private drawable() {}
  }

  public static final class id {
    public static final int enable_service_text = 2131497432;
    public static final int mlkit_camera_auto_focus = 2131502631;
    public static final int mlkit_camera_ha_quit = 2131502632;
    public static final int mlkit_camera_picture_ha_begin = 2131502633;
    public static final int mlkit_camera_picture_ha_end = 2131502634;
    public static final int mlkit_camera_preview_ha_begin = 2131502635;
    public static final int mlkit_camera_preview_ha_end = 2131502636;

    private id() {}
  }

  public static final class layout {
    public static final int activity_endisable_service = 2131689840;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 2131427328;
    public static final int hms_apk_not_installed_hints = 2131430941;
    public static final int hms_bindfaildlg_message = 2131430942;
    public static final int hms_bindfaildlg_title = 2131430943;
    public static final int hms_confirm = 2131430944;
    public static final int hms_is_spoof = 2131430945;
    public static final int hms_spoof_hints = 2131430948;

    private string() {}
  }

  public static final class style {
    public static final int Base_Translucent = 2132017467;

    private style() {}
  }
}
