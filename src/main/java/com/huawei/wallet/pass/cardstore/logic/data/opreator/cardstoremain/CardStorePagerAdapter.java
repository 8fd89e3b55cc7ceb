/*
 * Serves a list of prebuilt banner views to a ViewPager, adding a page's view on instantiate and
 * removing it on destroy. The four-argument setAdList rebuilds that list: it creates a clickable
 * image layout per list entry and inserts two membership-card-add entries, then notifies the
 * pager. The one-argument setAdList and the two-argument constructor store a given list as it is.
 */
package com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.clicklistener.CardStoreForWebAdDetailListener;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardAddListener;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;
import java.util.List;

public class CardStorePagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Pages in display order; getCount reads its size, so it must not be null.
     */
    private List<View> adViews;
    private int adcornerSize = 0;

    public CardStorePagerAdapter(Context context) {
        this.context = context;
        this.adViews = new ArrayList<View>();
    }

    public CardStorePagerAdapter(Context context, List<View> adList) {
        this.context = context;
        this.adViews = adList;
    }

    public int getAdcornerSize() {
        return adcornerSize;
    }

    public void setAdcornerSize(int adcornerSize) {
        this.adcornerSize = adcornerSize;
    }

    /**
     * 根据广告列表生成广告视图，并加入会员卡添加入口
     */
    public void setAdList(Context context, List<View> adList, int showAd, int mShowAdvert) {
        // Null or empty lists are logged and leave the current pages unchanged.
        if (adList == null || adList.isEmpty()) {
            LogC.e(CardStorePagerAdapter.class.getSimpleName(), "AdPagerAdapter setAdList adList == null || adList.isEmpty()", false);
            return;
        }
        List<View> curAdListCopy = new ArrayList<View>();
        // 把最后一项复制到列表首位
        adList.add(0, adList.get(adList.size() - 1));

        for (View adItem : adList) {
            LogC.i(CardStorePagerAdapter.class.getSimpleName(), "adItem == null ? " + (adItem == null), false);
            // Each view is built anew with a web ad detail listener.
            View adView = createAdView(context, (new CardStoreForWebAdDetailListener(this.context)));
            curAdListCopy.add(adView);
        }
        View membershipAdView = createAdView(context, createMembershipCardAddListener(context));
        // 添加到第二项区域
        curAdListCopy.add(1, membershipAdView);
        View carCardAddAdView = createAdView(context, createMembershipCardAddListener(context));
        // 最后一项区域添加"添加会员卡"推荐
        curAdListCopy.add(carCardAddAdView);
        // The rebuilt list replaces the old one before notify, so getCount and instantiateItem see
        // the new pages.
        this.adViews = curAdListCopy;
        notifyDataSetChanged();
    }

    /**
     * 直接替换广告视图列表
     *
     * @param adList 广告视图列表
     */
    public void setAdList(List<View> adList) {
        // Keeps the caller's list itself, so later changes to it show up in the pager only after
        // another notify.
        this.adViews = adList;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check matches
        // them.
        return view == object;
    }

    @Override
    public int getCount() {
        return (this.adViews.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position indexes the list directly; the view must not already have a parent, or
        // adding it fails.
        container.addView(this.adViews.get(position));
        return this.adViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private View createAdView(Context context, View.OnClickListener l) {
        LinearLayout adtapeLayout = new LinearLayout(context);
        // Full width, 202dp high converted to pixels, centered, with margin_l on left and right
        // only.
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(this.context, 202.f));
        imageLayoutParams.gravity = Gravity.CENTER;
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_l);
        imageLayoutParams.setMargins(margin, 0, margin, 0);
        ImageView adImgView = new ImageView(context);
        adImgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        adImgView.setLayoutParams(imageLayoutParams);
        adImgView.setOnClickListener(l);
        adtapeLayout.addView(adImgView);
        return adtapeLayout;
    }

    private View.OnClickListener createMembershipCardAddListener(Context context) {
        MembershipCardAddListener membershipCardAddListener = new MembershipCardAddListener(context);
        // Only the stored value 2 turns the card store switch on; a missing preference reads as 0
        // and turns it off.
        int isSupportHuaweiPay = NFCPreferences.getInstance(context).getInt("support_huaweipay_value", 0);
        LogC.i("CardStorePagerAdapter", " isSupportHuaweiPay " + isSupportHuaweiPay, false);
        if (2 == isSupportHuaweiPay) {
            membershipCardAddListener.setOpenCardStoreSwith(true);
        } else {
            membershipCardAddListener.setOpenCardStoreSwith(false);
        }
        return membershipCardAddListener;
    }
}
