/*
 * Manages the card bag item view on the Mine page. refreshCardCount shows the cached card count in
 * the item's count label, but only for a logged-in user. bindClickListener attaches
 * MineCardBagViewClick so that a tap opens the card list. setItemView can swap the view, and both
 * methods do nothing while it is null.
 */
package com.huawei.wallet.usercenter.main.mine.cardbag;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.customview.mine.MyItemView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

/**
 * 我的卡包页面 View 的管理类
 *
 */
public class MineCardBagViewManager {

    /**
     * Fallback count, used when the stored value is missing or negative.
     */
    public static final int DEFAULT_VALUE = 0;

    public View itemView;

    /**
     * 构造函数
     *
     * @param itemView 管理View
     */
    public MineCardBagViewManager(View itemView) {
        this.itemView = itemView;
    }

    /**
     * 获取View
     *
     * @return View
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * 获取显示卡片数量
     */
    public void refreshCardCount() {
        if (null == itemView) {
            return;
        }

        // Uses the shared application context, not the view's own, for login, preferences and
        // analytics.
        Context context = BaseCommonContext.getContext();
        if (null == context) {
            return;
        }
        // MyItemSingleView and MyItemView expose different count labels. For any other view type
        // vCount stays null, and nothing is shown or reported.
        TextView vCount = null;
        if (itemView instanceof MyItemSingleView) {
            vCount = ((MyItemSingleView)itemView).getItemRightHonorNub();
        } else if (itemView instanceof MyItemView) {
            vCount = ((MyItemView)itemView).getMiTtemTipText();
        }
        if (null != vCount) {
            // 用户未登录，不显示卡片数量
            if (!AccountManager.getInstance().isAccountLogin(context)) {
                // Hiding the label on logout matters because it stays GONE until a later refresh
                // runs with a logged-in account.
                vCount.setVisibility(View.GONE);
                return;
            }
            // Reads the cached total under the key allCardNumCount and does not fetch it here, so
            // the label shows the last stored value. For example, a stored -1 is clamped to 0 and
            // the label shows 0.
            int cardNumCount = UserCenterCommonBasePreferences.getInstance(context).getInt("allCardNumCount", DEFAULT_VALUE);
            if (cardNumCount < 0) {
                cardNumCount = DEFAULT_VALUE;
            }
            vCount.setText(String.valueOf(cardNumCount));
            vCount.setVisibility(View.VISIBLE);
            // Reported on every refresh that shows a count, as event wallet_mine_001001.
            WalletMineHiAnalyticsUtil.reportMineHeartEvent(context, MineWalletFragment.class.getName(),
                0, "query card count", 0,
                "Wallet Mine, query card count", "wallet_mine_001001");
        }
    }

    /**
     * 增加点击事件
     *
     * @param context Context
     */
    public void bindClickListener(Activity context) {
        if (null != itemView) {
            // Replaces any earlier click listener on the view.
            itemView.setOnClickListener(new MineCardBagViewClick(context));
        }
    }

    /**
     * 设置显示View
     *
     * @param itemView View
     */
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }
}
