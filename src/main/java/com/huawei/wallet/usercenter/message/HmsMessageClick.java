/*
 * Handles a click on the message entry of the mine page. Each click first starts an analytics
 * timing stamp. If a Huawei account is logged in and the message service exists, it reports
 * success to both analytics channels and opens the message UI. If the service is missing, it
 * reports failure with codes 1001 and -1. Without a login, it reports the failure and starts the
 * login flow, which jumps back to the main activity.
 */
package com.huawei.wallet.usercenter.message;

import android.app.Activity;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.oto.logic.message.HwMessageService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;

/**
 * click message view
 *
 */
public class HmsMessageClick extends WalletClickListener {

    /**
     * Stored because the mine-item report and getUiIntent take an Activity, while the login check
     * and login jump use the inherited context.
     */
    private Activity activity;

    public HmsMessageClick(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        // This same scene info is passed to reportEventInfo in every branch below, so the stamp
        // started here times the whole click handling.
        HianalyticsSceneInfo homeBtnScenInfo = HianalyticsUtil.buildEvent("Wallet_013001", null, 0);
        homeBtnScenInfo.setSceneId("Wallet_013");
        HianalyticsUtil.startStamp(homeBtnScenInfo);
        if (AccountManager.getInstance().hasLoginHWAccount(this.context)) {
            if (HwMessageService.getInstance() != null) {
                LogC.i("HmsMessageClick", "click homepage message view", false);
                // Result code 0 marks a successful jump; the failure branch reports the same item
                // with code 1001.
                WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(activity, MineWalletFragment.class.getName(),
                    5, "click mine my message item", 0,
                    "Wallet Mine, click mine my message item", "wallet_mine_item_click");
                HianalyticsUtil.reportEventInfo(homeBtnScenInfo, "0", 0, "", "success",
                    "0");
                HwMessageService.getInstance().getUiIntent(this.activity);
            } else {
                LogC.i("HmsMessageClick", "click homepage message view, null == HwMessageService.getInstance()",
                    false);
                WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(activity, MineWalletFragment.class.getName(),
                    5, "click mine my message item", 1001,
                    "Wallet Mine, click mine my message item jump failed HwMessageService.getInstance() is null",
                    "wallet_mine_item_click");
                HianalyticsUtil.reportEventInfo(homeBtnScenInfo, "-1", -1, "",
                    "Wallet Mine, click mine my message item jump failed HwMessageService.getInstance() is null", "-1");
            }
        } else {
            // Without a login, the failure is reported before the login flow starts, and the
            // message UI is not opened.
            HianalyticsUtil.reportEventInfo(homeBtnScenInfo, "-1", -1, "", "has not login HWAccount", "-1");
            LoginAccountUtil.loginAccountAndJumpToMainActivity(this.context, "HmsMessageClick");
        }
    }

    @Override
    public String getTag() {
        return "HmsMessageClick";
    }
}
