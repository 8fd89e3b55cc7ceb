/*
 * Sends a message under the fixed name "umps_hce", either to the report log through LogC or as an
 * analytics event; the constants hold that name, but both methods pass the literal.
 */
package com.huawei.wallet.business.bankcardumps.nopay.hce.util;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class HceReportUtil
{
    public static final String LOG_TAG = "umps_hce";
    
    public static final String EVENT_KEY = "umps_hce";
    
    public static void logInfo(String paramString)
    {
        LogC.logReport("umps_hce", paramString);
    }
    
    public static void reportHianalytics(String paramString)
    {
        BaseHianalyticsUtil.reportEvent("umps_hce", paramString);
    }
}
