/*
 * Asks the server to unfreeze an amount of a zero-quota card's limit, then logs the result and
 * reports it to BI. requestAccountDefreeze builds an HcardZeroLimitAccountDefreezeRequest from the
 * card ID, certificate ID, name and amount, and sends it as "hcard.zerolimit.account.defreeze"
 * through the inherited sendRequest. It then logs the return code and reports it asynchronously
 * under fixed BI event IDs.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.zeroquota.request.HcardZeroLimitAccountDefreezeRequest;
import com.huawei.wallet.business.huaweicard.function.zeroquota.response.HcardZeroLimitAccountDefreezeResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * 额度解冻类
 */

public class ZeroQuotaLimitAccountDefreezeModel extends BaseHuaweiCardServiceModel{

    public static final String TAG = "ZeroQuotaLimitAccountDefreezeModel";

    public HcardZeroLimitAccountDefreezeResponse requestAccountDefreeze(String cardId, String certifId, String name, String deFreezeAmount) {
        Context context = BaseCommonContext.getContext();
        // With no context the method returns an empty response at once, so no return code is
        // logged and no BI report is sent.
        if (context == null) {
            LogHuaweiCard.warn(TAG, "context is null", false);
            return new HcardZeroLimitAccountDefreezeResponse();
        }
        // The second argument is the same fixed bankId literal that the other zero-quota models
        // use.
        HcardZeroLimitAccountDefreezeRequest defreezeRequest = new HcardZeroLimitAccountDefreezeRequest(
                cardId, "4");
        defreezeRequest.setCertifId(certifId);
        defreezeRequest.setName(name);
        defreezeRequest.setDeFreezeAmount(deFreezeAmount);
        HcardZeroLimitAccountDefreezeResponse response = sendRequest(context,
                "hcard.zerolimit.account.defreeze", defreezeRequest,
                HcardZeroLimitAccountDefreezeResponse.class);
        // A null reply is replaced by a response whose returnCode is -99, so the log line and the
        // BI report below always have a response to read.
        if (response == null) {
            response = new HcardZeroLimitAccountDefreezeResponse();
            response.returnCode = -99;
        }
        LogHuaweiCard.info(TAG, "queryAccountDefreeze is end, result is: " + response.getReturnCode(), false);
        // The report runs for every response that reaches this point, including the -99 case. It
        // sends the return code as a string together with the error code and message, tagged with
        // the card ID.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_031", "HuaweiCard_031014",
                response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), "",
                new BiExtendData(cardId, null));
        return response;

    }
}
