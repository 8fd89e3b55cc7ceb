package com.huawei.wallet.bankcard.onlinepay.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.huawei.wallet.bankcard.onlinepay.presenter.inter.IPresenterOnlinePayCheckStatus;
import com.huawei.wallet.bankcard.onlinepay.ui.inter.IViewOnlinePayCheckStatus;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Shared state of the account pre-check presenters (China pay and no-pay flows): the context and
 * the check-status view that their results go to.
 */
public abstract class OnlinePayCheckStatusBaseImpl implements IPresenterOnlinePayCheckStatus {
    public static final String TAG = "OnlinePayCheckStatusBaseImpl";

    public Context context;

    public IViewOnlinePayCheckStatus view;

    public OnlinePayCheckStatusBaseImpl(Context context, IViewOnlinePayCheckStatus view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.i(TAG, "onActivityResult requestCode is " + requestCode + " resultCode is " + resultCode, false);
    }
}
