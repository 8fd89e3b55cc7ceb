/*
 * Sends a zero-quota reapproval request for one card through a single shared model instance
 * returned by getInstance. requestReapprove gets the application context and reads the current
 * transaction ID from OpenCardCache. It then fills an HCardZeroQuotaReapproveRequest with the
 * reapproval number, the freeze amount and a risk-info block, and passes it to the inherited
 * sendRequest under the command "hcard.zerolimit.account.reapprove". The method never returns
 * null: a missing context and a null reply each produce a new empty response.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;
import com.huawei.wallet.business.huaweicard.function.zeroquota.request.HCardZeroQuotaReapproveRequest;
import com.huawei.wallet.business.huaweicard.function.zeroquota.response.HCardZeroQuotaReapproveResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * 0额复贷
 */
public class HCardZeroQuotaReapproveModel extends BaseHuaweiCardServiceModel{

    public static final String TAG = "HCardZeroQuotaReapproveModel";

    /**
     * @return 单实例对象
     */
    public static HCardZeroQuotaReapproveModel getInstance() {
        // The instance is built when the nested Singleton class is first initialized, so the first
        // call creates it and every later call returns that same object.
        return Singleton.instance;
    }

    /**
     * 请求0额复贷
     * @param cardId 卡ID
     * @param reapprovalNo 复贷流水号
     * @param freezeAmount 冻结金额
     * @return HCardZeroQuotaReapproveResponse
     */
    public HCardZeroQuotaReapproveResponse requestReapprove(String cardId, String reapprovalNo, String freezeAmount) {
        Context context = BaseCommonContext.getContext();
        // Without a context neither the location lookup nor the network call can run, so the
        // method returns an empty response and sends no request.
        if (context == null) {
            return new HCardZeroQuotaReapproveResponse();
        }
        // The transaction ID comes from shared open-card state, so its value is whatever the
        // open-card flow last stored in OpenCardCache.
        String transactionId = OpenCardCache.getInstance().getTransactionId();
        LogHuaweiCard.info("HCardZeroQuotaReapproveModel", "try to apply reapproval request... | trans = " + transactionId, false);
        // The second argument is a fixed literal passed to the base request's two-argument
        // constructor as bankId.
        HCardZeroQuotaReapproveRequest request = new HCardZeroQuotaReapproveRequest(cardId, "4");
        request.setTransactionId(transactionId);
        request.setReapprovalNo(reapprovalNo);
        request.setFreezeAmount(freezeAmount);
        // The risk info combines the context, the current location from HuaweiCardCommonUtil and
        // two fixed literal values.
        HuaweiCardRiskInfo riskInfo = new HuaweiCardRiskInfo(context,
                "unknow", HuaweiCardCommonUtil.getLocationInfo(context),
                "0");
        request.setRiskInfo(riskInfo);
        HCardZeroQuotaReapproveResponse response = sendRequest(context,
                "hcard.zerolimit.account.reapprove", request,
                HCardZeroQuotaReapproveResponse.class);

        // A null from sendRequest becomes an empty response, so callers need no null check.
        return response == null ? new HCardZeroQuotaReapproveResponse() : response;
    }

    public static class Singleton {
        public static final HCardZeroQuotaReapproveModel instance = new HCardZeroQuotaReapproveModel();
    }
}
