/*
 * Handles clicks on the one-key recovery item. When hosted in the settings screen, it first
 * refreshes that screen's double-click highlight. It then reports the click through two analytics
 * paths and starts OneKeyRecoveryActivity. The host activity is kept in its own field for the
 * settings check, while the reports and the launch go through the inherited context.
 */
package com.huawei.wallet.usercenter.main.mine.recovery;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.recovery.OneKeyRecoveryActivity;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.util.TouristBiReportUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MineRecoveryClick extends WalletClickListener {
    public static final String logTag = "MineRecoveryClick";
    public Activity activity;

    public MineRecoveryClick(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override // com.huawei.wallet.customview.click.WalletClickListener
    public void onViewClick(View v) {
        // Only MineSettingActivity has a highlight to refresh; in any other host this step is
        // skipped and recovery opens directly.
        Activity current = this.activity;
        if (current instanceof MineSettingActivity) {
            ((MineSettingActivity) current).refreshDoubleClickHighlight();
        }
        goToOneKeyRecovery();
    }

    @Override // com.huawei.wallet.customview.click.WalletClickListener
    public String getTag() {
        return "MineRecoveryClick";
    }

    public void goToOneKeyRecovery() {
        // Both reports run before startActivity, so they are sent even if the launch itself fails.
        TouristBiReportUtil.getInstance().reportTouristClick(this.context, "MineRecoveryClick");
        LogC.infoWithFlag(logTag, "goToOneKeyRecovery", false);
        WalletMineHiAnalyticsUtil.reportMineHeartEvent(this.context, MineWalletFragment.class.getName(), 8, "click mine one key recovery item", 0, "Wallet Mine, click mine one key recovery item", "wallet_mine_item_click");
        Intent mIntent = new Intent(this.context, OneKeyRecoveryActivity.class);
        // Only start in a new task when not launched from the system settings
        if (!TextUtils.equals("com.android.settings", SafeStartActivityUtil.getTopPackageName(BaseCommonContext.getContext()))) {
            // setFlags replaces any flags already on the intent, and NEW_TASK is then added on top
            // of that value.
            mIntent.setFlags(335544320);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.context.startActivity(mIntent);
    }
}
