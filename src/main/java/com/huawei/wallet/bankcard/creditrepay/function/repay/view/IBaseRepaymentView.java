/*
 * Declares what a repayment screen must provide: its context and activity, a loading dialog, an
 * add-card result message and a payment password check.
 */
package com.huawei.wallet.bankcard.creditrepay.function.repay.view;

import android.app.Activity;
import android.content.Context;

public abstract interface IBaseRepaymentView
{
    public abstract Context getContext();

    public abstract Activity getActivity();

    public abstract void toShowLoadingProgressDialog();

    public abstract void toShowAddCardMessage(int resultFlag,
                                              String mprDirectlyResultFlag, String title, String orderId,
                                              boolean isFromRepayActivity);

    /**
     * resCode and the two flags go straight to the view, which decides how the password prompt
     * behaves.
     */
    public abstract void toShowVerifyPayPass(String aid, String cplc,
                                             boolean isFingerPass, boolean isUpdateOrder, int resCode);
}
