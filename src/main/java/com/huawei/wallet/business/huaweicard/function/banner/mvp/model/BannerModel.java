/*
 * Sends the banner's invite requests. queryInvite runs the activity query synchronously on the
 * caller's thread. createRelationship hands a BannerTask to the shared thread pool and reports the
 * result through the callback. A single instance is shared through a holder class.
 */
package com.huawei.wallet.business.huaweicard.function.banner.mvp.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.banner.request.BannerInviteQueryRequest;
import com.huawei.wallet.business.huaweicard.function.banner.request.BannerRelationshipRequest;
import com.huawei.wallet.business.huaweicard.function.banner.response.BannerInviteQueryResponse;
import com.huawei.wallet.business.huaweicard.function.banner.task.BannerTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class BannerModel extends BaseHuaweiCardServiceModel {

    /**
     * The nested holder is set up on first use of getInstance, and JVM class initialisation makes
     * that creation happen once even across threads.
     */
    public static class Singleton {
        public static final BannerModel INSTANCE = new BannerModel();

        public static BannerModel getInstance() {
            return INSTANCE;
        }
    }

    public static BannerModel getInstance() {
        return Singleton.getInstance();
    }

    public BannerInviteQueryResponse queryInvite(BannerInviteQueryRequest request) {
        Context context = BaseCommonContext.getContext();
        // Never returns null: with no context or no response it yields a fresh empty response, so
        // callers can read its return code directly.
        if (context == null) {
            return new BannerInviteQueryResponse();
        }
        BannerInviteQueryResponse response = sendRequest(
            context, "hcard.invite.activity.query", request, BannerInviteQueryResponse.class);
        if (response == null) {
            return new BannerInviteQueryResponse();
        }
        return response;
    }

    public void createRelationship(Context context, ResultCall<HuaweiCardBaseResponse> callback,
        BannerRelationshipRequest request) {
        ThreadPoolFactory.executeByType(
            10010, "BannerModel", "relationship", new BannerTask(context, callback, request));
    }
}
