/*
 * Handles clicks on card entries for a user who may not be signed in. When the account manager
 * reports no logged-in account, it starts the login flow that then opens the main activity and
 * passes a label for the caller. When an account is already logged in, the click does nothing.
 */
package com.huawei.wallet.usercenter.cards.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LoginAccountUtil;

public class CardUnloginClickListener extends WalletClickListener {
    /**
     * Holds the label passed to the login flow. The two-argument constructor may also set it to
     * null, which every use treats like empty.
     */
    private String tag = "";

    public CardUnloginClickListener(Context context) {
        super(context);
    }

    public CardUnloginClickListener(Context context, String tag) {
        super(context);
        this.tag = tag;
    }

    @Override
    public String getTag() {
        if (TextUtils.isEmpty(tag)) {
            return "CardUnloginClickListener";
        }

        return tag;
    }

    @Override
    public void onViewClick(View view) {
        // An empty or null tag falls back to the class name, matching what getTag reports.
        if (!AccountManager.getInstance().hasLoginHWAccount(context)) {
            if (TextUtils.isEmpty(tag)) {
                LoginAccountUtil.loginAccountAndJumpToMainActivity(context, "CardUnloginClickListener");
            } else {
                LoginAccountUtil.loginAccountAndJumpToMainActivity(context, tag);
            }
        }
    }
}
