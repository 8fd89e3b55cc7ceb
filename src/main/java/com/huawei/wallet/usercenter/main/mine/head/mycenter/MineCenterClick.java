/*
 * Click handler for the header's medal entries. A logged-out user is sent to the tourist login,
 * while a logged-in user's click is reported and routed to the medal list. Routing first requires
 * a network connection. It then either has the com.huawei.mycenter app downloaded when it is
 * missing, or opens its medal list through a VIEW deep link. Toasts and analytics use the context
 * inherited from WalletClickListener.
 */
package com.huawei.wallet.usercenter.main.mine.head.mycenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

/**
 * Mine child click event.
 */
public class MineCenterClick extends WalletClickListener {
    public static final String TAG = "MineCenterClick";
    /**
     * Kept alongside the inherited context because the deep link is started through this activity.
     */
    public Activity activity;

    public MineCenterClick(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        // Login is checked on every click, so a user who logs in later gets the medal path on the
        // next tap.
        if (AccountManager.getInstance().isAccountLogin(activity)) {
            trackMedalClick();
        } else {
            LoginAccountUtil.touristLogin(activity, TAG);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public final void trackMedalClick() {
        WalletMineHiAnalyticsUtil.reportMineItemClick("event_id_wallet_mine_my_medal_click");
        goMyMedalView();
    }

    public final void goMyMedalView() {
        LogC.infoWithFlag(TAG, "goMyMedalView", false);
        WalletMineHiAnalyticsUtil
                .reportMineHeartEvent(context, MineWalletFragment.class.getName(), 4, "click mine my medal item", 0,
                        "Wallet Mine, click mine my medal item", "wallet_mine_item_click");
        // The network check comes before the install check, so offline users get the error toast
        // even when the app is missing.
        if (!Util.isNetworkAvailable(context)) {
            showToast(R.string.huaweipay_network_error);
            return;
        }
        if (!PackageUtil.isAppInstalled(context, "com.huawei.mycenter")) {
            // AppDownManager downloads the package directly when it can; otherwise
            // AppOpenOrDownHelper handles opening or downloading it.
            if (AppDownManager.getInstance(context).canDownload()) {
                AppDownManager.getInstance(context).downloadApp("com.huawei.mycenter");
            } else {
                new AppOpenOrDownHelper(context).openOrDownload();
            }
        } else {
            String myMedalUrl = "hwmycenter://com.huawei.mycenter/medallist?serviceid=pay001&from=wallet&needback=1";
            Intent intentMyMedalView = new Intent("android.intent.action.VIEW", Uri.parse(myMedalUrl));
            SafeStartActivityUtil.startActivityPlain(activity, intentMyMedalView);
        }
    }

    public final void showToast(int resourcesId) {
        // Copied to a local before the null check; a null context only logs and shows nothing.
        Context localContext = context;
        if (localContext == null) {
            LogC.errorWithFlagRaw(TAG, "showToast activity null.", false);
            return;
        }
        ToastManager.showToast(localContext, resourcesId);
    }


}
