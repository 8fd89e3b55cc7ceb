/*
 * Click handler for the overseas payment-and-bills row. Each click launches the wallet UI with the
 * value 10051 from the listener's context, which must be an Activity for the cast to succeed.
 * getTag returns the class name as a fixed string.
 */
package com.huawei.wallet.usercenter.main.mine.payandbills;

import android.app.Activity;
import android.view.View;

import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.util.HMSWalletUiManager;

public class PaymentAndBillsOverseaViewsClick extends WalletClickListener {
    public static final String logTag = "PaymentAndBillsOverseaViewsClick";

    public PaymentAndBillsOverseaViewsClick(Activity activity) {
        super(activity);
    }

    @Override // com.huawei.wallet.customview.click.WalletClickListener
    public void onViewClick(View v) {
        HMSWalletUiManager.launchWalletUi((Activity) this.context, 10051);
    }

    @Override // com.huawei.wallet.customview.click.WalletClickListener
    public String getTag() {
        return "PaymentAndBillsOverseaViewsClick";
    }
}
