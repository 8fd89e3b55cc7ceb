/*
 * Opens PayOnlineActivity when the payment-and-bills item is tapped, carrying the mine page's init
 * params in the intent.
 */
package com.huawei.wallet.usercenter.main.mine.payandbills;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.usercenter.walletcard.cardlist.PayOnlineActivity;

public class PaymentAndBillsViewClick extends WalletClickListener{
    public PaymentAndBillsViewClick(Activity activity) {
        super(activity);
    }

    @Override
    public void onViewClick(View v) {
        Intent intent = new Intent(context, PayOnlineActivity.class);
        // The init params from MineInitParamManager go into the intent through ParamsEncryptUtil,
        // so they must be set before startActivity.
        ParamsEncryptUtil.setInitParamsToIntent(intent, MineInitParamManager.getInstance(context).getInitParams());
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an Activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getTag() {
        return "PaymentAndBillsViewClick";
    }
}
