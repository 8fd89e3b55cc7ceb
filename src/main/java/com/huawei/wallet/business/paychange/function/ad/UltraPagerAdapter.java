/*
 * Supplies banner pages to a ViewPager, turning each PromotionItem in the list into an inflated
 * image page and routing a tap on that image back to the IAdCallBack given at construction.
 * setAdBannerList replaces the whole list, and every page is rebuilt because getItemPosition
 * always reports that pages are gone. Clicks pass through handleAdClick to dispatchAdClick, which
 * picks the callback method by the banner type fixed in the constructor.
 */
package com.huawei.wallet.business.paychange.function.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.customview.CardImage;

import java.util.ArrayList;
import java.util.List;

public class UltraPagerAdapter extends PagerAdapter {
    public static final int BANNER_TYPE_LIKE = 2;
    public static final int BANNER_TYPE_PRODUCT = 1;

    private IAdCallBack callBack;

    private Context context;
    /**
     * Fixed per adapter: only the value 1 (BANNER_TYPE_PRODUCT) sends clicks to onProductClick,
     * and any other value sends them to onBannerClick.
     */
    private int mAdBannerType;
    private List<PromotionItem> mBannerList;

    public UltraPagerAdapter(Context context, IAdCallBack adCallBack, int bannerType) {
        this.context = context;
        this.callBack = adCallBack;
        this.mAdBannerType = bannerType;
        this.mBannerList = new ArrayList<>();
    }

    public void setAdBannerList(List<PromotionItem> list) {
        // A null list is accepted here, and getCount then reports zero pages.
        this.mBannerList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager destroys and
        // re-instantiates every page instead of keeping views built from the old list.
        return -2;
    }

    @Override
    public int getCount() {
        List<PromotionItem> list = this.mBannerList;
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.ad_exclusive_item, container, false);
        CardImage adExImg = (CardImage) root.findViewById(R.id.ad_exclusive_img);
        PromotionItem adModule = this.mBannerList.get(position);
        // The image is loaded only when the item and its icon URL are both present; otherwise the
        // page is still added with an unloaded image and still responds to taps.
        if (!(adModule == null || TextUtils.isEmpty(adModule.getIconUrl()))) {
            adExImg.setCornerSize(8.0f);
            adExImg.newLoadBitmap(this.context, adModule.getIconUrl(), false);
        }
        // The lambda captures this page's position, so the callback receives the index into the
        // banner list that was current when the page was built.
        adExImg.setOnClickListener(view -> UltraPagerAdapter.handleAdClick(UltraPagerAdapter.this, position, view));
        container.addView(root);
        return root;
    }

    // Product banners and ordinary banners report clicks through different callbacks
    private void dispatchAdClick(int position, View v) {
        if (this.mAdBannerType == 1) {
            this.callBack.onProductClick(position);
        } else {
            this.callBack.onBannerClick(position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public static void handleAdClick(UltraPagerAdapter adapter, int position, View view) {
        adapter.dispatchAdClick(position, view);
    }
}
