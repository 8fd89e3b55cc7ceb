/*
 * Banner with a fixed icon, a title and a trailing arrow, shown for every promotion item because
 * shouldShow always answers true. bindLayout finds the three views, picks the icon variant by the
 * current theme, loads the arrow drawable through GlideUtils and then hands over to the base
 * class.
 */
package com.huawei.wallet.business.huaweicard.function.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;
import com.huawei.wallet.util.BaseActionBarUtil;

public class BannerOpenCardView extends BannerBaseView {
    /**
     * Arrow image on the banner's right side; it is public and only assigned in bindLayout.
     */
    public HwImageView arrowView;

    public BannerOpenCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.banner_open_card;
    }

    @Override
    public String getPrefixTag() {
        return BannerOpenCardView.class.getSimpleName();
    }

    @Override
    public boolean shouldShow(PromotionItem promotionItem) {
        return true;
    }

    @Override
    public void bindLayout(View view) {
        // A null view returns before super.bindLayout, so nothing is bound.
        if (view == null) {
            return;
        }
        mImage = view.findViewById(R.id.banner_draw_icon);
        mText = view.findViewById(R.id.banner_draw_title);
        arrowView = view.findViewById(R.id.banner_draw_arrow);
        if (BaseActionBarUtil.isDarkTheme(getContext())) {
            mImage.setImageResource(R.drawable.lucky_draw_dark_ic);
        } else {
            mImage.setImageResource(R.drawable.lucky_draw_ic);
        }
        GlideUtils.setDrawableResource(getContext(), arrowView, R.drawable.ic_list_more);
        super.bindLayout(view);
    }
}
