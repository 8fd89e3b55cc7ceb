/*
 * Handles taps on the oversea Hcoin item of the mine screen. Rapid repeat taps are dropped, and
 * logged-out users are sent to login. For logged-in users, openHcoin reports the tap and opens the
 * wallet UI when the network is available.
 */
package com.huawei.wallet.usercenter.main.mine.head.hcoin;

import android.app.Activity;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.util.HMSWalletUiManager;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.walletmain.R;

public class MineOverseaHcoinClick implements View.OnClickListener {
    public static final String TAG = "MineAccountClick";
    public Activity activity;

    public MineOverseaHcoinClick(Activity activity) {
        this.activity = activity;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogC.info(TAG, "onClick begin", false);
        // A repeat tap on the same view ID is ignored, though the instrumentation hook still runs
        // on every branch.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
        } else if (null == this.activity) {
            LogC.warn(TAG, "onClick,null == mActivity", false);
            // Reports the jump as failed, because there is no activity to open anything from.
            WalletMineHiAnalyticsUtil.reportEvent(this.activity, MineWalletFragment.class.getName(), 2, "click mine flower coin item", 1001, "Wallet Mine, click mine flower coin item jump failed, activity is null", "wallet_mine_item_click");
            ViewClickInstrumentation.clickOnView(view);
        } else {
            if (AccountManager.getInstance().hasLoginHwAccount(this.activity)) {
                openHcoin();
            } else {
                // When not logged in, login starts instead, with this class's name as the caller
                // tag.
                LoginAccountUtil.login(this.activity, "MineOverseaHcoinClick");
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    public void openHcoin() {
        // The event is reported before the activity and network checks, so it is logged even when
        // nothing opens.
        WalletMineHiAnalyticsUtil.reportEvent(this.activity, MineWalletFragment.class.getName(), 2, "click mine flower coin item", 0, "Wallet Mine, click mine flower coin item", "wallet_mine_item_click");
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        // While offline, a no-network toast is shown instead of the launch.
        if (!Util.isNetworkAvailable(activity)) {
            ToastManager.show(this.activity, R.string.no_network);
        } else {
            HMSWalletUiManager.launchWalletUi(this.activity, 0);
        }
    }
}
