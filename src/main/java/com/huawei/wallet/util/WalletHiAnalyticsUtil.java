/*
 * Packs heart event fields into a WalletHeartReportBean and hands it, together with the NFC
 * version, to NfcHianalyticsUtil.reportHeartEvent.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;

public class WalletHiAnalyticsUtil {
    public static final String EVENT_EXIT_APP = "wallet_exit_app";

    public static final String EVENT_LICENSE = "wallet_license";

    public static final String EVENT_LOGIN = "wallet_login";

    /**
     * The bean takes strings, so logIndex and remainLength are converted with String.valueOf; for
     * example, 3 becomes "3". nfcVersion is passed to the report call, not stored in the bean.
     */
    public static void reportHeartEvent(Context context, String reqType, String flag, int logIndex, String functionMacroName, int remainLength, String cardNfcStatus, String nfcVersion) {
        WalletHeartReportBean bean = new WalletHeartReportBean();
        bean.setReqType(reqType);
        bean.setFlag(flag);
        bean.setLogIndex(String.valueOf(logIndex));
        bean.setFunctionMacroName(functionMacroName);
        bean.setRemainLength(String.valueOf(remainLength));
        bean.setCardNfcStatus(cardNfcStatus);
        NfcHianalyticsUtil.reportHeartEvent(context, bean, nfcVersion);
    }
}
