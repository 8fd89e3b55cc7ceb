/*
 * Click listener that starts the tourist login flow when no account is logged in; with a logged-in
 * account a click does nothing here. getTag identifies the listener by LOG_TAG.
 */
package com.huawei.wallet.usercenter.cards.membership.clcik;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LoginAccountUtil;

public class MembershipCardAddOnListener extends WalletClickListener {
    public static final String LOG_TAG = "MembershipCardAddOnListener";

    public MembershipCardAddOnListener(Context context) {
        super(context);
    }

    @Override
    public void onViewClick(View v) {
        if (!AccountManager.getInstance().isAccountLogin(context)) {
            LoginAccountUtil.touristLogin(context, LOG_TAG);
        }
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

}
