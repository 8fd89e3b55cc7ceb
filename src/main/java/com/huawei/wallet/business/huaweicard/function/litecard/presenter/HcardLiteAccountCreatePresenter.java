/*
 * Submits a "LITE" account-opening request through the shared create model. When the server
 * reports the opening as still in progress, it polls the status with TimeOutUtil and advances a
 * step indicator on the view. handleCreateResponse is the model callback, and its PROCESS branch
 * starts queryOpenCardStatus. The polling callback gets onQueryCount on each poll and onResult
 * once a status is settled. Both paths share the progress field: it is reset to one step when
 * polling begins and grows with each poll up to a cap. Each create reply and each poll result is
 * reported to the BI utility.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.litecard.model.HcardLiteAccountCreateModel;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountCreateRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountCreateResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.view.HcardLiteAccountCreateView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class HcardLiteAccountCreatePresenter extends BasePresenter<HcardLiteAccountCreateView> {
    public static final String TAG = "HcardLiteAccountCreatePresenter";
    /**
     * Upper bound for progress. With a step of 4 it is reached after the initial step plus 19
     * polls: 4 + 19 * 4 = 80.
     */
    public static final int MAX_PROGRESS = 80;
    public static final int PROGRESS_STEP = 4;
    /**
     * Step value shown on the view. It is set when polling starts and is not reset when a
     * non-PROCESS reply arrives.
     */
    public int progress = 0;
    @Override
    public void onAttached() {

    }

    /**
     * 开户请求
     *
     * @param request 请求参数
     */
    public void createLiteAccount(HcardLiteAccountCreateRequest request) {
        // The callback captures the request so that its bank id is available if polling has to
        // start.
        HcardLiteAccountCreateModel.getInstance().createAccount(getContext(), request, response -> handleCreateResponse(request, response));
    }

    public final void handleCreateResponse(HcardLiteAccountCreateRequest request, HcardLiteAccountCreateResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }
        // The transaction id is read once, before branching, and handed to the status query.
        String transactionId = response.getTransactionId();
        if (response.getReturnCode() == 0) {
            if (response.getTransStatus().equals("PROCESS")) {
                // Polling restarts the indicator at the first step (4) rather than adding to an
                // earlier value, so a repeated create begins from the start again.
                progress = PROGRESS_STEP;
                getView().showStepIndex(progress);
                getView().showCreateFailure(response.getTransactionId());
                queryOpenCardStatus(transactionId, request.getBankId());
            } else {
                getView().showVerifyInfo(response.getErrorCode(), response.getErrorCodeMsg(""));
                getView().showCreateMessage(response.getErrorCodeMsg(""));
            }
            // Any reply with return code 0 overwrites the stored encrypted user-response entry
            // with an empty string, whether or not polling started.
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).putEncryptedString("huawei_card_user_response", "");
        } else {
            // A non-zero return code only shows verification info with the error code and message;
            // no polling is started.
            getView().showVerifyInfo(response.getErrorCode(), response.getErrorCodeMsg(""));
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027014", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), "0", new BiExtendData("LITE", null));
    }

    /**
     * 异步查询开户的状态
     * @param transactionId 流水号
     * @param bankId 银行id
     */
    private void queryOpenCardStatus(String transactionId, String bankId) {
        Context context = getContext();
        LogHuaweiCard.info(TAG, "open card async task start", false);
        // A new TimeOutUtil is created for each query, bound to the context and bank id and tagged
        // with the request id "LITE". start then polls for the given transaction.
        TimeOutUtil timeOutUtil = new TimeOutUtil(context, bankId);
        timeOutUtil.setRequestId("LITE");
        timeOutUtil.start(transactionId, new TimeOutCallBack() {
            @Override
            public void onResult(String status, String errorCode, String errorMsg) {
                // This callback checks only for a null view, not for the detached state.
                if (getView() == null) {
                    LogHuaweiCard.info(TAG, "getView is null", false);
                    return;
                }
                // The status is compared case-insensitively here. SUCCESS with a non-empty message
                // shows that message as the create result. SUCCESS with an empty message is
                // handled like PROCESS: the progress is hidden and a time-out is logged.
                if ("SUCCESS".equalsIgnoreCase(status)) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        LogHuaweiCard.info(TAG, "open card async success", false);
                        getView().showCreateResult(errorMsg);
                    } else {
                        getView().hideCreateProgress();
                        LogHuaweiCard.info(TAG, "open card async time out", false);
                    }
                } else if ("PROCESS".equalsIgnoreCase(status)) {
                    getView().hideCreateProgress();
                    LogHuaweiCard.info(TAG, "open card async time out", false);
                } else if ("FAIL".equalsIgnoreCase(status)) {
                    // FAIL shows verification info with the error code and message; any other
                    // status is only logged.
                    getView().showVerifyInfo(errorCode, errorMsg);
                    LogHuaweiCard.info(TAG, "open card async fail", false);
                } else {
                    LogHuaweiCard.info(TAG, "REQUEST_CODE_TIME_OUT|default", false);
                }
                // biStatus becomes "0" only for the exact-case text "SUCCESS" with a non-empty
                // message, and is "-1" otherwise. For example, a status of "success" takes the
                // success branch above but is reported as "-1".
                String biStatus = "-1";
                if (TextUtils.equals("SUCCESS", status) && !TextUtils.isEmpty(errorMsg) && !TextUtils.isEmpty(errorMsg)) {
                    biStatus = "0";
                }
                // The result text is joined without a space. For example, status "FAIL" with
                // message "X" gives "Xand status is FAIL".
                String result = TextUtils.equals("SUCCESS", status) ? "success" : errorMsg;
                result += "and status is " + status;
                DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027015", biStatus, result, errorCode, TextUtils.equals("SUCCESS", status) ? "1" : "2", new BiExtendData("LITE", null));
            }

            @Override
            public void onQueryCount(int queryCount) {
                // The counter advances before the detach check, so it keeps counting even when no
                // view is shown. The cap clamps it: 76 goes to 80, and 80 goes to 84 and is
                // clamped back to 80.
                progress += PROGRESS_STEP;
                if (progress >= MAX_PROGRESS) {
                    progress = MAX_PROGRESS;
                }
                if (isDetached()) {
                    return;
                }
                getView().showStepIndex(progress);
                LogHuaweiCard.info(TAG, "open card async query count:" + queryCount, false);
            }
        });
    }
}
