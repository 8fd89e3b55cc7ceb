/*
 * Checks a lite-card business account through the lite service. The static checkAccount does this
 * on the calling thread, and checkAccountAsync queues it on the thread pool. Either way an
 * optional callback receives a response object that is never null.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountCheckRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountCheckResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcardLiteService;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcardLiteServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

/**
 * <p>
 * Checking business account model class.
 * </p>
 *
 */
public class HcardLiteAccountCheckModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "HcardLiteAccountCheckModel";

    public static HcardLiteAccountCheckModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * Runs the service call on the calling thread. A null request returns an empty response
     * without calling the service, and a null service result is replaced the same way, so the
     * callback always gets an object.
     */
    public static void checkAccount(Context context, HcardLiteAccountCheckRequest hcardLiteAccountCheckRequest,
            ResultCall<HcardLiteAccountCheckResponse> resultCall) {
        HcardLiteService liteService = new HcardLiteServiceImpl(context);
        HcardLiteAccountCheckResponse response = null == hcardLiteAccountCheckRequest ? null :
                liteService.checkLiteAccount(hcardLiteAccountCheckRequest);

        if (response == null) {
            response = new HcardLiteAccountCheckResponse();
        }
        // The callback is optional; without one, the response is discarded.
        if (null != resultCall) {
            resultCall.onResult(response);
        }
    }

    /** Check business account.
     * @param context : Context
     * @param hcardLiteAccountCheckRequest : HcardLiteAccountCheckRequest
     * @param resultCall : ResultCall<HcardLiteAccountCheckResponse>
     */
    public void checkAccountAsync(Context context, HcardLiteAccountCheckRequest hcardLiteAccountCheckRequest,
            ResultCall<HcardLiteAccountCheckResponse> resultCall) {
        // The lambda captures the three arguments, so checkAccount runs later on a pool thread
        // with the same values.
        ThreadPoolFactory.executeByType(
                10010, TAG, "lite card account check",
                () -> checkAccount(context, hcardLiteAccountCheckRequest, resultCall));
    }

    /**
     * Holder initialised on first use; both getInstance methods return this one object.
     */
    public static class Singleton {
        public static final HcardLiteAccountCheckModel INSTANCE = new HcardLiteAccountCheckModel();

        public static HcardLiteAccountCheckModel getInstance() {
            return INSTANCE;
        }
    }
}
