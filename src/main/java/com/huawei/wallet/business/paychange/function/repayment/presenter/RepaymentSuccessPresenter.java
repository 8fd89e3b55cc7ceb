/*
 * Shows the result of a repayment order on a success screen once TimeOutUtil reports back.
 * startPolling builds a TimeOutUtil, sets its scene id from the view and passes this presenter in
 * as the TimeOutCallBack. The result arrives in onTimeout, which reads a finish time from the
 * message when the status is SUCCESS and then hands the status and text to the view. The view
 * supplies the context and bank id and is the only state held.
 */
package com.huawei.wallet.business.paychange.function.repayment.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.TimeOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.repayment.presenter.inter.IRepaymentSuccessPresenter;
import com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface.IRepaymentSuccessView;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentSuccessPresenter implements IRepaymentSuccessPresenter, TimeOutCallBack {
    public static final String TAG = "RepaymentSuccessPresenter";

    public IRepaymentSuccessView view;

    public RepaymentSuccessPresenter(IRepaymentSuccessView view) {
        this.view = view;
    }

    @Override
    public void startPolling(String orderId) {
        TimeOutUtil timeOutUtil = new TimeOutUtil();
        // The scene id must be set before startWithCallBack, because the util is started on the
        // very next line and is not kept afterwards.
        timeOutUtil.setSceneId(view.getBankId6());
        timeOutUtil.startWithCallBack(view.getContext(), orderId, this);
    }

    @Override
    public void onTimeout(String responseCode, String transactionId, String message) {
        // For any status other than SUCCESS the message is handed to the view unchanged
        String finishTime = message;
        LogPayChange.logWarn("RepaymentSuccessPresenter", "queryTradeResult status:" + responseCode,
                false);
        // TextUtils.equals handles null, so a null status skips the JSON step and the raw message
        // reaches the view.
        if (TextUtils.equals(responseCode, "SUCCESS")) {
            try {
                JSONObject responseData = new JSONObject(message);
                // Example: with status SUCCESS and message {"finishTime":"x"}, the view gets "x"
                // as the time.
                finishTime = JSONHelper.optString(responseData, "finishTime");
            } catch (JSONException e) {
                // A SUCCESS message that is not valid JSON gives an empty time rather than the raw
                // text.
                finishTime = "";
                LogPayChange.logWarn("RepaymentSuccessPresenter", "JSONException", false);
            }
        }
        view.showSuccessInfo(responseCode, finishTime);
    }
}
