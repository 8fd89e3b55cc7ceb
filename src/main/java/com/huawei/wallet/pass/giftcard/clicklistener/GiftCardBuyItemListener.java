/*
 * Handles item taps in a gift card purchase list. A tap goes through only if the click utility
 * allows it. The presenter, when present, is then told which card was tapped, and a membership web
 * view is opened for that card. Nothing happens when the activity is null.
 */
package com.huawei.wallet.pass.giftcard.clicklistener;

import android.app.Activity;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.giftcard.presenter.buy.BuyGiftCardContract;
import com.huawei.wallet.pass.giftcard.view.widget.GiftCardListView;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;

public class GiftCardBuyItemListener implements GiftCardListView.OnGiftViewItemClickListener {
    public static final String TAG = "GiftCardMineItemListener";
    public Activity activity;
    public ClickListenerUtil clickListenerUtil;
    public BuyGiftCardContract.BuyGiftCardPresenter presenter;

    public GiftCardBuyItemListener(Activity activity, BuyGiftCardContract.BuyGiftCardPresenter presenter) {
        this.activity = activity;
        this.clickListenerUtil = new ClickListenerUtil();
        this.presenter = presenter;
    }

    @Override // com.huawei.wallet.pass.giftcard.view.widget.GiftCardListView.OnGiftViewItemClickListener
    public void onItemClick(View v, BaseServiceCardBean baseServiceCardBean) {
        // The result is logged before the early return, so rejected taps still leave a log entry.
        boolean isNormalClick = this.clickListenerUtil.isAllowedClick();
        LogC.logInfo(TAG, "whetherResponseClick isNormalClick : " + isNormalClick);
        if (!isNormalClick) {
            return;
        }
        jumpToGiftCardDetail(baseServiceCardBean);
    }

    /**
     * The order is notify the presenter, then jump. A null activity stops both steps, so the
     * presenter is not notified either. A null presenter only skips the notification, and the web
     * view still opens.
     */
    public final void jumpToGiftCardDetail(BaseServiceCardBean serviceCardBean) {
        if (this.activity == null) {
            LogC.info(TAG, " jumpToGiftCardDetailActivity mContext is null ", false);
            return;
        }
        BuyGiftCardContract.BuyGiftCardPresenter buyGiftCardPresenter = this.presenter;
        if (buyGiftCardPresenter != null) {
            buyGiftCardPresenter.onCardClick(serviceCardBean);
        }
        MembershipJumpUtils.jumpToMembershipCardsAddWebView(this.activity, serviceCardBean);
    }
}
