/*
 * Tells a SupportAndBalanceListener whether this device supports the pay service and, if it does,
 * the available balance. checkSupportAndBalance runs an EnvInspector, whose callback either
 * reports no support or calls queryBalance. The reply to queryBalance reaches onBalanceResponse.
 * The class is not a PetalPayRunnable, so callers invoke checkSupportAndBalance directly.
 */
package com.huawei.petalpay.userapp.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryBalanceRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryBalanceResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.walletapi.callback.SupportAndBalanceListener;

/**
 * check pay support and query balance
 *
 */
public class QuerySupportAndBalanceTask {

    private Context context;

    /**
     * Only logged; it does not change the flow.
     */
    private boolean isPayPhone;

    private SupportAndBalanceListener listener;

    public QuerySupportAndBalanceTask(Context context, boolean isFromPayPhone, SupportAndBalanceListener listener) {
        this.context = context;
        this.isPayPhone = isFromPayPhone;
        this.listener = listener;
    }

    public void checkSupportAndBalance() {
        LogPetalPay.info("QuerySupportAndBalanceTask", "QuerySupportAndBalanceTask, isPayPhone:" + isPayPhone);

        if (listener == null) {
            LogPetalPay.info("QuerySupportAndBalanceTask", "mListener is null", false);
            return;
        }
        EnvInspector inspector = new EnvInspector();
        inspector.setFlags(80, 0);
        // Flag 1 continues to the balance query, -1 reports no support with an empty balance, and
        // any other value reports support with balance "-99".
        inspector.start(context, (flag, sysmodule, result, other) -> {
            if (flag == 1) { // 1:success
                queryBalance();
            } else if (flag == -1) { // -1:failed
                listener.onSupportPetalPayInfo(false, "");
            } else {
                listener.onSupportPetalPayInfo(true, "-99");
            }
        });
    }

    private void queryBalance() {
        LogPetalPay.info("QuerySupportAndBalanceTask", "start query petal balance.", false);
        // A null context ends here with no listener call.
        if (context == null) {
            LogPetalPay.info("QuerySupportAndBalanceTask", "mContext is null.", false);
            return;
        }
        CommonServiceModel.getInstance().balanceQuery(context,
                response -> onBalanceResponse(response), new QueryBalanceRequest());
    }

    private void onBalanceResponse(QueryBalanceResponse response) {
        // "-99" is the fallback for any reply other than code "000000", which replaces it with the
        // available balance as text; support is reported as true in every case here.
        String balance = "-99";
        if (response == null) {
            if (listener != null) {
                listener.onSupportPetalPayInfo(true, "-99");
            }
            return;
        }
        if (TextUtils.equals("000000", response.getResultCode())) {
            balance = response.getAccountBalanceInfo().getAvailableBalance() + "";
        }
        if (listener != null) {
            listener.onSupportPetalPayInfo(true, balance);
        }
    }
}
