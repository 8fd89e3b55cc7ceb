/*
 * Pages service cards as image banners in a pager. setup copies the card list and derives layout
 * flags from the device type, pad orientation and fold state. Those flags decide whether several
 * cards share one screen, and they feed getPageWidth and computePageWidth, which return each
 * page's share of the width. instantiateItem inflates a view per card, loads its picture with
 * Glide and wires a BannerClickListener that forwards the card id and reports the click.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.banner.entity.BaseServiceCardBean;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class PayResultBannerAdapter extends HwPagerAdapter {
    public Context context;

    public ArrayList cards;

    public Marker clickListener;

    public float cornerRadius;

    public boolean isTablet;

    public boolean isLandscape;

    public boolean isCompactMode;

    public boolean isSmallPortrait;

    public boolean isMultiPageEnabled;

    public int visibleCount = 2;

    public PayResultBannerAdapter(Context context, List<BaseServiceCardBean> list, float radius) {
        this.cards = new ArrayList();
        setup(context, list, radius);
    }

    /**
     * Every later method reads the flags and cards set here; calling it again replaces the list
     * and recomputes all flags.
     */
    public final void setup(Context context, List<BaseServiceCardBean> list, float radius) {
        this.context = context;
        this.cornerRadius = radius;
        boolean z = false;
        // The pad orientation value decides the two pad flags: 2 sets isTablet and 1 sets
        // isLandscape; isSmallPortrait is the non-pad case with value 1.
        this.isTablet = ViewUtil2.isPadDevice(this.context) && ViewUtil2.getPadOrientation(this.context) == 2;
        this.isLandscape = ViewUtil2.isPadDevice(this.context) && ViewUtil2.getPadOrientation(this.context) == 1;
        this.isCompactMode = ViewUtil2.isFoldable() && ViewUtil2.getScreenStatusByConfig(this.context) == 1;
        this.isSmallPortrait = !ViewUtil2.isPadDevice(this.context) && ViewUtil2.getPadOrientation(this.context) == 1;
        this.cards.clear();
        this.cards.addAll(list);
        // Example: a pad with isLandscape and 4 cards, or isTablet with 3, enables multi-page at
        // once; otherwise only non-pad, non-compact screens can enable it, needing 3 cards in
        // small portrait and 2 elsewhere.
        if ((this.isLandscape && this.cards.size() > 3) || ((this.isTablet || this.isCompactMode) && this.cards.size() > 2)) {
            this.isMultiPageEnabled = true;
            return;
        }
        if (!ViewUtil2.isPadDevice(this.context) && !this.isCompactMode && ((this.cards.size() > 2 && this.isSmallPortrait) || (this.cards.size() > 1 && !this.isSmallPortrait))) {
            z = true;
        }
        this.isMultiPageEnabled = z;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final int getCount() {
        ArrayList arrayList = this.cards;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Returns the inflated view itself as the page key, which is why isViewFromObject compares by
     * identity and destroyItem removes that same view.
     */
    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        if (this.cards.isEmpty()) {
            return null;
        }
        final BaseServiceCardBean baseServiceCardBean = (BaseServiceCardBean) this.cards.get(position);
        View viewInflate = LayoutInflater.from(this.context).inflate(R.layout.pay_result_banner_img, (ViewGroup) null);
        // The context is cast to Activity here, so this adapter needs an Activity context; image
        // loading is skipped once that Activity is destroyed, leaving only the bare layout.
        if (!((Activity) this.context).isDestroyed()) {
            int placeholderRes = R.drawable.shape_pay_result_banner_background;
            // A zero radius gives plain options with the placeholder; any other radius uses
            // rounded corners converted with cdpToPx, and both paths then get the same fallback
            // and error drawable.
            RequestOptions requestOptionsFallback = this.cornerRadius == 0.0f ? new RequestOptions().placeholder(placeholderRes) : RequestOptions.bitmapTransform(new RoundedCorners(ViewUtil2.cdpToPx(this.context, this.cornerRadius)));
            RequestOptions requestOptionsError = requestOptionsFallback.fallback(placeholderRes).error(placeholderRes);
            HwImageView hwImageView = (HwImageView) viewInflate.findViewById(R.id.banner_img);
            hwImageView.setVisibility(View.VISIBLE);
            hwImageView.setImageResource(placeholderRes);
            Glide.with(this.context).load(baseServiceCardBean.getPictureUrl()).apply(requestOptionsError).into(hwImageView);
        }
        if (this.clickListener != null) {
            viewInflate.setOnClickListener(new BannerClickListener(baseServiceCardBean, this.clickListener));
        }
        viewInflate.setTag(baseServiceCardBean);
        viewGroup.addView(viewInflate);
        return viewInflate;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        if (obj instanceof View) {
            viewGroup.removeView((View) obj);
        }
    }

    /**
     * Cases are checked in order. More than 2 cards on compact or tablet give two per screen, and
     * 3 or more in landscape give three. Exactly 2 cards on compact, tablet or landscape give
     * computePageWidth(2), as do several cards in small portrait. Anything else uses the default
     * width.
     */
    @Override
    public final float getPageWidth(int position) {
        if (this.cards.size() > 2 && (this.isCompactMode | this.isTablet)) {
            return computePageWidth(2);
        }
        if (this.cards.size() < 3 || !this.isLandscape) {
            return (this.cards.size() <= 1 || !(this.isCompactMode | this.isTablet | this.isLandscape)) ? (this.cards.size() <= 1 || !this.isSmallPortrait) ? super.getPageWidth(position) : computePageWidth(2) : computePageWidth(this.cards.size());
        }
        return computePageWidth(3);
    }

    /**
     * Returns a page width as a fraction of the width it divides by, reserving up to two 8dp gaps
     * between pages.
     */
    public final float computePageWidth(int pageCount) {
        if (this.isMultiPageEnabled) {
            int gapCount = 2;
            if (pageCount <= 2) {
                gapCount = pageCount - 1;
            }
            // Worked case, assuming 16dp is 48 px, 8dp is 24 px and the screen is 1080 px: three
            // pages give (1080 - 48 - 48) / 3 = 328, and 328 / 1080 is about 0.304.
            int availableWidth = (ScreenUtils2.getScreenWidth(this.context) - this.context.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp)) - (this.context.getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp) * gapCount);
            // Dividing by pageCount is integer division before the float cast, so leftover pixels
            // are dropped; a pageCount of 0 returns 0 and never divides.
            return pageCount == 0 ? pageCount : (float) (availableWidth / pageCount) / ScreenUtils2.getScreenWidth(this.context);
        }
        int gapCount = 2;
        if (pageCount <= 2) {
            gapCount = pageCount - 1;
        }
        // Here the fraction is taken of availableWidth, not the screen: with the same sizes and
        // two pages, (1080 - 96 - 24) / 2 = 480, and 480 / 984 is about 0.488.
        int availableWidth = ScreenUtils2.getScreenWidth(this.context) - (this.context.getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp) * this.visibleCount);
        return pageCount == 0 ? pageCount
                : (float) ((availableWidth - this.context.getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp) * gapCount) / pageCount) / availableWidth;
    }

    /**
     * Click handler that passes the card's id to the listener.
     */
    public static final class BannerClickListener implements View.OnClickListener {
        // static join point used to report the click execution
        public static JoinPoint.StaticPart clickJoinPoint;

        public BaseServiceCardBean card;

        public Marker listener;

        static {
            Factory factory;
            clickJoinPoint = (factory = new Factory("PayResultBannerAdapter.java", BannerClickListener.class))
                    .makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick",
                    "com.huawei.petalpay.checkout.pay.banner.adapter.PayResultBannerAdapter$OnClickListener",
                    "android.view.View", "v", "", "void"), 236);
        }

        public BannerClickListener(BaseServiceCardBean baseServiceCardBean, Marker contentInjectBridge) {
            this.card = baseServiceCardBean;
            this.listener = contentInjectBridge;
        }

        @Override
        @HAInstrumented
        public final void onClick(View view) {
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            // Reporting runs whether or not a listener is set, and even when the listener throws.
            try {
                Marker currentListener = this.listener;
                if (currentListener != null) {
                    this.card.getRedirectUrl();
                    String serviceCardId = this.card.getServiceCardId();
                    currentListener.onMarkerClick(serviceCardId);
                }
            } finally {
                ReporterAspectJ.aspectOf().onClickEvent(point);
                ViewClickInstrumentation.clickOnView(view);
            }
        }
    }
}
