package com.huawei.hms.fwksdk.aidl;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0b0000;

        private string() {
        }
    }
}
