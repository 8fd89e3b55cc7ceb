package com.caldenex.shexpress.ui.activity;

import android.content.Intent;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.QueryCustInfo;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ToastUtil;

/** Answer to the buyer's details query: goes on to confirm the insurance with them. */
final class CustInfoCallback implements HttpRequest.Callback<QueryCustInfo> {
    private final BuyInsuranceActivity activity;

    CustInfoCallback(BuyInsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QueryCustInfo info) {
        LoadingDialog.dismiss();
        activity.startActivity(new Intent(activity, InsuranceConfirmActivity.class)
                .putExtra("EXTRA_PRODUCT", activity.product).putExtra("EXTRA_USER", info));
    }

    @Override
    public void onFailure(QueryCustInfo info) {
        LoadingDialog.dismiss();
        if (info != null && !UrlUtils.isEmpty(info.getRetMsg())) {
            ToastUtil.show(activity, info.getRetMsg());
        }
    }
}
