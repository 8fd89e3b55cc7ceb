package com.caldenex.shexpress.ui.activity;

import android.content.Intent;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.QueryCardBankType;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.RequestParams;
import com.caldenex.shexpress.util.ToastUtil;

/**
 * Checks the entered card number, then asks which kind of card it is (the QueryCardBankType
 * answer, named like the module's other requests) and opens the binding form with that answer.
 */
final class CardCheckPostTask implements Runnable, HttpRequest.Callback<QueryCardBankType> {
    private final ShCardCheckActivity activity;
    private String cardNo;

    CardCheckPostTask(ShCardCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // validate answers true when it found an error
        if (activity.acctNoInput.validate()) {
            return;
        }
        cardNo = activity.acctNoInput.getNormalAcctNo();
        LoadingDialog.show(activity);
        RequestParams params = new RequestParams();
        params.put("cardNo", cardNo);
        params.put("mobile", activity.mobile);
        params.put("method", "dbk.account.queryCardBankType");
        HttpRequest.send(activity, params, QueryCardBankType.class, this);
    }

    @Override
    public void onSuccess(QueryCardBankType data) {
        LoadingDialog.dismiss();
        // The binding form shows the card number from the answer; the checked number stands in
        // when the answer has none.
        if (UrlUtils.isEmpty(data.getAccountNumber())) {
            data.setAccountNumber(cardNo);
        }
        activity.startActivity(new Intent(activity, CardBindingActivity.class).putExtra("EXTRA_RESULT", data));
    }

    @Override
    public void onFailure(QueryCardBankType data) {
        LoadingDialog.dismiss();
        if (data != null && !UrlUtils.isEmpty(data.getRetMsg())) {
            ToastUtil.show(activity, data.getRetMsg());
        }
    }
}
