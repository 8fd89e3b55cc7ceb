/*
 * Handles a tap on the About entry of the mine page: it refreshes the settings screen's highlight
 * when hosted there, sends two analytics reports, then opens AboutActivity. The
 * fromMinimalActivity flag must be set through setFromMinimalActivity before the click if the
 * started screen is to receive true in its isFromMinimalActivity extra; otherwise it receives
 * false.
 */
package com.huawei.wallet.usercenter.main.mine.about;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.ui.setting.AboutActivity;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.util.TouristBiReportUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;

public class MineAboutClick extends WalletClickListener {
    public static final String TAG = "MineAboutClick";
    public boolean fromMinimalActivity = false;

    public Activity activity;

    public MineAboutClick(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        // Only a MineSettingActivity host gets the highlight refresh; any other host activity goes
        // straight to reporting.
        if (activity instanceof MineSettingActivity) {
            ((MineSettingActivity) activity).refreshDoubleClickHighlight();
        }
        TouristBiReportUtil.getInstance().reportTouristClick(context,
                TAG);
        WalletMineHiAnalyticsUtil
                .reportMineHeartEvent(
                        context,
                        MineWalletFragment.class.getName(),
                        12,
                        "click mine about item",
                        0,
                        "Wallet Mine, click mine about item", "wallet_mine_item_click");
        // The startActivity call below casts the inherited context to Activity, so a context that
        // is not an Activity makes the click throw ClassCastException before the screen opens.
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("isFromMinimalActivity", fromMinimalActivity);
        ((Activity) context).startActivity(intent);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    public void setFromMinimalActivity(boolean from) {
        this.fromMinimalActivity = from;
    }
}
