/*
 * Click handler for the account entry on the mine page. onClick drops repeated clicks, reports an
 * analytics event, and opens the account center. Offline it shows a toast. When not logged in it
 * starts a tourist login. When logged in without the account app installed it opens the lite
 * account manager. Otherwise it launches the account settings activity for a result. Every exit of
 * onClick calls clickOnView, so the instrumentation records the click whatever happens.
 */
package com.huawei.wallet.usercenter.main.mine.head.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountReceiveManager;
import com.huawei.wallet.logic.account.lite.LiteAccountManager;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

public class MineAccountClick implements View.OnClickListener {
    public static final String TAG = "MineAccountClick";

    public Activity activity;

    public MineAccountClick(Activity mActivity) {
        activity = mActivity;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The repeat check is keyed by the view id. A repeat skips both the analytics report and
        // the navigation.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (null == activity) {
            LogC.info(TAG, "onClick,null == mActivity", false);
            // With a null activity, a failure event with code 1001 is reported instead of opening
            // anything.
            WalletMineHiAnalyticsUtil.reportMineHeartEvent(activity, MineWalletFragment.class.getName(), 1,
                "click account tab item", 1001, "Wallet Mine, click account tab item jump failed, activity is null",
                "wallet_mine_item_click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        openAccountCenter();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void openAccountCenter() {
        // The success event with code 0 is sent before the network and login checks, so it is
        // reported even when the settings screen never opens.
        WalletMineHiAnalyticsUtil.reportMineHeartEvent(activity, MineWalletFragment.class.getName(), 1,
            "click account tab item", 0, "Wallet Mine, click account tab item",
            "wallet_mine_item_click");
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (AccountManager.getInstance().isAccountLogin(activity)) {
                if (!AccountComonUtil.isHwidPackageInstalled()) {
                    LiteAccountManager.getInstance().openAccountManager();
                    return;
                }
                try {
                    // The account receiver is registered only when it is not already registered,
                    // before the user leaves for the settings screen.
                    if (!AccountReceiveManager.getInstance().isRegistered()) {
                        LogC.info(TAG, "isRegister false", false);
                        AccountManager.getInstance().registerAccountReceiver(activity);
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.huawei.hwid.ACTION_MAIN_SETTINGS");
                    // The intent targets the first package when it is installed and falls back to
                    // the second otherwise.
                    if (PackageUtil.isPackageInstalled(activity, "com.huawei.hms")) {
                        ActivityUtil.setIntentPackage(intent, "com.huawei.hms");
                    } else {
                        ActivityUtil.setIntentPackage(intent, "com.huawei.hwid");
                    }

                    intent.putExtra("channel", 20000006);
                    intent.putExtra("showLogout", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // CLEAR_TOP reuses an existing settings screen instead of stacking another,
                    // and 39032 is passed as the request code.
                    SafeStartActivityUtil.startActivityForResultPlain(activity, intent, 39032);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    LogC.info(TAG, "error: com.huawei.hwid.ACTION_MAIN_SETTINGS ActivityNotFoundException;", false);
                } catch (SecurityException securityException) {
                    LogC.info(TAG, "error: java.lang.SecurityException: Permission Denial: "
                        + "starting Intent { act=com.huawei.hwid.ACTION_MAIN_SETTINGS pkg=com.huawei.hwid", false);
                }
            } else {
                LoginAccountUtil.touristLogin(activity, "MineAccountClick");
            }
        } else {
            // Without a network, only the no-network toast is shown and no login state is checked.
            Context context = activity;
            ToastManager.showToastText(context, context.getResources().getString(R.string.no_network));
        }

    }
}
