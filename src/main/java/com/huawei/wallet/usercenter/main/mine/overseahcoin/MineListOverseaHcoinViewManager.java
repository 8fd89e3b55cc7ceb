/*
 * Manages the coin entry in the mine list by wrapping the given view as a single-item row. It
 * shows the row's update icon when the stored COIN_RED_POINT flag is set, switches the row between
 * visible and gone, and attaches a MineOverseaHcoinClick handler. The flag is read once in the
 * constructor and again on each updateCoinRedPoint call. The constructor does not bind the click
 * handler, so callers must call bindClickListener themselves.
 */
package com.huawei.wallet.usercenter.main.mine.overseahcoin;

import android.app.Activity;
import android.view.View;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.usercenter.main.mine.head.hcoin.MineOverseaHcoinClick;

public class MineListOverseaHcoinViewManager {

    public static final String coinRedPointKey = "COIN_RED_POINT";

    public static final String logTag = "MineListOverseaHcoinViewManager";

    public Activity activity;
    public MyItemSingleView itemView;

    /**
     * The item must be a MyItemSingleView or the cast throws ClassCastException. A missing flag
     * reads as false, which leaves the icon as the layout defines it.
     */
    public MineListOverseaHcoinViewManager(Activity activity, View item) {
        this.activity = activity;
        this.itemView = (MyItemSingleView) item;
        boolean isCoinRedPoint = UserCenterPreferences.getInstance(activity).getBoolean(coinRedPointKey, false);
        LogC.info(logTag, "coinRed is " + isCoinRedPoint);
        if (isCoinRedPoint) {
            LogC.info(logTag, "rootView.getUpdateIcon().setVisibility");
            this.itemView.getUpdateIcon().setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden row takes up no space in the list.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            this.itemView.setVisibility(View.VISIBLE);
        } else {
            this.itemView.setVisibility(View.GONE);
        }
    }

    public MyItemSingleView getItemView() {
        return this.itemView;
    }

    /**
     * Rereads the flag on every call, but it can only switch the icon on, so a false value leaves
     * an icon that is already showing still visible.
     */
    public void updateCoinRedPoint() {
        boolean isCoinRedPoint = UserCenterPreferences.getInstance(this.activity).getBoolean(coinRedPointKey, false);
        LogC.info(logTag, "setCoinRedPoint coinRed is " + isCoinRedPoint);
        if (isCoinRedPoint) {
            LogC.info(logTag, "setCoinRedPoint rootView.getUpdateIcon().setVisibility");
            this.itemView.getUpdateIcon().setVisibility(View.VISIBLE);
        }
    }

    public void bindClickListener() {
        this.itemView.setOnClickListener(new MineOverseaHcoinClick(this.activity));
    }
}
