/*
 * Cash back banner with an image and text from banner_cash_back that shows only once the total
 * cash back passed to setTotalCashBack reaches the totalCashBack threshold in the item's extend
 * info. bindLayout resets the BannerManager singleton, and setTotalCashBack copies the amount into
 * it and runs refreshBanner again so the rule is checked with the new amount.
 */
package com.huawei.wallet.business.huaweicard.function.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.banner.BannerManager;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;

public class BannerCashBackView extends BannerBaseView
{
    /**
     * Starts at 0 until setTotalCashBack is called.
     */
    public long cashBackAmount;
    
    public BannerCashBackView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.banner_cash_back;
    }
    
    @Override
    public String getPrefixTag()
    {
        return BannerCashBackView.class.getSimpleName();
    }
    
    @Override
    public void bindLayout(View view)
    {
        this.mImage = ((ImageView)view.findViewById(R.id.banner_cash_back_img));
        this.mText = ((TextView)view.findViewById(R.id.banner_cash_back_text));
        // Clears the singleton's state each time this view binds its layout.
        BannerManager.getInstance().reset();
        super.bindLayout(view);
    }
    
    public void setTotalCashBack(Long totalCashBack)
    {
        // A null argument throws NullPointerException on unboxing.
        this.cashBackAmount = totalCashBack.longValue();
        BannerManager.getInstance().setTotalCashBack(totalCashBack);
        refreshBanner();
    }
    
    @Override
    public boolean shouldShow(PromotionItem promotionItem)
    {
        long totalCashBack = getExtendLong("totalCashBack");
        // With an amount of 300 and {"totalCashBack":500} this returns false; when the key is
        // missing the threshold is 0, so any non-negative amount shows.
        return this.cashBackAmount >= totalCashBack;
    }
}
