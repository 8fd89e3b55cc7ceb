/*
 * Builds the two sub-tabs of the card store main page and links tab selection to the page's
 * ViewPager. The constructor stores the UI callback and card type, then creates a SubTabListener
 * that reports back to this object and adds the tabs, so the callback must already supply its
 * widget and activity at construction. When the listener reports a position, currentPosition moves
 * the ViewPager to that page.
 */
package com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.huawei.support.widget.HwSubTabWidget;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.listener.ICardStoreMainCallback;
import com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.listener.ICardStoreMainUiCallback;
import com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.listener.SubTabListener;

/**
 * 卡包首页逻辑实现类
 */
public class CardStoreMainIml implements ICardStoreMainCallback,
        SubTabListener.ICurrentPostionCallback {
    /**
     * 页面相关接口
     */
    private ICardStoreMainUiCallback uiCallback;

    private SubTabListener tabListener;

    /**
     * Only the value "gift_card" changes anything here: it swaps both tab titles for the gift-card
     * strings.
     */
    private String cardType;

    /**
     * 卡包首页逻辑实现构造函数
     *
     * @param uiCallback 页面相关接口
     */
    public CardStoreMainIml(String cardType, ICardStoreMainUiCallback uiCallback) {
        this.uiCallback = uiCallback;
        this.cardType = cardType;
        initialize();
    }

    /**
     * 初始化函数
     */
    private void initialize() {
        // The listener must exist before setupSubTabs, because each tab is created with it.
        tabListener = new SubTabListener(this);
        setupSubTabs();
    }

    @Override
    public void currentPosition(int pos) {
        // With no callback or no ViewPager the position is only logged.
        if (uiCallback != null) {
            ViewPager viewPager = uiCallback.getViewPager();
            if (viewPager != null) {
                viewPager.setCurrentItem(pos);
            }
        }

        LogC.i("CardStoreMainIml", "pos " + pos, false);
    }

    /**
     * 设置子tab
     */
    private void setupSubTabs() {
        if (uiCallback == null) {
            LogC.e("CardStoreMainIml", "iCardStoreMainUiCallback is null", false);
            return;
        }
        HwSubTabWidget subTabNavigator = uiCallback.getHwSubTabWidget();
        Activity activity = uiCallback.getActivity();
        // If either is missing, the page is left without tabs.
        if (subTabNavigator == null || activity == null) {
            LogC.i("CardStoreMainIml", "subTabNavigator is null or activity is null", false);
            return;
        }
        // The "mine" tab is made first, then titled for gift cards when the card type asks for it.
        HwSubTabWidget.SubTab tab1 = subTabNavigator.newSubTab(activity.getResources().getString(R.string.ps_membership_mine_card), tabListener, Integer.valueOf(1));
        // 礼品卡类型时使用礼品卡的标题
        if ("gift_card".equals(cardType)) {
            tab1.setText(activity.getResources().getString(R.string.ps_member_gift_card_for_mine));
        }

        HwSubTabWidget.SubTab tab2 = subTabNavigator.newSubTab(activity.getResources().getString(R.string.membership_features_card), tabListener, Integer.valueOf(0));
        if ("gift_card".equals(cardType)) {
            tab2.setText(activity.getResources().getString(R.string.ps_gift_card_features_card));
        }
        // The "mine" tab goes at index 0 and is the selected one; the features tab follows at
        // index 1 unselected.
        subTabNavigator.addSubTab(tab1, 0, true);
        subTabNavigator.addSubTab(tab2, 1, false);
    }
}
