package com.huawei.wallet.storage.sp;

import android.content.Context;

/**
 * Values shared with the reporting process. The first caller's context builds the singleton.
 */
public final class NfcReportProcessPreferences extends BaseSharedPreferences {
    private static final byte[] LOCK = new byte[0];

    private static volatile NfcReportProcessPreferences instance;

    private NfcReportProcessPreferences(Context context) {
        super(context, "nfc_report_process_preferences");
    }

    public static NfcReportProcessPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NfcReportProcessPreferences(context);
                }
            }
        }
        return instance;
    }
}
