/*
 * Looks up bank card details on the server by card number and adds derived values to the response.
 * A null reply is replaced by a response with return code -99, so callers always get an object. On
 * return code 0, only the first CardDicInfo entry is used: its card brand selects spiMode through
 * BankCardTypeUtil, and its issuer id, if present, is copied onto the response.
 */
package com.huawei.wallet.business.financialcommon.api.model.task;

import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.http.bean.CardDicInfo;
import com.huawei.wallet.business.financialcommon.api.http.impl.BankCardCommonServer;
import com.huawei.wallet.business.financialcommon.api.http.request.QueryCardInfoRequest;
import com.huawei.wallet.business.financialcommon.api.http.response.QueryCardInfoResponse;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class QueryCardInfoTask {
    public static final String TAG = "QueryCardInfoTask";

    public QueryCardInfoResponse queryBankCardInfo(String bankCardNo) {
        QueryCardInfoRequest queryCardInfoRequest = new QueryCardInfoRequest();
        queryCardInfoRequest.setItemName(bankCardNo);
        LogC.info(TAG, "getBankCardInfo start");
        QueryCardInfoResponse response = new BankCardCommonServer().queryCardInfo(queryCardInfoRequest);
        // Turns a missing reply into an ordinary failure code instead of null.
        if (response == null) {
            response = new QueryCardInfoResponse();
            response.setReturnCode(-99);
        }
        LogC.info(TAG, "getBankCardInfo end .returnCode = " + response.getReturnCode());
        if (response.getReturnCode() == 0) {
            // 13 is kept when the list is empty or its first entry is null.
            int spiMode = 13;
            List<CardDicInfo> cardInfos = response.getCardDicInfoList();
            if (!Util.isListEmpty(cardInfos) && cardInfos.get(0) != null) {
                spiMode = BankCardTypeUtil.getSpiMode(cardInfos.get(0).getBankCard().getCardBrand());
                // An empty issuer id leaves the response's existing issuer id unchanged.
                if (!TextUtils.isEmpty(cardInfos.get(0).getIssuerId())) {
                    response.setIssuerId(cardInfos.get(0).getIssuerId());
                }
            }
            response.setSpiMode(spiMode);
        }
        return response;
    }
}
