/*
 * Handles taps on the transaction-record entry of the card center's Mine page. A tap passes a
 * repeat-click check and an owner check, is reported as a tourist click, and then either opens
 * UnCardTransRecordFilterActivity for a logged-in account or starts the login flow.
 */
package com.huawei.wallet.usercenter.main.mine.transrecord;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordFilterActivity;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.TouristBiReportUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 卡中心我的-> 交易记录
 *
 */
public class MineTransRecordClick extends WalletClickListener {
    public static final String TAG = "MineTransRecordClick";

    /**
     * Host activity used to build and start the record intent; the context used elsewhere is
     * inherited from WalletClickListener.
     */
    public Activity activity;

    public MineTransRecordClick(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        // Repeat taps return silently, with no dialog and no report.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            return;
        }
        // Non-owners get the owner-only dialog and never reach reporting, login or the record
        // page.
        if (!ProductConfigUtil.isOwner()) {
            LogC.infoWithFlag(TAG, "onClickItem, this is not owner.", false);
            CommonDialogManager commonDialogManager = new CommonDialogManager();
            commonDialogManager.showOnlyOwnerDialog(context, null);
            return;
        }
        TouristBiReportUtil.getInstance().reportTouristClick(context, TAG);
        LogC.infoWithFlag(TAG, "click mine trans record item", false);
        // A logged-in account opens the record filter page and logs the item-click event;
        // otherwise login starts and neither happens.
        if (AccountManager.getInstance().isLoggedIn(context)) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(activity, UnCardTransRecordFilterActivity.class);
            intent.putExtra("from", 0);
            SafeStartActivityUtil.startActivity(activity, intent);
            WalletMineHiAnalyticsUtil.reportEvent(context, MineWalletFragment.class.getName(), 13, "click mine trans record item", 0, "Wallet Mine, " + "click mine trans record item", "wallet_mine_item_click");
        } else {
            LoginAccountUtil.startLogin(context, TAG);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
