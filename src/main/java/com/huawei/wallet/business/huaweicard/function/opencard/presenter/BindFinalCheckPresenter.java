/*
 * Runs the final check of a card bind on a worker thread. If the server accepts it and reports
 * status PROCESS, the presenter shows progress and starts polling the transaction through
 * TimeOutUtil. The call order is bindFinalCheck, then doBindFinalCheck, then startPolling, after
 * which TimeOutUtil calls onQueryCount for each poll and onResult with the final status. The only
 * shared mutable state is the progress field. It starts at PROGRESS_STEP, grows with each poll, is
 * capped at MAX_PROGRESS and is never reset, so a second polling run on the same instance
 * continues from the earlier value. Each final-check response and each polling result is reported
 * to the DevOps and business BI channels.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BindHCardFinalCheckRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BindHCardFinalCheckResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.LinkedHashMap;

@Deprecated
public class BindFinalCheckPresenter {

    public static final String LOG_TAG = "BindFinalCheckPresenter";

    /**
     * Amount added to progress on each poll count, and also the starting value.
     */
    public static final int PROGRESS_STEP = 4;

    /**
     * Upper limit for the progress bar while polling continues; the code never reaches 100 here.
     */
    public static final int MAX_PROGRESS = 80;

    public Context context;

    public RelationCard.BindFinalCheck view;

    /**
     * Starts at 4, the value shown by the first updateProgress before any poll has run.
     */
    public int progress = PROGRESS_STEP;

    public BindFinalCheckPresenter(Context context, RelationCard.BindFinalCheck view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The callbacks below run on whatever thread TimeOutUtil uses, and they call the view
     * directly.
     */
    public final void startPolling(String transId, final String bankId) {
        LogHuaweiCard.info(LOG_TAG, "bind card async task start!", false);
        new TimeOutUtil(this.context, bankId).startQuery(transId, new TimeOutCallBack() {
            @Override
            public void onResult(String status, String orderId, String transId) {
                // A SUCCESS status with an empty transId reaches no view callback, but the BI
                // events below are still sent.
                if ("SUCCESS".equalsIgnoreCase(status)) {
                    if (!TextUtils.isEmpty(transId)) {
                        LogHuaweiCard.info(LOG_TAG, "bind card async success", false);
                        view.onBindSuccess(transId);
                    }
                } else {
                    // A status still PROCESS when the result arrives is treated as a timeout.
                    if ("PROCESS".equalsIgnoreCase(status)) {
                        view.onBindTimeout();
                        LogHuaweiCard.info(LOG_TAG, "bind card async time out", false);
                    } else if ("FAIL".equalsIgnoreCase(status)) {
                        view.onBindFail(transId);
                        LogHuaweiCard.info(LOG_TAG, "bind card async fail", false);
                    } else {
                        // Any other status is only logged; the view gets no callback.
                        LogHuaweiCard.info(LOG_TAG, "REQUEST_CODE_TIME_OUT|default", false);
                    }
                }
                // Result code is "0" or "2" and the flag is "1" or "2" depending only on SUCCESS,
                // and transId and orderId fill the message and code slots.
                DevOpsBiUtil.reportBiAsync("HuaweiCard_013",
                        "HuaweiCard_013006",
                        "SUCCESS".equalsIgnoreCase(status) ? "0" : "2",
                        transId,
                        orderId,
                        "SUCCESS".equalsIgnoreCase(status) ? "1" : "2",
                        new BiExtendData(bankId, null)
                );
                LinkedHashMap<String, String> extras = new LinkedHashMap<>();
                // eventResult holds the raw status string, such as "FAIL", not a numeric code.
                extras.put("eventResult", status);
                BusinessBiUtil.reportBiWithExtras(view.getContext(),
                        "action_relation_result", bankId, extras);
            }

            @Override
            public void onQueryCount(int i) {
                // Worked example: starting at 4, the first count gives 8, and after 19 counts it
                // reaches 4+4*19=80, where it stays for later counts.
                progress += PROGRESS_STEP;
                if (progress >= MAX_PROGRESS) {
                    progress = MAX_PROGRESS;
                }
                view.updateProgress(progress);
                LogHuaweiCard.info(LOG_TAG, "bind card async query count:" + i, false);
            }
        });
    }

    public void bindFinalCheck(final BindHCardFinalCheckRequest request) {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "bindFinalCheck", new Runnable() {
            @Override
            public void run() {
                doBindFinalCheck(request);
            }
        });
    }

    public final void doBindFinalCheck(BindHCardFinalCheckRequest request) {
        OpenCardServiceImpl service = new OpenCardServiceImpl(context);
        BindHCardFinalCheckResponse response = service.finalCheckBindHCard(request);
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(LOG_TAG, "bindFinalCheck success", false);
            if (response.getReturnCode() == 0) {
                // A zero return code with any status other than PROCESS is treated as a failure,
                // and both failure callbacks receive the error message.
                if (response.getTransStatus().equals("PROCESS")) {
                    // Shows the current progress value (4 on a fresh instance) before polling
                    // begins.
                    view.updateProgress(progress);
                    view.onTransactionStarted(response.getTransactionId());
                    // Polling uses the transaction id and bank id from the request, while the view
                    // receives the response's transaction id.
                    startPolling(request.getTransactionId(), request.getBankId());
                } else {
                    view.onBindFail(response.getErrorCodeMsg(""));
                    view.onFinalCheckFail(response.getErrorCodeMsg(""));
                }
            }
        } else if (-4 == response.getReturnCode()) {
            // The request-control case only calls onBindFail; onFinalCheckFail is not called for
            // -4.
            view.onBindFail(view.getContext().getString(R.string.wb_request_control_global));
        } else {
            LogHuaweiCard.info(LOG_TAG, "bindFinalCheck fail", false);
            view.onBindFail(response.getErrorCodeMsg(""));
            view.onFinalCheckFail(response.getErrorCodeMsg(""));
        }
        // Sent for every outcome, including the request-control and PROCESS cases, after the view
        // has already been notified.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_013",
                "HuaweiCard_013005",
                response.getReturnCode() + "",
                response.getErrorCodeMsg(""),
                response.getErrorCode(),
                response.getReturnCode() == 0 ? "0" : "-2",
                new BiExtendData(request.getBankId(), null)
        );
        LinkedHashMap<String, String> extras = new LinkedHashMap<>();
        extras.put("eventResult", response.getReturnCode() + "");
        BusinessBiUtil.reportBiWithExtras(view.getContext(),
                "action_relation_final_confirm", request.getBankId(), extras);
    }
}
