/*
 * Queries the zero-quota repayment-give activity for a card through one shared instance.
 * queryRepayActivityCheck sends a plain HuaweiCardBaseRequest as
 * "hcard.zerolimit.repay.activity.check". queryRepaymentGive sends an
 * HcardZeroRepaymentGiveRequest as "hcard.zerolimit.repament.give.query". Both methods follow the
 * same steps: get the context, build the request from the card ID and a fixed bankId literal, call
 * the inherited sendRequest, and replace a missing context or a null reply with an empty response.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.zeroquota.request.HcardZeroRepaymentGiveRequest;
import com.huawei.wallet.business.huaweicard.function.zeroquota.response.HCardZerolimitRepayActivityCheckRsp;
import com.huawei.wallet.business.huaweicard.function.zeroquota.response.HcardZeroRepaymentGiveResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * 还款赠逻辑处理类
 */

public class ZeroQuotaRepaymentGiveQueryModel extends BaseHuaweiCardServiceModel{


    /**
     * @return 单实例对象
     */
    public static ZeroQuotaRepaymentGiveQueryModel getInstance() {
        // Returns the instance held by the nested holder, which is created once on first use.
        return ZeroQuotaRepaymentGiveQueryModel.Singleton.instance;
    }


    /**
     * 查询开启状态
     */
    public HCardZerolimitRepayActivityCheckRsp queryRepayActivityCheck(String cardId) {
        Context context = BaseCommonContext.getContext();
        // When the context is missing, the method returns an empty response without making a
        // network call.
        if (context == null) {
            return new HCardZerolimitRepayActivityCheckRsp();
        }

        // Only the card ID and the fixed bankId literal are sent, because this check needs no
        // extra fields.
        HuaweiCardBaseRequest cardBaseRequest = new HuaweiCardBaseRequest(cardId, "4");
        HCardZerolimitRepayActivityCheckRsp response = sendRequest(context,
                "hcard.zerolimit.repay.activity.check", cardBaseRequest,
                HCardZerolimitRepayActivityCheckRsp.class);

        // A null reply becomes an empty response, so callers never receive null.
        return response == null ?new HCardZerolimitRepayActivityCheckRsp() : response;
    }


    public HcardZeroRepaymentGiveResponse queryRepaymentGive(String cardId){
        Context context = BaseCommonContext.getContext();
        // When the context is missing, the method returns an empty response and sends nothing.
        if (context == null) {
            return new HcardZeroRepaymentGiveResponse();
        }

        // This request type adds no fields, so it carries the same data as the base request built
        // in queryRepayActivityCheck.
        HcardZeroRepaymentGiveRequest request = new HcardZeroRepaymentGiveRequest(cardId, "4");
        HcardZeroRepaymentGiveResponse response = sendRequest(context,
                "hcard.zerolimit.repament.give.query", request,
                HcardZeroRepaymentGiveResponse.class);


        // A null reply becomes an empty repayment-give response.
        return response == null ?new HcardZeroRepaymentGiveResponse() : response;
    }
    public static class Singleton {
        public static final ZeroQuotaRepaymentGiveQueryModel instance = new ZeroQuotaRepaymentGiveQueryModel();
    }


}
