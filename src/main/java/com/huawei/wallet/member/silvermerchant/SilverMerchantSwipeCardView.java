/*
 * A member swipe-card view whose only addition is a default card picture, with rounded corners,
 * set as the background of the inherited rootImage.
 */
package com.huawei.wallet.member.silvermerchant;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.huawei.base.R;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.member.base.MemberSwipeCardView;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

public class SilverMerchantSwipeCardView extends MemberSwipeCardView {
    public static final String logTag = SilverMerchantSwipeCardView.class.getSimpleName();

    public SilverMerchantSwipeCardView(Context context) {
        super(context);
        LogC.infoWithFlag(logTag, "CardSwipeMarketMemberShipView construction", false);
        // The corner radius is 32 dp converted to pixels for this device, so the rounding looks
        // the same across screen densities.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), Util.toRoundedCorners(
                BpDecodeUtil.decodeResource(context.getResources(), R.drawable.membership_card_default_new),
                UiUtil.convertDpToPx(context, 32.0f)));
        rootImage.setBackground(bitmapDrawable);
    }
}
