/*
 * Binds a pay channel and reports the outcome to the BindPayView given to the constructor.
 * queryBindPayStatus queues executeBindPayChannel on a thread pool, which calls the service
 * synchronously: SUCCESS goes to onBindResponse, PROCESS starts polling through TimeOutUtil, and
 * anything else becomes onPayBindFailed. The polling callback then maps the final status onto
 * onBindError, onBindProgress or onBindWarning.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.PayChannelBindRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.PayBindStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.service.BindPetalPayServiceImpl;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.view.BindPayView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class BindPayPresenter extends BasePresenter<BindPayView> {
    public static final String TAG = "BindPayPresenter";

    public final BindPayView view;

    public final Context context;

    public BindPayPresenter(Context context, BindPayView bindPayView) {
        this.context = context;
        this.view = bindPayView;
    }

    @Override
    public void onAttached() {
    }

    /**
     * Polls the transaction status through TimeOutUtil, built from the bank id and started with
     * the transaction id, and maps the result it finally reports onto the view.
     */
    public final void startAsyncBindQuery(String transactionId, String bankId) {
        LogHuaweiCard.info(TAG, "asyncBindPay async task start", false);
        TimeOutUtil timeOutUtil = new TimeOutUtil(context, bankId);
        timeOutUtil.start(transactionId, new TimeOutCallBack() {
            @Override
            public void onQueryCount(int progress) {

            }

            @Override
            public void onResult(String transStatus, String msg, String orderId) {
                // Statuses compare case-insensitively here: SUCCESS with an order id goes to
                // onBindError carrying that id, and SUCCESS without one goes to onBindProgress
                // with an empty message.
                if ("SUCCESS".equalsIgnoreCase(transStatus)) {
                    if (!TextUtils.isEmpty(orderId)) {
                        LogHuaweiCard.info(TAG, "asyncBindPay async success", false);
                        view.onBindError(orderId);
                    } else {
                        LogHuaweiCard.info(TAG, "asyncBindPay async time out", false);
                        view.onBindProgress("");
                    }
                } else if ("PROCESS".equalsIgnoreCase(transStatus)) {
                    // A status still PROCESS is reported as progress with the system-busy text.
                    LogHuaweiCard.info(TAG, "asyncBindPay async time out", false);
                    view.onBindProgress(context.getString(R.string.wb_system_busy));
                } else if ("FAIL".equalsIgnoreCase(transStatus)) {
                    LogHuaweiCard.info(TAG, "asyncBindPay async failed", false);
                    view.onBindWarning(orderId);
                } else {
                    // Any other status, including null, is only logged, and the view gets no
                    // callback.
                    LogHuaweiCard.info(TAG, "system error", false);
                }

            }
        });
    }

    /**
     * 绑定支付通道
     */
    public void queryBindPayStatus(final PayChannelBindRequest request) {
        // Runs the bind on a pool thread, so the view callbacks in executeBindPayChannel do not
        // arrive on the caller's thread.
        ThreadPoolFactory.executeByType(10030,
                TAG, "queryBindPayStatus", (WalletRunnable) () -> executeBindPayChannel(request));
    }

    public final void executeBindPayChannel(PayChannelBindRequest request) {
        HuaweiCardBaseResponse response = new BindPetalPayServiceImpl(context).bindPayChannel(request);

        // A null result is replaced by a response with returnCode -99 so that it takes the failure
        // branch below.
        if (response == null) {
            LogHuaweiCard.error(TAG, "bindPentalPay response is null", false);
            response = new PayBindStatusQueryResponse();
            response.returnCode = -99;
        }

        if (response.returnCode == 0) {
            LogHuaweiCard.info(TAG, "bindPentalPay success", false);
            String status = response.getTransStatus();
            // Case-sensitive, unlike the polling callback: a status of "success" would fall
            // through to the failure branch.
            if (TextUtils.equals(status, "SUCCESS")) {
                view.onBindResponse(response);
            } else if (TextUtils.equals(status, "PROCESS")) {
                // The request's transaction id and bank id must be set, because polling uses them.
                startAsyncBindQuery(request.getTransactionId(), request.getBankId());
            } else {
                // The call returned code 0 but with another status; the bank-card server error
                // string is passed as the fallback message.
                view.onPayBindFailed(
                        response.getErrorCodeMsg(context.getString(R.string.bankcard_pos_server_error)));
            }
        } else {
            LogHuaweiCard.info(TAG, "bindPentalPay fail", false);
            view.onPayBindFailed(response.getErrorCodeMsg(""));
        }
    }
}
