/*
 * Runs the two server-side checks of a zero-quota reapplication through one shared instance.
 * checkBaseInfo sends a ready-built HCardZeroLimitBaseCheckReq as
 * "hcard.zerolimit.account.base.check", and checkDetailInfo sends an HCardZeroLimitDetailCheckReq
 * as "hcard.zerolimit.account.detail.check". Both take the request already filled in, so every
 * field is set in the request builders. The model keeps no state between the two calls and does
 * not enforce their order; the caller must sequence them, for example by passing the same
 * reapproval number to both.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.zeroquota.request.HCardZeroLimitBaseCheckReq;
import com.huawei.wallet.business.huaweicard.function.zeroquota.request.HCardZeroLimitDetailCheckReq;
import com.huawei.wallet.business.huaweicard.function.zeroquota.response.HCardZeroLimitBaseCheckRsp;
import com.huawei.wallet.business.huaweicard.function.zeroquota.response.HCardZeroLimitDetailCheckRsp;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * 二次额度申请发送请求
 */
public class ZeroQuotaRecheckApplicationModel extends BaseHuaweiCardServiceModel{



    /**
     * The private constructor makes the nested Singleton holder the only place that creates an
     * instance.
     */
    private ZeroQuotaRecheckApplicationModel() {

    }

    /**
     * @return 单实例对象
     */
    public static ZeroQuotaRecheckApplicationModel getInstance() {
        // Delegates to the holder, whose static field is built once when that class is
        // initialized.
        return Singleton.getInstance();
    }

    /**
     * 基础验证
     */
    public HCardZeroLimitBaseCheckRsp checkBaseInfo(HCardZeroLimitBaseCheckReq req){
        Context context = BaseCommonContext.getContext();
        // When the context is missing, the method returns an empty response without sending
        // anything.
        if (context == null) {
            return new HCardZeroLimitBaseCheckRsp();
        }
        HCardZeroLimitBaseCheckRsp response = sendRequest(context,
                "hcard.zerolimit.account.base.check", req,
                HCardZeroLimitBaseCheckRsp.class);
        // A null from sendRequest becomes an empty base-check response, so callers never receive
        // null.
        return response == null ? new HCardZeroLimitBaseCheckRsp() : response;
    }

    /**
     * 详细验证
     */
    public HCardZeroLimitDetailCheckRsp checkDetailInfo(HCardZeroLimitDetailCheckReq req){
        Context context = BaseCommonContext.getContext();
        // As in checkBaseInfo, a missing context returns an empty response and sends no request.
        if (context == null) {
            return new HCardZeroLimitDetailCheckRsp();
        }
        HCardZeroLimitDetailCheckRsp response = sendRequest(context,
                "hcard.zerolimit.account.detail.check", req,
                HCardZeroLimitDetailCheckRsp.class);
        // A null reply becomes an empty detail-check response.
        return response == null ? new HCardZeroLimitDetailCheckRsp() : response;
    }

    /**
     * The JVM initializes the instance field once, under its class-initialization lock, the first
     * time this holder is used.
     */
    public static class Singleton {
        public static final ZeroQuotaRecheckApplicationModel instance = new ZeroQuotaRecheckApplicationModel();

        public static ZeroQuotaRecheckApplicationModel getInstance() {
            return instance;
        }
    }
}
