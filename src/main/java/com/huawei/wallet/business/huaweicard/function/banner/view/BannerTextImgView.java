/*
 * Banner of text beside an image, shown for every promotion item. bindLayout binds both views.
 * When a promotion is shown, the image is hidden if the item's extend data asks for that.
 */
package com.huawei.wallet.business.huaweicard.function.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;

public class BannerTextImgView extends BannerBaseView {
    /**
     * The extend value under this key must be exactly the string "true" to hide the image; "TRUE",
     * any other text or a missing value leaves the image as it is.
     */
    public static final String NO_SHOW_IMG = "noShowImg";

    public BannerTextImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.banner_default_text_img;
    }

    @Override
    public String getPrefixTag() {
        return BannerTextImgView.class.getSimpleName();
    }

    @Override
    public boolean shouldShow(PromotionItem promotionItem) {
        return true;
    }

    @Override
    public void onPromotionShown(PromotionItem promotionItem) {
        // This class only ever sets GONE and never restores VISIBLE. mImage must already be
        // bound by bindLayout.
        if ("true".equals(getExtendString(NO_SHOW_IMG))) {
            mImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindLayout(View view) {
        // A null view returns without binding anything or calling the base class.
        if (view == null) {
            return;
        }
        mText = view.findViewById(R.id.banner_default_mixes_text);
        mImage = view.findViewById(R.id.banner_default_mixes_img);
        super.bindLayout(view);
    }
}
