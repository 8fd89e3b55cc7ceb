package com.caldenex.shexpress.ui.activity;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.QryPayCardList;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ToastUtil;

/** Answer to the bound-card query of the withdrawal page: shows the account, balance and cards. */
final class QueryPayCardCallback implements HttpRequest.Callback<QryPayCardList> {
    private final WithdrawActivity activity;

    QueryPayCardCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QryPayCardList list) {
        LoadingDialog.dismiss();
        if (list != null && list.getAccounts() != null) {
            WithdrawActivity.showPayCardList(activity, list);
        }
    }

    @Override
    public void onFailure(QryPayCardList list) {
        LoadingDialog.dismiss();
        if (list != null && !UrlUtils.isEmpty(list.getRetMsg())) {
            ToastUtil.show(activity, list.getRetMsg());
        }
    }
}
