/*
 * Opens the convenience-settings screen when the user is signed in with an account, and otherwise
 * hands off to the login flow. Each successful click is reported to analytics before the activity
 * starts.
 */
package com.huawei.wallet.usercenter.main.mine.convincesetting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.usercenter.setting.convincesetting.ConvinceSettingActivity;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;

public class MineConvinceSettingViewClick extends WalletClickListener {

    public MineConvinceSettingViewClick(Activity activity) {
        super(activity);
    }

    @Override
    public void onViewClick(View view) {
        // The account check runs on every click, so signing in or out between clicks changes which
        // branch runs without rebuilding the listener.
        if (AccountManager.getInstance().hasLoginHWAccount(this.context)) {
            WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(this.context, MineWalletFragment.class.getName(), 6, "click mine convince setting", 0, "Wallet Mine, click mine convince setting", "wallet_mine_item_click");
            Intent intent = new Intent(this.context, ConvinceSettingActivity.class);
            ParamsEncryptUtil.setInitParamsToIntent(intent, MineInitParamManager.getInstance(this.context).getInitParams());
            // NEW_TASK lets startActivity succeed even if the stored context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The init parameters ride along in the intent, so the settings screen gets the same
            // account context as the Mine page.
            this.context.startActivity(intent);
            return;
        }
        LoginAccountUtil.loginAccountAndJumpToMainActivity(this.context, "MineConvinceSettingViewClick");
    }

    @Override
    public String getTag() {
        return "ConvinceSettingViewClick";
    }
}
