/*
 * Runs the daily consumption stats query off the calling thread. enqueueDailyQuery wraps the
 * context, callback and request in a QueryConsumptionTask and hands it to ThreadPoolFactory. The
 * task then makes the blocking call through a new ConsumptionServiceImp, passes the response to
 * the callback and reports the outcome through DevOpsBiUtil. The singleton declares no fields of
 * its own.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.service;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.function.consumption.request.ConsumptionStatsByDayRequest;
import com.huawei.wallet.business.huaweicard.function.consumption.response.ConsumptionStatsByDayResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class ConsumptionServiceModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "ConsumptionServiceModel";
    public static final ConsumptionServiceModel INSTANCE = new ConsumptionServiceModel();

    public static ConsumptionServiceModel getInstance() {
        return INSTANCE;
    }

    public void enqueueDailyQuery(Context context, ResultCall<ConsumptionStatsByDayResponse> callback, ConsumptionStatsByDayRequest request) {
        // Returns at once; the callback later runs on whichever thread executes the task, not on
        // the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "queryConsumptionDaily", new QueryConsumptionTask(context, callback, request));
    }

    /**
     * Static, so it keeps no reference to the enclosing model; everything it needs comes in
     * through the constructor.
     */
    public static class QueryConsumptionTask implements Runnable {
        public Context context;
        public ResultCall<ConsumptionStatsByDayResponse> mcallback;
        public ConsumptionStatsByDayRequest request;

        public QueryConsumptionTask(Context context, ResultCall<ConsumptionStatsByDayResponse> callback,
                ConsumptionStatsByDayRequest request) {
            this.context = context;
            this.mcallback = callback;
            this.request = request;
        }

        @Override
        public void run() {
            ConsumptionStatsByDayResponse response = new ConsumptionServiceImp(this.context).queryConsumptionStatsByDay(this.request);
            // A null callback skips only the hand-off, and the BI report below is still sent.
            if (this.mcallback != null) {
                this.mcallback.onResult(response);
            }
            // Sent after the callback returns. The fifth text argument is "1" when returnCode is 0
            // and "2" otherwise, so returnCode 0 sends "0" and "1". The request's bank id goes
            // along in BiExtendData.
            DevOpsBiUtil.reportBiAsync("HuaweiCard_004", "HuaweiCard_004001", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), response.returnCode == 0 ? "1" : "2", new BiExtendData(this.request.getBankId(), null));
        }
    }
}
