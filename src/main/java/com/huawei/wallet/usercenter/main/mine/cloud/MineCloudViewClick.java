/*
 * Click handler for the mine cloud item. It starts the cloud app's entrance activity by package
 * and action, tagging the wallet as the start source, and then reports the click to analytics.
 */
package com.huawei.wallet.usercenter.main.mine.cloud;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MineCloudViewClick extends WalletClickListener {
    public static final String TAG = "MineCloudViewClick";

    public MineCloudViewClick(Activity activity) {
        super(activity);
    }

    @Override
    public void onViewClick(View view) {
        LogC.info(TAG, "click mine cloud item", false);
        Intent intent = new Intent();
        // Pinning the package limits resolution of the custom action to the cloud app.
        ActivityUtil.setIntentPackage(intent, "com.huawei.hidisk");
        intent.setAction("com.huawei.android.intent.action.otherapp.HICLOUD_ENTTRANCE");
        intent.putExtra("startSource", "SOURCE_ID_WALLET_USER");
        // The start goes through SafeStartActivityUtil, and the analytics event is reported after
        // this call.
        SafeStartActivityUtil.startActivity(this.context, intent);
        WalletMineHiAnalyticsUtil.reportEvent(this.context, MineWalletFragment.class.getName(), 0,
                "click mine cloud item", 0, "Wallet Mine, click mine cloud item",
                "wallet_mine_003003");
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
