/*
 * Sends one analytics event under a fixed event id each time reportTouristBi runs. The event
 * records a fixed user id of "default", the device model, a millisecond timestamp, the caller's
 * tag, the app version and a masked device id. The event is skipped only when the context is null;
 * a null tag is still sent.
 */
package com.huawei.wallet.report;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

public class TouristBiReportManager {
    public static final String TAG = "TouristBiReportManager";

    public static final String TOURIST_ENTRY_EVENT_ID = "tourist_mode_entry_wallet_bi_report_eventid";

    public void reportTouristBi(Context context, String str) {
        if (context == null) {
            LogC.warn(TAG, "context is null.", false);
            return;
        }
        // Making a new SimpleDateFormat on each call means no formatter is shared between threads.
        // The pattern gives the local time down to three digits of milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("tourist_bi_report_uid", "default");
        linkedHashMap.put("tourist_bi_report_deviceType", PhoneDeviceUtil.getDefaultPhoneModel());
        // DateFormat.format accepts a Number and reads it as epoch milliseconds.
        linkedHashMap.put("tourist_bi_report_time", simpleDateFormat.format(Long.valueOf(System.currentTimeMillis())));
        linkedHashMap.put("tourist_bi_report_tag", str);
        linkedHashMap.put("tourist_bi_report_version", String.valueOf(PackageUtil.getVersionCode(context)));
        linkedHashMap.put("tourist_bi_report_deviceID", WalletReportUtil.maskMiddle(PhoneDeviceUtil.getUdidValue(context)));
        WalletHiAnalytics.reportBiEvent(0, TOURIST_ENTRY_EVENT_ID, linkedHashMap);
    }
}
