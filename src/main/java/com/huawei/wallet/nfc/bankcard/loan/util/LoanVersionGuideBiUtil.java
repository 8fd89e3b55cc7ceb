/*
 * Reports loan version-guide analytics. Callers fill an ordered map, and reportVersionGuideBi
 * appends device type, device id and wallet version code, then sends the map as one event under
 * loan_version_guide_event_id.
 */
package com.huawei.wallet.nfc.bankcard.loan.util;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class LoanVersionGuideBiUtil
{
    public static final String EVENT_ID = "loan_version_guide_event_id";

    /**
     * Writes into the caller's map in place, so a map passed to reportVersionGuideBi comes back
     * holding these three keys.
     */
    public static void addDeviceInfo(LinkedHashMap<String, String> biData, Context context)
    {
        biData.put("Loan_version_guide_device_type", PhoneDeviceUtil.getDeviceType());
        biData.put("Loan_version_guide_deviceID", PhoneDeviceUtil.getDeviceId(context));
        biData.put("Loan_version_guide_wallet_version", String.valueOf(PackageUtil.getVersionCode(context)));
    }

    /**
     * Builds a one-entry map from key to "click" before the device fields are appended.
     */
    public static void reportClick(String key, Context context)
    {
        LinkedHashMap<String, String> biData = new LinkedHashMap<>();
        biData.put(key, "click");
        reportVersionGuideBi(biData, context);
    }

    public static void reportVersionGuideBi(LinkedHashMap<String, String> biData, Context context)
    {
        // A null context or map is logged and nothing is reported.
        if (context == null)
        {
            LogC.error("LoanVersionGuideBiUtil.reportVersionGuideBi", "context is null.", false);
            return;
        }
        if (biData == null)
        {
            LogC.error("LoanVersionGuideBiUtil.reportVersionGuideBi", "biData is null.", false);
            return;
        }
        addDeviceInfo(biData, context);
        WalletHiAnalytics.reportEvent(0, "loan_version_guide_event_id", biData);
    }
}
