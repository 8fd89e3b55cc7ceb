/*
 * Click handler for the card bag item on the Mine page. On each click it writes a log line and
 * reports an analytics event with id wallet_mine_001002 under the MineWalletFragment class name.
 * It then opens CardPackageActivity.
 */
package com.huawei.wallet.usercenter.main.mine.cardbag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;

/**
 * 点击进入我的卡包列表事件
 *
 */
public class MineCardBagViewClick extends WalletClickListener {

    public static final String TAG = "MineCardBagViewClick";

    /**
     * 进入我的卡包列表点击事件
     *
     * @param context Context
     */
    public MineCardBagViewClick(Context context) {
        super(context);
    }

    /**
     * 上报点击事件并打开卡包列表页面
     *
     * @param view View
     */
    @Override
    public void onViewClick(View view) {
        LogC.infoWithFlag("MineCardBagViewClick", "click mine card bag item", false);
        WalletMineHiAnalyticsUtil.reportMineHeartEvent(context,
            MineWalletFragment.class.getName(), 0, "click mine card item"
            , 0, "Wallet Mine, click mine card item", "wallet_mine_001002");
        // The stored context is cast to Activity, so the listener must be built with an Activity.
        // MineCardBagViewManager.bindClickListener passes one.
        Intent intent = new Intent(context, CardPackageActivity.class);
        ((Activity)context).startActivity(intent);
    }

    @Override
    public String getTag() {
        // Returns the same text as TAG.
        return "MineCardBagViewClick";
    }
}
