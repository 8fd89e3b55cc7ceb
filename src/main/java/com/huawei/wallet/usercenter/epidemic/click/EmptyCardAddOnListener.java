/*
 * Click listener that starts a tourist login, passing its own tag, when no account is logged in;
 * when an account is already logged in, a click does nothing.
 */
package com.huawei.wallet.usercenter.epidemic.click;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LoginAccountUtil;

public class EmptyCardAddOnListener extends WalletClickListener {
    public static final String TAG = "EmptyCardAddOnListener";

    public EmptyCardAddOnListener(Context context) {
        super(context);
    }

    @Override
    public void onViewClick(View view) {
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            LoginAccountUtil.touristLogin(this.context, "EmptyCardAddOnListener");
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
