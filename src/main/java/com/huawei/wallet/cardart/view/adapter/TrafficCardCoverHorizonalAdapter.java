/*
 * Sizes traffic card cover rows for a horizontal list. Each row gets a width from the screen width
 * minus side insets and gaps. It fits four columns when the screen status is 1 and two columns
 * otherwise. The card image gets a height that keeps the 160 by 95 design ratio. ItemBean items
 * are unwrapped to their cover item before binding.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.base.R;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.mvvm.BaseCoverRecyclerViewAdapter;
import com.huawei.wallet.cardart.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.util.UiUtil;

public class TrafficCardCoverHorizonalAdapter extends BaseCoverRecyclerViewAdapter {

    public TrafficCardCoverHorizonalAdapter(Context context, int variable, int cardType) {
        super(context, variable, cardType);
    }

    @Override
    public void bindItem(BaseDataBindingViewHolder holder, Object item) {
        if (item instanceof ItemBean) {
            holder.bindVariable(layoutId, ((ItemBean) item).getCoverItem());
        } else {
            super.bindItem(holder, item);
        }
    }

    /**
     * card  ui needs 160 * 95
     */
    public static final int designWidth = 160;

    public static final int designHeight = 95;

    @Override
    public void setItemWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The left and right insets use the same formula: the safe side distance plus margin_l.
        int odd =  UiUtil.getSafeSideDistance() + (int) context.getResources().getDimension(
                com.huawei.base.R.dimen.margin_l);
        int even =  UiUtil.getSafeSideDistance()  + (int) context.getResources().getDimension(
                com.huawei.base.R.dimen.margin_l);
        int h =  (int) context.getResources().getDimension(
                com.huawei.base.R.dimen.margin_m);
        int screenWidth = com.huawei.pay.ui.util.UiUtil.getScreenWidth(context);
        // With a screen width of 1080, both insets 24 and a gap of 12, status 1 gives
        // (1080-48-36)/4 = 249, and any other status gives (1080-48-12)/2 = 510.
        if (UiUtil.getScreenStatus(context) == 1) {
            layoutParams.width = (screenWidth - odd - even - h * 3) / 4;
        } else {
            layoutParams.width = (screenWidth - odd - even - h) / 2;
        }
        view.setLayoutParams(layoutParams);
        CardImage icon = view.findViewById(com.huawei.wallet.cardart.R.id.faceView);
        if (icon != null) {
            ViewGroup.LayoutParams iconLayoutParams = icon.getLayoutParams();
            // Integer maths keeps the ratio: a width of 510 gives 510*95/160 = 302 after
            // truncation.
            int height = layoutParams.width * designHeight / designWidth;
            iconLayoutParams.height = height;
            icon.setLayoutParams(iconLayoutParams);
        }
    }

}
