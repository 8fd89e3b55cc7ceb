/*
 * Opens the business-selection activity on every click: the inherited onClick runs first, then an
 * EuobSelectBusinessActivity intent wrapped in SafeIntent is started through SafeStartActivityUtil
 * from the context given at construction.
 */
package com.huawei.wallet.usercenter.walletcard.card.clicklistener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.oversea.ui.activity.EuobSelectBusinessActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class SelectBusinessListener extends CardListener {

    private Context context;

    public SelectBusinessListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, EuobSelectBusinessActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
    }

}
