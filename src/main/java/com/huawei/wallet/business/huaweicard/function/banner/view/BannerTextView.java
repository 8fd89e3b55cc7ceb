/*
 * Text-only banner, shown for every promotion item. bindLayout binds the single text view,
 * right-aligns it in right-to-left layouts and then calls the base class.
 */
package com.huawei.wallet.business.huaweicard.function.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;

public class BannerTextView extends BannerBaseView {
    public BannerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.banner_default_text;
    }

    @Override
    public String getPrefixTag() {
        return BannerTextView.class.getSimpleName();
    }

    @Override
    public boolean shouldShow(PromotionItem promotionItem) {
        return true;
    }

    @Override
    public void bindLayout(View view) {
        // With a null view nothing is bound and super.bindLayout is not reached.
        if (view == null) {
            return;
        }
        mText = view.findViewById(R.id.banner_default_text);
        // In left-to-right layouts the gravity set in banner_default_text is left untouched.
        if (HuaweiCardUiUtil.isRtlLayout()) {
            mText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        super.bindLayout(view);
    }
}
