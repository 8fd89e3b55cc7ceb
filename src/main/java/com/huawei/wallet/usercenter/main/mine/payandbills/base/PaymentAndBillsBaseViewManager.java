/*
 * Common base for payment-and-bills row managers: it stores the activity and the row, which must
 * be a MyItemView, and leaves refresh to each subclass.
 */
package com.huawei.wallet.usercenter.main.mine.payandbills.base;

import android.app.Activity;
import android.view.View;

import com.huawei.wallet.customview.mine.MyItemView;

public abstract class PaymentAndBillsBaseViewManager {
    public Activity activity;
    public MyItemView itemView;

    public abstract void refresh();

    public PaymentAndBillsBaseViewManager(Activity activity, View item) {
        this.activity = activity;
        this.itemView = (MyItemView) item;
    }
}
