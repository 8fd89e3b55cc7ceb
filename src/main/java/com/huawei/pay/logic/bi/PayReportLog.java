/*
 * Forwards error log notifications to operation analytics, keyed by the error code, with the "loc"
 * and "err" entries joined into one description.
 */
package com.huawei.pay.logic.bi;

import com.huawei.pay.util.log.ApplogSubscription;
import com.huawei.wallet.commonbase.log.LogUtil;

import java.util.Map;

public class PayReportLog implements ApplogSubscription {
    @Override // com.huawei.pay.util.log.ApplogSubscription
    public void notifyErrorLog(int i, Map<String, String> map, String str) {
        // A missing key yields null, which the concatenation below prints as "null".
        String str2 = map.get("loc");
        String str3 = map.get("err");
        PayOperationAnlytics.reportOperation("err", String.valueOf(i), "loc:" + str2 + "; err:" + str3, LogUtil.toSting());
    }
}
