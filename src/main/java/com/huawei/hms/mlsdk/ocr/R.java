package com.huawei.hms.mlsdk.ocr;

public final class R {
    private R() {}

    public static final class array {
        public static final int huawei_module_network_services = 0x7f030011;

        private array() {}
    }

    public static final class color {
        public static final int emui_color_gray_1 = 0x7f060378;
        public static final int emui_color_gray_10 = 0x7f060379;
        public static final int emui_color_gray_7 = 0x7f060380;

        private color() {}
    }

    public static final class id {
        public static final int enable_service_text = 0x7f0c11d8;

        private id() {}
    }

    public static final class layout {
        public static final int activity_endisable_service = 0x7f0f0170;

        private layout() {}
    }

    public static final class string {
        public static final int common_huawei_services_unknown_issue = 0x7f0b09a3;
        public static final int hms_apk_not_installed_hints = 0x7f0b0e1d;
        public static final int hms_bindfaildlg_message = 0x7f0b0e1e;
        public static final int hms_bindfaildlg_title = 0x7f0b0e1f;
        public static final int hms_confirm = 0x7f0b0e20;
        public static final int hms_is_spoof = 0x7f0b0e21;
        public static final int hms_spoof_hints = 0x7f0b0e24;
        public static final int networkkit_httpdns_domain = 0x7f0b1c23;
        public static final int spec_ip_0 = 0x7f0b2f66;
        public static final int spec_ip_1 = 0x7f0b2f67;
        public static final int spec_ip_2 = 0x7f0b2f68;

        private string() {}
    }

    public static final class style {
        public static final int Base_Translucent = 0x7f14013b;

        private style() {}
    }
}
