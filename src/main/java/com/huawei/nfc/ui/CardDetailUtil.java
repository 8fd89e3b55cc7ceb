package com.huawei.nfc.ui;

import android.app.Activity;

import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.HwNfcLog;

/**
 * NFC-off handling of the card detail and install screens: the NFC settings page is offered once
 * per screen, not again on every resume, until the screen is released.
 */
public final class CardDetailUtil {
    private static boolean isNfcPromptShown = false;

    private CardDetailUtil() {
    }

    /**
     * Opens the NFC settings page when NFC is off; later resumes do nothing until release.
     */
    public static synchronized void promptNfcSetting(Activity activity) {
        if (activity == null || isNfcPromptShown) {
            return;
        }
        HwNfcLog.info("HwNFC", "promptNfcSetting, open the NFC settings page.", false);
        isNfcPromptShown = true;
        NfcUtil.showNfcSettingPage(activity);
    }

    public static void handleResumeFailure(Activity activity) {
        promptNfcSetting(activity);
    }

    public static synchronized void release() {
        isNfcPromptShown = false;
    }

    public static void reset() {
        release();
    }
}
