/*
 * Sends a reward query synchronously under transaction code "hcard.lite.reward.query" through the
 * inherited sendRequest and always returns a non-null response object. The one shared instance
 * lives in the nested Singleton holder, and callers reach it through getInstance because the
 * constructor is private.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteRewardQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteRewardQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * <p>
 * 小卡奖励查询
 * </p>
 *
 */
public class HCardLiteRewardQueryModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = HCardLiteRewardQueryModel.class.getSimpleName();

    private HCardLiteRewardQueryModel() {
    }

    public static HCardLiteRewardQueryModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Returns an empty response without sending anything when no application context exists. When
     * the server yields null, it returns a response with return code -99 instead. Callers
     * therefore branch on the return code and never need a null check.
     */
    public HcardLiteRewardQueryResponse queryReward(HcardLiteRewardQueryRequest request) {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            LogHuaweiCard.error(TAG, "application is null...", false);
            return new HcardLiteRewardQueryResponse();
        }

        String transCode = "hcard.lite.reward.query";
        HcardLiteRewardQueryResponse response = sendRequest(context, transCode, request, HcardLiteRewardQueryResponse.class);
        if (response == null) {
            LogHuaweiCard.error(TAG, "response from server is null...", false);
            response = new HcardLiteRewardQueryResponse();
            response.setReturnCode(-99);
        }
        return response;
    }

    /**
     * The JVM creates INSTANCE once, when this holder class is first initialised, which happens on
     * the first getInstance call.
     */
    public static class Singleton {
        public static final HCardLiteRewardQueryModel INSTANCE = new HCardLiteRewardQueryModel();
    }
}
