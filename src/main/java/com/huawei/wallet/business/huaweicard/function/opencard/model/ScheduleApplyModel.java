/*
 * Sends the schedule activation apply request under the "hcard.schedule.activation.apply" method
 * name through the inherited sendRequest and returns a base response. If no context is available,
 * the result is an empty response and no request is sent. If the server gives nothing back, the
 * result carries return code -99. The single instance is held in a nested holder class.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardScheduleActivationApplyRequest;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class ScheduleApplyModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "ScheduleApplyModel";

    private ScheduleApplyModel() {
    }

    public static ScheduleApplyModel getInstance() {
        return ScheduleApplySingleton.getInstance();
    }

    /**
     * Blocks the calling thread for the whole exchange and never returns null.
     */
    public HuaweiCardBaseResponse applySchedule(HCardScheduleActivationApplyRequest request) {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            LogHuaweiCard.error(TAG, "application is null...", false);
            return new HuaweiCardBaseResponse();
        }
        HuaweiCardBaseResponse response = sendRequest(context, "hcard.schedule.activation.apply", request, HuaweiCardBaseResponse.class);
        // Return code -99 here marks a null result from sendRequest; the missing-context path
        // above instead leaves the default return code untouched.
        if (response == null) {
            LogHuaweiCard.error(TAG, "response from server is null...", false);
            response = new HuaweiCardBaseResponse();
            response.setReturnCode(-99);
        }
        return response;
    }

    /**
     * The holder class is initialized on first access, which creates INSTANCE lazily and only
     * once.
     */
    public static class ScheduleApplySingleton {
        public static final ScheduleApplyModel INSTANCE = new ScheduleApplyModel();

        public static ScheduleApplyModel getInstance() {
            return INSTANCE;
        }
    }
}
