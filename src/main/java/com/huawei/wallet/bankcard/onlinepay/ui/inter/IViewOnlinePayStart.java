/*
 * Contract for the online-pay start view: it shows progress, enables the next button, receives
 * order-init results, payment results and errors, and exposes its presenter and request id.
 */
package com.huawei.wallet.bankcard.onlinepay.ui.inter;

import android.content.Intent;

import com.huawei.wallet.bankcard.onlinepay.presenter.inter.IPresenterOnlinePayStart;

public abstract interface IViewOnlinePayStart {
    public abstract void setProgressVisible(boolean paramBoolean);

    public abstract void setNextButtonEnabled(boolean paramBoolean);

    public abstract void onInitOrderResult(int paramInt);

    public abstract void onPayResult(int paramInt, Intent paramIntent);

    public abstract void onPayError(int paramInt, String paramString);

    public abstract IPresenterOnlinePayStart getPresenter();

    public abstract long getRequestId();
}
