package com.caldenex.shexpress.ui.activity;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.bean.QryPayCardList;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.ToastUtil;

/** Answer to the card query of the deposit page: keeps the list (fast pay gets it) and offers its cards. */
final class CardListCallback implements HttpRequest.Callback<QryPayCardList> {
    private final DepositConfirmActivity activity;

    CardListCallback(DepositConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QryPayCardList list) {
        LoadingDialog.dismiss();
        activity.payCardList = list;
        if (list != null && list.getPayCardList() != null && !list.getPayCardList().isEmpty()) {
            activity.accountsSelector.setAcctsList(list.getPayCardList());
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
