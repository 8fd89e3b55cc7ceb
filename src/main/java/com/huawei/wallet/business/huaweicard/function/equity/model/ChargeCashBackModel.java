/*
 * Sends the two recharge-cashback calls, a list query and a sign-up, synchronously through the
 * inherited sendRequest on the caller's thread. Each method first needs an application context
 * from BaseCommonContext. Each also replaces a missing context or a null server reply with a new
 * response object, so callers never get null back.
 */
package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.request.ChargingCashbackRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.ChargingCashbackSignUpRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.ChargeCashbackResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.ChargingCashbackSignUpResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * 中信卡充值返现活动数据交互层
 *
 *
 */
public class ChargeCashBackModel extends BaseHuaweiCardServiceModel {
    
    public static final String logTag = ChargeCashBackModel.class.getSimpleName();
    
    public ChargeCashbackResponse queryChargeCashback(String cms) {
        ChargeCashbackResponse response = null;
        Context applicationContext = BaseCommonContext.getContext();
        // Without a context no request is sent, and the new response gets no returnCode here,
        // unlike the null-reply case below, which sets -99.
        if (applicationContext == null) {
            LogHuaweiCard.warn(logTag, "context is null", false);
            return new ChargeCashbackResponse();
        }
        
        // The cms string is wrapped in a ChargingCashbackRequest and sent under the service name
        // "hcard.reward.chargecashback.list", with the reply parsed as ChargeCashbackResponse.
        response = sendRequest(applicationContext, "hcard.reward.chargecashback.list", new ChargingCashbackRequest(cms), ChargeCashbackResponse.class);
        
        // A null result from sendRequest still yields an object, marked with returnCode -99.
        if (response == null) {
            response = new ChargeCashbackResponse();
            response.returnCode = -99;
        }
        
        return response;
    }
    
    public ChargingCashbackSignUpResponse signUpChargeCashback(ChargingCashbackSignUpRequest request) {
        ChargingCashbackSignUpResponse response = null;
        Context applicationContext = BaseCommonContext.getContext();
        if (applicationContext == null) {
            LogHuaweiCard.warn(logTag, "context is null", false);
            return new ChargingCashbackSignUpResponse();
        }
        
        // A null request is replaced by a default one built from a fixed literal, so the sign-up
        // call always has a request object to send.
        ChargingCashbackSignUpRequest chargingCashbackSignUpRequest = request != null ? request : new ChargingCashbackSignUpRequest("CITIC");
        response = sendRequest(applicationContext, "hcard.reward.chargecashback.signup", chargingCashbackSignUpRequest,
                ChargingCashbackSignUpResponse.class);
        
        if (response == null) {
            response = new ChargingCashbackSignUpResponse();
            response.returnCode = -99;
        }
        
        return response;
    }
}
