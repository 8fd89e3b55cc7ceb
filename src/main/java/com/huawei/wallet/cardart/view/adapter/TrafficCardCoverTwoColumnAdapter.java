/*
 * Sizes traffic card cover rows in a two-column layout. The row fills its parent, while the card
 * image height is worked out from a column width. CardArtUtils gives that width: getColumnWidth
 * when the screen status is 1, and getCenteredOffsetWithPadding otherwise. Both calls get the same
 * inset on each side and a margin_m gap.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.base.R;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * two column for  traffic card cover
 */
class TrafficCardCoverTwoColumnAdapter extends TrafficCardCoverAdapter {
    public TrafficCardCoverTwoColumnAdapter(Context context, int variable, int cardType) {
        super(context, variable, cardType);
    }

    public static final int designWidth = 160;
    public static final int designHeight = 95;

    @Override
    public void setItemWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The same inset, safe side distance plus margin_l, is passed for both sides.
        int odd =  UiUtil.getSafeSideDistance() + (int) context.getResources().getDimension(
                com.huawei.base.R.dimen.margin_l);
        int h =  (int) context.getResources().getDimension(
                R.dimen.margin_m);
        int width;
        if (UiUtil.getScreenStatus(context) == 1) {
            width = CardArtUtils.getColumnWidth(view.getContext(), odd, odd, h);
        } else {
            width = CardArtUtils.getCenteredOffsetWithPadding(view.getContext(), odd, odd, h);
        }
        // the item fills its parent; the computed width only sizes the card image
        layoutParams.width = -1;
        view.setLayoutParams(layoutParams);
        CardImage icon = view.findViewById(com.huawei.wallet.cardart.R.id.faceView);
        if (icon != null) {
            ViewGroup.LayoutParams iconLayoutParams = icon.getLayoutParams();
            // The height keeps the 160 by 95 design ratio: a computed width of 320 gives
            // 320*95/160 = 190.
            int height = width * designHeight / designWidth;
            iconLayoutParams.height = height;
            icon.setLayoutParams(iconLayoutParams);
        }
    }
}
