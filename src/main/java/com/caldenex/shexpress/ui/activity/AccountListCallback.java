package com.caldenex.shexpress.ui.activity;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.QryPayCardList;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ToastUtil;

/** Answer to the account query of the pay page: keeps the e-account balance and offers the bound cards. */
final class AccountListCallback implements HttpRequest.Callback<QryPayCardList> {
    private final PayActivity activity;

    AccountListCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QryPayCardList list) {
        LoadingDialog.dismiss();
        if (list == null) {
            return;
        }
        activity.payCardList = list;
        if (list.getAccounts() != null && list.getAccounts().getBalance() != null) {
            activity.balance = list.getAccounts().getBalance();
            PayActivity.markBalanceQueried(activity);
        }
        if (list.getPayCardList() != null && !list.getPayCardList().isEmpty()) {
            activity.accountsSelector.setAcctsList(list.getPayCardList());
            PayActivity.markCardListQueried(activity);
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
