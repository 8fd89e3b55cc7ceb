/*
 * Image-only banner that inflates banner_default_img and binds its ImageView as mImage. It shows
 * any item with a forward URL, though showView still needs an icon URL before it makes the view
 * visible.
 */
package com.huawei.wallet.business.huaweicard.function.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;

public class BannerImgView extends BannerBaseView
{
    public BannerImgView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.banner_default_img;
    }
    
    @Override
    public String getPrefixTag()
    {
        return BannerImgView.class.getSimpleName();
    }
    
    @Override
    public void bindLayout(View view)
    {
        // With no view, neither the image nor the click listener is bound.
        if (view == null) {
            return;
        }
        this.mImage = ((ImageView)view.findViewById(R.id.banner_default_img));
        super.bindLayout(view);
    }
    
    @Override
    public boolean shouldShow(PromotionItem promotionItem)
    {
        // Visibility depends only on the base checks for a forward URL and an icon URL.
        return true;
    }
}
