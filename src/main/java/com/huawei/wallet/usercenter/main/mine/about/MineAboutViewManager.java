/*
 * Wraps a mine-page row view as a MyItemSingleView and, once bindClickListener is called, makes
 * taps on it open the About screen through MineAboutClick.
 */
package com.huawei.wallet.usercenter.main.mine.about;

import android.app.Activity;
import android.view.View;

import com.huawei.wallet.customview.mine.MyItemSingleView;

public class MineAboutViewManager {
    public MyItemSingleView itemView;

    public Activity activity;

    public MineAboutViewManager(Activity mActivity, View view) {
        activity = mActivity;
        // The cast throws ClassCastException unless the given view really is a MyItemSingleView.
        itemView = (MyItemSingleView) view;
    }

    public void bindClickListener(){
        // The listener is created without calling setFromMinimalActivity, so the About screen
        // reached from here gets false for that extra.
        itemView.setOnClickListener(new MineAboutClick(activity));
    }
}
