package com.huawei.qrcode;

/** Where the scan screen was started from: another app's scan intent, a scan link, or neither. */
enum IntentSource {
    NATIVE_APP_INTENT,
    ZXING_LINK,
    NONE
}
