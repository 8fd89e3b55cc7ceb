package com.huawei.hms.fwkcom;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7F0B0000;
        public static final int download_name = 0x7F0B0A61;
    }
}
