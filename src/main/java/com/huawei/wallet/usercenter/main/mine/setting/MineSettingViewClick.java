/*
 * Opens the settings page when the settings item on the Mine page is clicked, reporting the click
 * to analytics first. A logged-in user who is offline gets a network-error toast instead.
 * Otherwise the logged-in user gets the page with the encrypted init parameters from
 * MineInitParamManager. A user who is not logged in still gets the page, through SafeIntent and
 * SafeStartActivityUtil, with no parameters and no network check.
 */
package com.huawei.wallet.usercenter.main.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

/**
 * 设置按钮点击
 *
 */
public class MineSettingViewClick extends WalletClickListener {
    /**
     * 日志TAG
     */
    public static final String TAG = "MineSettingViewClick";

    /**
     * 构造方法，注入Context对象
     *
     * @param context context
     */
    public MineSettingViewClick(Activity context) {
        super(context);
    }

    @Override
    public void onViewClick(View v) {
        if (AccountManager.getInstance().isAccountLogin(context)) {
            WalletMineHiAnalyticsUtil.reportMineHeartEvent(context,
                    MineWalletFragment.class.getName(),
                    7, "click Setting item",
                    0,
                    "Wallet Mine, click Setting item",
                    "wallet_mine_item_click");
            // The click is reported before this check, so an offline click is still counted.
            if (!Util.isNetworkConnected(context)) {
                ToastManager.showToast(context, R.string.huaweipay_network_error);
                return;
            }
            Intent intent = new Intent(context, MineSettingActivity.class);
            // The current init params are attached to the intent in encrypted form.
            ParamsEncryptUtil.putEncryptedInitParams(intent, MineInitParamManager.getInstance(context).getInitParams());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // The not-logged-in click is reported with code 1001 and a jump-failed message, and
            // the page is then opened without init params.
            WalletMineHiAnalyticsUtil.reportMineHeartEvent(context,
                    MineWalletFragment.class.getName(),
                    7, "click setting",
                    1001,
                    "Wallet Mine, click setting jump failed, not login",
                    "wallet_mine_item_click");
            SafeIntent intent = new SafeIntent(new Intent(context, MineSettingActivity.class));
            SafeStartActivityUtil.startContextActivity(context,intent);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
