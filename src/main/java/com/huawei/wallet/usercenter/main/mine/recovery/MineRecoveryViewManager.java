/*
 * Controls the one-key recovery row. It shows the row only when the business is supported for the
 * given app id and the caller's condition also holds. It records the outcome in visible, and binds
 * MineRecoveryClick when bindClickListener is called.
 */
package com.huawei.wallet.usercenter.main.mine.recovery;

import android.app.Activity;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;

public class MineRecoveryViewManager {
    public static final String logTag = "MineRecoveryViewManager";
    public Activity activity;
    public MyItemSingleView itemView;
    /**
     * Reads true until refreshVisibility first runs, regardless of whether the row is actually
     * shown.
     */
    public boolean visible = true;

    public MineRecoveryViewManager(Activity activity, View item) {
        this.activity = activity;
        this.itemView = (MyItemSingleView) item;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void bindClickListener() {
        this.itemView.setOnClickListener(new MineRecoveryClick(this.activity));
    }

    /**
     * Any failed check hides the row with GONE. For example, a supported business with
     * visibleCondition false still hides it.
     */
    public void refreshVisibility(String appId, boolean visibleCondition) {
        if (SupportBusinessManager.getInstance(this.activity).isSupportBusinessFor("One_Key_Recovery_Global", appId) && visibleCondition) {
            this.itemView.setVisibility(View.VISIBLE);
            this.visible = true;
            LogC.infoWithFlag(logTag, "nonpay onekey recovery VISIBLE", false);
            return;
        }
        this.itemView.setVisibility(View.GONE);
        this.visible = false;
        LogC.infoWithFlag(logTag, "nonpay onekey recovery GONE", false);
    }
}
