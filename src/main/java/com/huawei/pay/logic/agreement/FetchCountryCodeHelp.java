/*
 * Reads the issue country code for the app context from the GRS library, logs it at debug level
 * and returns it unchanged, without any check.
 */
package com.huawei.pay.logic.agreement;

import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class FetchCountryCodeHelp {
    public static final String LOG_TAG = "FetchCountryCodeHelp";
    public static final String separator = "-";

    public static String getCountryCodeFromGrs() {
        String countryCode = GrsApp.getInstance().getIssueCountryCode(BaseCommonContext.getAppContext());
        LogC.debugWithFlag(LOG_TAG, "getCountryCodeFromGRS: " + countryCode, false);
        return countryCode;
    }
}
