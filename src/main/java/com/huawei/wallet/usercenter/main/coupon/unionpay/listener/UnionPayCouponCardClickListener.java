/*
 * Handles taps on coupon service cards. A tap is dropped if the click throttle refuses it or if
 * the card is not the coupon card type. Otherwise a card that was added through a pass opens the
 * pass detail screen, and any other card opens its web page through the coupon utilities. The
 * activity given to the constructor starts either screen.
 */
package com.huawei.wallet.usercenter.main.coupon.unionpay.listener;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity;
import com.huawei.wallet.usercenter.main.coupon.model.UnipayServiceCardBean;
import com.huawei.wallet.usercenter.main.coupon.unionpay.utils.UnionPayCouponUtils;

/**
 * 卡片点击事件监听类
 *
 */
public class UnionPayCouponCardClickListener implements BaseServiceCardAdapter.OnItemClickListener {
    public static final String TAG = "UnionPayCouponCardClickListener";

    public ClickListenerUtil clickListenerUtil;

    public Activity activity;

    public UnionPayCouponCardClickListener(Activity activity) {
        this.activity = activity;
        this.clickListenerUtil = new ClickListenerUtil();
    }

    @Override
    public void onItemClick(BaseServiceCardBean item) {
        if (null != this.clickListenerUtil && !this.clickListenerUtil.isAllowedClick()) {
            LogC.infoWithFlag(TAG, "click too fast", false);
            return;
        }
        if (!(item instanceof UnipayServiceCardBean)) {
            return;
        }
        UnipayServiceCardBean cardBean = (UnipayServiceCardBean) item;
        if (!isAddedByPass(cardBean)) {
            UnionPayCouponUtils.openWebPage(this.activity, cardBean);
        } else {
            jumpToUse(cardBean);
        }
    }

    public final boolean isAddedByPass(UnipayServiceCardBean cardBean) {
        // Only a value of exactly 1 means added by pass; 0 or any other value takes the web page
        // path.
        return 1 == cardBean.getIsAddByPassType();
    }

    public final void jumpToUse(UnipayServiceCardBean cardBean) {
        LogC.infoWithFlag(TAG, "jumpToUse enter", false);
        if (null != this.activity && null != cardBean) {
            Intent intent = new Intent(this.activity, TicketPassDetailActivity.class);
            // The card's action text goes to the detail screen as the pass type, together with the
            // pass id.
            intent.putExtra("PassType", cardBean.getActionText());
            intent.putExtra("PassId", cardBean.getPassId());
            this.activity.startActivity(intent);
        }
    }
}
