/*
 * Card view for the membership swipe list that sets the root image background to the supermarket
 * membership artwork with rounded corners.
 */
package com.huawei.wallet.member.walmart;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.huawei.base.R;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.member.base.MemberSwipeCardView;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

public class WalmartSwipeCardView extends MemberSwipeCardView {

    public static final String logTag = WalmartSwipeCardView.class.getSimpleName();

    public WalmartSwipeCardView(Context context) {
        super(context);
        LogC.infoWithFlag(logTag, "CardSwipeMarketMemberShipView construction", false);
        // The corner radius is 32 dp converted to pixels, for example 96 px at density 3. The
        // bitmap is decoded from resources each time a view is built.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
            Util.toRoundedCorners(BpDecodeUtil.decodeResource(
                context.getResources(), R.drawable.bg_img_card_swipe_market_membership),
                UiUtil.convertDpToPx(context, 32.0F)));
        rootImage.setBackground(bitmapDrawable);
    }
}
