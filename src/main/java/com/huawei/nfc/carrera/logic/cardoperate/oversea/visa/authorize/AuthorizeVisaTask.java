/*
 * Sets an initial PIN through ESEInfoManager once, guarded by a flag read and written through
 * WalletTaManager. If getErrorCount returns 1, the PIN counts as already saved and nothing else
 * happens. Otherwise the certificate from getNXPCert is turned into a CRS certificate by
 * initCRSCert and passed to setInitialPin. The result is reported as an analytics event, and only
 * on success is the flag written as 1.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.authorize;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.LinkedHashMap;

public class AuthorizeVisaTask implements Runnable {
    /**
     * Same value that run() writes with setVisaTransPinFlag after success and compares
     * getErrorCount against to skip repeat setup.
     */
    public static final int PIN_SAVED_FLAG = 1;
    private final Context context;

    public AuthorizeVisaTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        boolean isSetPinSuccess = false;
        boolean hasExecutedSetPin;
        try {
            hasExecutedSetPin = WalletTaManager.getInstance(this.context).getErrorCount() == 1;
        } catch (WalletTaException.WalletTaSystemErrorException exception) {
            LogC.w("AuthorizeVisaTask", " getVisaTransPinFlag throw WalletTaSystemErrorException ", false);
            hasExecutedSetPin = false;
        }
        try {
            if (!hasExecutedSetPin) {
                LogC.i("AuthorizeVisaTask", "start set pin", false);
                String nxpCert = ESEInfoManager.getInstance(this.context).getNXPCert();
                // A null or empty certificate aborts with no report and no flag write, so a later
                // run tries again.
                if (TextUtils.isEmpty(nxpCert)) {
                    LogC.i("AuthorizeVisaTask", "set pin fail, NXP cert is empty", false);
                    return;
                }
                String crsCert = WalletTaManager.getInstance(this.context).initCRSCert(nxpCert);
                isSetPinSuccess = ESEInfoManager.getInstance(this.context).setInitialPin(crsCert);
                LogC.i("AuthorizeVisaTask", "end set pin result = " + isSetPinSuccess, false);
                LinkedHashMap<String, String> reportInfo = new LinkedHashMap();
                // Both outcomes are reported, with the time in epoch milliseconds and the result
                // as "true" or "false".
                reportInfo.put("log_time", "" + System.currentTimeMillis());
                reportInfo.put("result", "" + isSetPinSuccess);
                WalletHiAnalytics.onBIEvent(1, "Visa_swipe_set_pin", reportInfo);
                LogC.i("AuthorizeVisaTask", "set pin result reported to HiAnalytics, result:" + isSetPinSuccess, false);
                // The flag is written only on success, so a failed setInitialPin leaves the next
                // run to try again.
                if (isSetPinSuccess) {
                    LogC.i("AuthorizeVisaTask", " setVisaTransPinFlag start", false);
                    WalletTaManager.getInstance(this.context).setVisaTransPinFlag(1);
                    LogC.i("AuthorizeVisaTask", " setVisaTransPinFlag end", false);
                    return;
                }
                return;
            }
            LogC.i("AuthorizeVisaTask", " pin has save", false);
        } catch (WalletTaException.WalletTaSystemErrorException exception) {
            LogC.w("AuthorizeVisaTask", " throw WalletTaSystemErrorException ", false);
        }
    }
}
