/*
 * Queries a bank's bound payment channels and one of its setting statuses from the card server
 * without blocking the caller. Each public method wraps its static worker in a Runnable for
 * ThreadPoolFactory. The worker builds the request, calls the service synchronously, replaces a
 * null answer with an empty response of the expected type, and hands the result to the ResultCall.
 * One shared instance is reached through getInstance, and it holds no state between calls.
 */
package com.huawei.wallet.business.huaweicard.function.detail.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.function.detail.request.BoundPayChannelQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.BoundPayChannelQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.HcPaymentConfigServiceImpl;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.SettingStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.SettingStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.servicenotice.service.NotificationServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class HcPaymentConfigModel {
    public static final String TAG = HcPaymentConfigModel.class.getSimpleName();

    /**
     * INSTANCE is created when Singleton is first initialized, which getInstance triggers; class
     * initialization makes that creation thread-safe.
     */
    public static class Singleton {
        public static final HcPaymentConfigModel INSTANCE = new HcPaymentConfigModel();
    }

    private HcPaymentConfigModel() {
    }

    public static HcPaymentConfigModel getInstance() {
        return Singleton.INSTANCE;
    }

    public void queryPayChannelConfig(String bankId, Context context, ResultCall<BoundPayChannelQueryResponse> resultCall) {
        // Only captures the arguments; the request is built and sent later on the pool thread, so
        // resultCall is invoked from that thread, not the caller's.
        Runnable runnable = () -> doQueryPayChannelConfig(bankId, context, resultCall);
        ThreadPoolFactory.executeByType(10010, TAG, "queryPayChannelConfig", runnable);
    }

    // Runs on the worker thread; a missing response is reported with return code -99.
    public static void doQueryPayChannelConfig(String bankId, Context context, ResultCall resultCall) {
        BoundPayChannelQueryRequest boundPayChannelQueryRequest = new BoundPayChannelQueryRequest(bankId);
        CardServerBaseResponse queryBoundPayChannel = new HcPaymentConfigServiceImpl(context).queryBoundPayChannel(boundPayChannelQueryRequest);
        if (queryBoundPayChannel == null) {
            queryBoundPayChannel = new BoundPayChannelQueryResponse();
            queryBoundPayChannel.setReturnCode(-99);
        }
        // With no ResultCall the response, including a substituted one, is dropped.
        if (resultCall != null) {
            resultCall.onResult(queryBoundPayChannel);
        }
    }

    /**
     * Takes context before bankId, the reverse of the worker method's order, so keep the lambda's
     * argument order in step when editing either signature.
     */
    public void queryPayPasswordConfig(Context context, String bankId, ResultCall<SettingStatusQueryResponse> resultCall) {
        Runnable runnable = () -> doQueryPayPasswordConfig(bankId, context, resultCall);
        ThreadPoolFactory.executeByType(10010, TAG, "queryPayPasswordConfig", runnable);
    }

    // Runs on the worker thread; a missing response is reported with return code -99.
    public static void doQueryPayPasswordConfig(String bankId, Context context, ResultCall resultCall) {
        // The setting queried is fixed by the literal "01"; bankId is the only caller-supplied
        // value in the request.
        SettingStatusQueryRequest settingStatusQueryRequest = new SettingStatusQueryRequest(bankId, "01");
        CardServerBaseResponse querySettingStatus = new NotificationServiceImpl(context).querySettingStatus(settingStatusQueryRequest);
        if (querySettingStatus == null) {
            querySettingStatus = new SettingStatusQueryResponse();
            querySettingStatus.setReturnCode(-99);
        }
        if (resultCall != null) {
            resultCall.onResult(querySettingStatus);
        }
    }
}
