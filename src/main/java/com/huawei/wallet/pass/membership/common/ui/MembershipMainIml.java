/*
 * Sets up the sub-tab widget supplied by a UI callback, turning string resources into HwSubTab
 * objects and handing them back to the widget in an order that depends on the card type and the
 * coupon flag. The same object is the position callback of its SubTabListener, so a reported
 * position is forwarded to the callback's view pager. The constructors must store the callback,
 * card type and coupon flag before initSubTabListener runs, because initSubTabs reads all three.
 */
package com.huawei.wallet.pass.membership.common.ui;

import android.content.Context;

import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.callback.ICardStoreMainUiCallback;
import com.huawei.wallet.pass.ticket.movie.clicklistener.SubTabListener;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class MembershipMainIml implements SubTabListener.ICurrentPostionCallback {

    /**
     * 我的
     */
    public static final int TAB_MINE = 0;
    /**
     * 优惠券
     */
    public static final int TAB_COUPON = 1;
    /**
     * 功能卡
     */
    public static final int TAB_FEATURES = 2;

    public SubTabListener subTabListener;
    public ICardStoreMainUiCallback callback;
    public String cardType;
    public boolean hasCoupon;


    /**
     * hasCoupon keeps its default false here, so this constructor never produces a coupon tab.
     */
    public MembershipMainIml(String tab_type, ICardStoreMainUiCallback iCallback) {
        callback = iCallback;
        cardType = tab_type;
        initSubTabListener();
    }

    public MembershipMainIml(String tab_type, ICardStoreMainUiCallback iCallback, boolean ifHaveConpon) {
        callback = iCallback;
        cardType = tab_type;
        hasCoupon = ifHaveConpon;
        initSubTabListener();
    }

    private void initSubTabListener() {
        // The listener must exist before initSubTabs, because every HwSubTab is obtained with it.
        subTabListener = new SubTabListener(this);
        initSubTabs();
    }

    @Override
    public void onPositionSelected(int pos) {
        // A missing callback or pager only skips the page change; the position is still logged.
        if (this.callback != null) {
            HwViewPager viewPager = this.callback.getViewPager();
            if (viewPager != null) {
                viewPager.setCurrentItem(pos);
            }
        }
        LogC.info("CardStoreMainIml", "pos " + pos, false);
    }

    public final void initSubTabs() {
        if (this.callback == null) {
            LogC.warn("CardStoreMainIml", "iCardStoreMainUiCallback is null", false);
            return;
        }
        HwSubTabWidget hwSubTabWidget = this.callback.getSubTabWidget();
        Context activity = this.callback.getActivity();
        // Without both the widget and a context for resources, no tabs are set up at all.
        if (hwSubTabWidget == null || activity == null) {
            LogC.info("CardStoreMainIml", "subTabNavigator is null or activity is null", false);
            return;
        }
        HwSubTab featuresTab = hwSubTabWidget.d0(activity.getResources().getString(R.string.membership_features_card),
                this.subTabListener, 2);
        HwSubTab mineTab;
        // The device check only picks the label; the position value 0 is the same in both
        // branches.
        if (PhoneDeviceUtil.isMineCardDevice()) {
            mineTab = hwSubTabWidget.d0(activity.getResources().getString(R.string.ps_membership_mine_card),
                    this.subTabListener, 0);
        } else {
            mineTab = hwSubTabWidget.d0(activity.getResources().getString(R.string.huaweipay_title),
                    this.subTabListener, 0);
        }
        // The features tab is always handed over first, with 0.
        hwSubTabWidget.r(featuresTab, 0, true);
        // Mine goes in after features and, when present, the coupon tab: 2 if a coupon tab was
        // inserted at 1, otherwise 1.
        int index = 2;
        // Gift cards relabel both tabs and skip the coupon tab even if hasCoupon is true.
        if ("gift_card".equals(cardType)) {
            mineTab.n(activity.getResources().getString(R.string.ps_member_gift_card_for_mine));
            featuresTab.n(activity.getResources().getString(R.string.ps_gift_card_features_card));
            index = 1;
        } else if (hasCoupon) {
            HwSubTab couponTab = hwSubTabWidget.d0(
                    activity.getResources().getString(R.string.ps_membership_coupon), this.subTabListener,
                    1);
            hwSubTabWidget.r(couponTab, 1, true);
        } else {
            index = 1;
        }
        // The mine tab object is always created, but it is handed to the widget only when the
        // account does not hide it.
        if (!AccountComonUtil.shouldHideMineTab()) {
            hwSubTabWidget.r(mineTab, index, false);
        }
    }

}
