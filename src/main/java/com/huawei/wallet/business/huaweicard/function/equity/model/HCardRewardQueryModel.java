/*
 * Fetches the reward package list synchronously through the inherited sendRequest, using the
 * application context from BaseCommonContext. Because the constructor is private, the Singleton
 * holder's instance from getInstance is the only way to obtain the model. queryRewardPackageList
 * never returns null.
 */
package com.huawei.wallet.business.huaweicard.function.equity.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.RewardPackageListRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * 圈存权益查询
 *
 *
 */
public class HCardRewardQueryModel extends BaseHuaweiCardServiceModel {
    public static final String logTag = HCardRewardQueryModel.class.getSimpleName();

    private HCardRewardQueryModel() {
    }

    public static class Singleton {
        public static final HCardRewardQueryModel INSTANCE = new HCardRewardQueryModel();
    }

    public static HCardRewardQueryModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * 查询当前可用圈存权益列表
     *
     * @param request 请求数据
     * @return 当前可用圈存权益列表
     */
    public RewardPackageListResponse queryRewardPackageList(RewardPackageListRequest request) {
        RewardPackageListResponse response = null;
        Context applicationContext = BaseCommonContext.getContext();
        // A missing context returns an empty response without contacting the server; no return
        // code is set on it, whereas a null reply below gets -99.
        if (applicationContext == null) {
            LogHuaweiCard.error(logTag, "application is null...", false);
            return new RewardPackageListResponse();
        }

        // The request is passed on unchanged under the service name "hcard.reward.package.list",
        // and the reply is parsed as RewardPackageListResponse.
        response = sendRequest(applicationContext, "hcard.reward.package.list", request, RewardPackageListResponse.class);

        if (response == null) {
            LogHuaweiCard.error(logTag, "response from server is null...", false);
            response = new RewardPackageListResponse();
            response.setReturnCode(-99);
        }

        return response;
    }
}
