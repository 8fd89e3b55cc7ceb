/*
 * Sends the schedule activation query to the server under the "hcard.schedule.activation.query"
 * method name through the inherited sendRequest, using the application context from
 * BaseCommonContext. It always returns a response object and never null, so callers can read the
 * return code directly. The single instance lives in a nested holder class.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.ScheduleActivationQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.ScheduleActivationQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class ScheduleActivationModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "ScheduleActivationModel";

    private ScheduleActivationModel() {
    }

    public static ScheduleActivationModel getInstance() {
        return ScheduleActivationSingleton.getInstance();
    }

    /**
     * Runs synchronously on the caller's thread, so it should not be called from the main thread
     * if sendRequest blocks on the network.
     */
    public ScheduleActivationQueryResponse queryScheduleActivation(ScheduleActivationQueryRequest request) {
        Context context = BaseCommonContext.getContext();
        // With no application context, no request is sent and a fresh response comes back with its
        // default return code, not the -99 used below, so callers can tell the two failures apart.
        if (context == null) {
            LogHuaweiCard.error(TAG, "application is null...", false);
            return new ScheduleActivationQueryResponse();
        }
        ScheduleActivationQueryResponse response = sendRequest(context, "hcard.schedule.activation.query", request, ScheduleActivationQueryResponse.class);
        // A null result from sendRequest is turned into a response with return code -99, so
        // callers get one failure code instead of a null.
        if (response == null) {
            LogHuaweiCard.error(TAG, "response from server is null...", false);
            response = new ScheduleActivationQueryResponse();
            response.setReturnCode(-99);
        }
        return response;
    }

    /**
     * The JVM initializes this nested class on first use, so the single instance is created only
     * when getInstance is first called, and class loading makes that thread-safe.
     */
    public static class ScheduleActivationSingleton {
        public static final ScheduleActivationModel INSTANCE = new ScheduleActivationModel();

        public static ScheduleActivationModel getInstance() {
            return INSTANCE;
        }
    }
}
