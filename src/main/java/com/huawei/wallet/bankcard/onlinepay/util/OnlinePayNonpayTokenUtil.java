/*
 * Requests a non-pay token. It wraps the given string in an OnlinePayNonpayTokenRequest, sends it
 * through BankCardHttpConnTask to the bank-card URL, and returns the task's result, logging begin
 * and end lines around the call.
 */
package com.huawei.wallet.bankcard.onlinepay.util;

import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request.OnlinePayNonpayTokenRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePayNonpayTokenResponse;
import com.huawei.wallet.business.financialcommon.api.http.BankCardHttpConnTask;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class OnlinePayNonpayTokenUtil
{
    public static final String TAG = "OnlinePayNonpayTokenUti";

    public static OnlinePayNonpayTokenResponse requestNonpayToken(String paramString)
    {
        LogC.infoWithFlag("OnlinePayNonpayTokenUti", "OnlinePayNonpayTokenResponse begin", false);
        OnlinePayNonpayTokenRequest localOnlinePayNonpayTokenRequest = new OnlinePayNonpayTokenRequest(paramString);
        // A fresh response object and the URL from BankCommonUtil are handed to the task, and the
        // result of processTask is cast back to OnlinePayNonpayTokenResponse.
        OnlinePayNonpayTokenResponse localOnlinePayNonpayTokenResponse = (OnlinePayNonpayTokenResponse) new BankCardHttpConnTask(new OnlinePayNonpayTokenResponse(), BankCommonUtil.getBankCardUrl()).processTask(localOnlinePayNonpayTokenRequest);
        LogC.infoWithFlag("OnlinePayNonpayTokenUti", "OnlinePayNonpayTokenResponse end", false);
        return localOnlinePayNonpayTokenResponse;
    }
}
