/*
 * Shows promotion ads as swipeable pages, one page per PromotionItem. setPromotionItems swaps in a
 * new list and notifies the pager. Because getItemPosition reports every page as gone, the pager
 * then rebuilds each page through instantiateItem. Each page loads the item's icon when it has
 * one. A tap forwards the page index to the IAdCallBack and records a banner-click event. Each
 * page object is the inflated view itself, which is why isViewFromObject can compare the two
 * directly.
 */
package com.huawei.wallet.business.huaweicard.function.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;
import com.huawei.wallet.customview.CardImage;

import java.util.ArrayList;
import java.util.List;

public class UltraPagerAdapter extends PagerAdapter {
    /**
     * Receives the index of each tapped page; it is called without a null check, so it must be
     * non-null.
     */
    private IAdCallBack callback;
    private Context adContext;
    private List<PromotionItem> promotionItems;

    public UltraPagerAdapter(Context context, IAdCallBack iAdCallBack) {
        this.adContext = context;
        this.callback = iAdCallBack;
        this.promotionItems = new ArrayList();
    }

    /**
     * A null list is accepted: getCount then returns 0, so the pager asks for no pages.
     */
    public void setPromotionItems(List<PromotionItem> items) {
        this.promotionItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        List<PromotionItem> items = this.promotionItems;
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with attachToRoot set to false because it is added to the container
        // explicitly further down.
        View adItemView = LayoutInflater.from(container.getContext()).inflate(R.layout.huaweicard_ad_like_item, container, false);
        CardImage cardImage = (CardImage) adItemView.findViewById(R.id.ad_exclusive_img);
        PromotionItem promotionItem = this.promotionItems.get(position);
        // A null item or an item with an empty icon URL gets no image and no corner rounding, but
        // its page is still shown and can still be tapped.
        if (promotionItem != null && !TextUtils.isEmpty(promotionItem.getIconUrl())) {
            cardImage.setCornerSize(8.0f);
            cardImage.loadImage(this.adContext, promotionItem.getIconUrl(), false);
        }
        cardImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The lambda captures this page's index, so a tap reports the position the page was built
        // for.
        cardImage.setOnClickListener(view -> onAdItemClick(position, view));
        container.addView(adItemView);
        return adItemView;
    }

    private void onAdItemClick(int clickPosition, View view) {
        this.callback.onAdItemClick(clickPosition);
        BusinessBiUtil.reportEvent(this.adContext, "action_main_detail_ad_banner", null);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    // POSITION_NONE: makes the pager recreate every page on notifyDataSetChanged
    @Override
    public int getItemPosition(@NonNull Object object) {
        return -2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
