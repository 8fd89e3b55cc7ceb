/*
 * Handles clicks by starting a tourist login when no account is logged in and doing nothing
 * otherwise. TAG serves as both the log tag and the source name passed to the login call.
 */
package com.huawei.wallet.usercenter.cards.gift.clcik;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LoginAccountUtil;

public class GiftCardAddOnListener extends WalletClickListener {
    public static final String TAG = "MembershipCardAddOnListener";

    public GiftCardAddOnListener(Context context) {
        super(context);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onViewClick(View v) {
        // Checked on each click, so once the user has logged in, later clicks have no effect.
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            LoginAccountUtil.touristLogin(this.context, TAG);
        }
    }
}
