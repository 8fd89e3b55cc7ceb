/*
 * Drives a ViewPager banner of service-card images. The constructors keep only CardBannerBean
 * entries. With two or more cards getCount reports Integer.MAX_VALUE so the pager can scroll on
 * and on, and toRealPosition folds each pager position back onto the list, with START_OFFSET as
 * index 0. instantiateItem builds each page through createView, which sets accessibility text,
 * loads the picture through Glide or WalletImageLoader and attaches one click listener.
 * getPageWidth, and getPadPageWidth for the ticket detail screen, pick the page width from device
 * type, screen status and card count, and as a side effect turn the pager's scrolling on or off.
 */
package com.huawei.wallet.customview.servicecard.cardbanner;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CardBannerAdapter extends PagerAdapter {
    public static final int MAX_COUNT = Integer.MAX_VALUE;
    /**
     * Pager position that toRealPosition maps to list index 0; createView also uses it to find the
     * one page that may be preloaded.
     */
    public static final int START_OFFSET = 715827882;
    public static final String TAG = "CardBannerAdapter";
    public List<CardBannerBean> beans;
    public Context context;
    public CardBanner.ClickAppCallBack clickAppCallBack;
    public CardBanner.ClickCallBack clickCallBack;
    public CardBannerViewPager mViewPager;
    public float radius;
    public View.OnClickListener onClickListener = null;
    /**
     * Number of margin_l margins taken off the screen width in the two-card case of getPageWidth.
     */
    public int visibleSlots = 2;
    public boolean shadowStyle = false;
    /**
     * Both device flags are sampled once in initView and not refreshed afterwards.
     */
    public boolean isPad = false;
    public boolean isDxd = false;
    public boolean preloadEnabled = false;
    /**
     * URLs of preloaded pages. Entries are only ever added, and clearImageCache passes the set on
     * without emptying it.
     */
    public HashSet<String> loadedUrls = new HashSet<>();
    /**
     * The shortest constructor also passes this value as the corner radius in dp.
     */
    public static final float DEFAULT_PAGE_WIDTH_RATIO = 4.0f;

    /**
     * Uses DEFAULT_PAGE_WIDTH_RATIO, 4.0f, as the corner radius and turns the shadow style off.
     */
    public CardBannerAdapter(Context context, List<BaseServiceCardBean> list, CardBannerViewPager mViewPager) {
        // The list must exist before initView runs, because initView clears it and then refills
        // it.
        this.beans = new ArrayList();
        this.mViewPager = mViewPager;
        initView(context, list, DEFAULT_PAGE_WIDTH_RATIO, false);
    }

    public CardBannerAdapter(Context context, List<BaseServiceCardBean> list, float radius, CardBannerViewPager mViewPager) {
        this.beans = new ArrayList();
        this.mViewPager = mViewPager;
        initView(context, list, radius, false);
    }

    public CardBannerAdapter(Context context, List<BaseServiceCardBean> list, float radius, CardBannerViewPager mViewPager, boolean shadowStyle) {
        this.beans = new ArrayList();
        this.mViewPager = mViewPager;
        initView(context, list, radius, shadowStyle);
    }

    // Maps a pager position to a list index; START_OFFSET corresponds to index 0.
    public static int toRealPosition(int index, int size) {
        // An empty list yields 0 instead of a division by zero.
        if (size == 0) {
            return 0;
        }
        int offset = index - START_OFFSET;
        // Positions at or after START_OFFSET count forward; for example, with size 3, START_OFFSET
        // + 5 gives 5 % 3 = 2.
        if (offset >= 0) {
            return offset % size;
        }
        // Positions before START_OFFSET wrap backwards; for example, with size 3, START_OFFSET - 1
        // gives 1 % 3 = 1, then 3 - 1 = 2, the last card, while START_OFFSET - 3 stays 0.
        int i = -offset % size;
        if (i != 0) {
            i = size - i;
        }
        LogC.infoWithFlag(TAG, "i2=" + i, false);
        return i;
    }

    /**
     * Casts context to Activity, so the adapter must be built with an Activity here. The branch
     * that applies also decides whether the pager may scroll.
     */
    public final float getPadPageWidth(int i) {
        int dimensionPixelOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_20dp);
        int dimensionPixelOffset2 = this.context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
        // Usable width is the screen width minus twice the sum of the 20dp and 16dp margins.
        int screenWidth = ScreenUtil.getScreenWidth((Activity) this.context) - ((dimensionPixelOffset + dimensionPixelOffset2) * 2);
        boolean padMatched = this.isPad && UiUtil.getScreenStatusByConfig2(this.context, null) != 1;
        boolean dxdMatched = this.isDxd && UiUtil.getScreenStatusByConfig2(this.context, null) == 1;
        // Two cards per view on a pad whose screen status is not 1, or on a Dxd device whose
        // status is 1. Scrolling is allowed only if a third card exists.
        if (this.beans.size() >= 2 && (padMatched || dxdMatched)) {
            LogC.infoWithFlag(TAG, "two or more cards in the Dxd", false);
            this.mViewPager.setAllowScroll(this.beans.size() > 2);
            // Integer division happens before the float cast; for example, with a width of 1000
            // and dim_margin_10 of 30, (970 / 2) = 485 gives 0.485.
            return (float) ((screenWidth - this.context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_10)) / 2) / screenWidth;
        }
        // A pad with status 1 shows three cards per view; for example, (1000 - 60) / 3 = 313 in
        // integer math gives 0.313. Scrolling is always on in this case.
        if (this.beans.size() >= 2 && this.isPad && UiUtil.getScreenStatusByConfig2(this.context, null) == 1) {
            this.mViewPager.setAllowScroll(true);
            return (float) ((screenWidth - (this.context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_10) * 2)) / 3) / screenWidth;
        }
        this.mViewPager.setAllowScroll(this.beans.size() >= 2);
        return super.getPageWidth(i);
    }

    public void clearImageCache() {
        ImageUtil.cancelImageLoads(this.loadedUrls);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
        if (obj instanceof View) {
            viewGroup.removeView((View) obj);
        }
    }

    @Override
    public int getCount() {
        // A single card gets one fixed page, and an empty list also reports 1.
        return this.beans.size() > 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public float getPageWidth(int i) {
        // Only an activity whose simple class name matches exactly gets the pad and Dxd layouts of
        // getPadPageWidth.
        if (TextUtils.equals("TicketPassDetailActivity", this.context.getClass().getSimpleName())) {
            return getPadPageWidth(i);
        }
        // Exactly two cards on a non-pad Dxd device with screen status 1 show side by side, and
        // scrolling is switched off.
        if (this.beans.size() == 2 && !this.isPad && this.isDxd && UiUtil.getScreenStatusByConfig2(this.context, null) == 1) {
            LogC.infoWithFlag(TAG, "two card in the Dxd", false);
            int screenWidth = ScreenUtil.getScreenWidth((Activity) this.context) - (this.context.getResources().getDimensionPixelOffset(R.dimen.margin_l) * this.visibleSlots);
            // For example, with a screen of 1000, margin_l of 24 and visibleSlots of 2: width 952,
            // half 476 minus 12 gives 464, so the ratio is about 0.487.
            int screenWidth2 = (screenWidth / 2) - (this.context.getResources().getDimensionPixelOffset(R.dimen.margin_l) / 2);
            this.mViewPager.setAllowScroll(false);
            return (float) screenWidth2 / screenWidth;
        }
        this.mViewPager.setAllowScroll(this.beans.size() > 1);
        return super.getPageWidth(i);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
        // Returns null when there are no cards, even though getCount still reports one page.
        if (this.beans.isEmpty()) {
            LogC.infoWithFlag(TAG, "return", false);
            return null;
        }
        // The raw position goes to createView as well, so it can tell whether this is the
        // START_OFFSET page.
        View view = createView(this.beans.get(toRealPosition(i, this.beans.size())), i);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    public final void initView(Context context, List<BaseServiceCardBean> list, float radius, boolean shadowStyle) {
        LogC.infoWithFlag(TAG, "initView", false);
        this.context = context;
        this.shadowStyle = shadowStyle;
        this.radius = radius;
        this.isPad = UiUtil.isPad(context);
        this.isDxd = WalletPhoneStateUtil.isDxd();
        LogC.infoWithFlag(TAG, "mIsPad=" + this.isPad + " ;mIsDxd=" + this.isDxd, false);
        // Replaces any earlier cards. Entries that are not CardBannerBean are dropped, so the
        // banner may hold fewer cards than the list passed in.
        this.beans.clear();
        for (BaseServiceCardBean baseServiceCardBean : list) {
            if (baseServiceCardBean instanceof CardBannerBean) {
                CardBannerBean cardBannerBean = (CardBannerBean) baseServiceCardBean;
                this.beans.add(cardBannerBean);
            }
        }
    }

    /**
     * Callbacks and the preload flag are read only in createView, so pages created earlier keep
     * their old listener and load mode.
     */
    public void setClickAppCallBack(CardBanner.ClickAppCallBack clickAppCallBack) {
        this.clickAppCallBack = clickAppCallBack;
    }

    public void setClickCallBack(CardBanner.ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    /**
     * Glide target for the shadow style. The shadow view is made visible only once its drawable
     * has arrived.
     */
    public static class GlideSimpleTarget extends SimpleTarget<Drawable> {
        public ShadowImageView shadowImage;

        public GlideSimpleTarget(ShadowImageView shadowImageView) {
            this.shadowImage = shadowImageView;
        }

        @Override
        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
            LogC.infoWithFlag(CardBannerAdapter.TAG, "onResourceReady", false);
            View view = this.shadowImage;
            // A null view makes the finished load a no-op.
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                this.shadowImage.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Inflates one banner page for the bean. The raw pager position i only decides preloading.
     */
    public final View createView(CardBannerBean cardBannerBean, int i) {
        boolean isPreload;
        View view = LayoutInflater.from(this.context).inflate(R.layout.banner_img, (ViewGroup) null);
        View rootView = view.findViewById(R.id.service_card_root_view);
        // Shadow style hides the normal image view; otherwise the shadow view is hidden, so only
        // one of the two ever shows a picture.
        view.findViewById(this.shadowStyle ? R.id.banner_img : R.id.shadow_img).setVisibility(View.GONE);
        view.setContentDescription(cardBannerBean.getRedirectName());
        // Screen reader text falls back in order: screen-read tips, then the redirect name, then
        // the hw_search_promotion_global string resource.
        if (!TextUtils.isEmpty(cardBannerBean.getScreenReadTips())) {
            view.setContentDescription(cardBannerBean.getScreenReadTips());
        } else {
            String redirectName = cardBannerBean.getRedirectName();
            String defaultDescription = ResourceUtil.getStringByName("hw_search_promotion_global");
            if (TextUtils.isEmpty(redirectName)) {
                redirectName = defaultDescription;
            }
            view.setContentDescription(redirectName);
        }
        // Makes accessibility services announce the card root as a button.
        rootView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            @RequiresApi(api = 21)
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setClassName(Button.class.getName());
            }
        });
        // Images load only while the host is a live Activity; otherwise the page is returned
        // without a picture.
        if ((this.context instanceof Activity) && !((Activity) this.context).isDestroyed()) {
            // Only the START_OFFSET page, with preloading enabled, is loaded as a preload, and its
            // URL is recorded for clearImageCache.
            if (i != START_OFFSET || !this.preloadEnabled) {
                isPreload = false;
            } else {
                this.loadedUrls.add(cardBannerBean.getPicUrl());
                isPreload = true;
            }
            RoundCornersImageView roundCornersImageView = (RoundCornersImageView) view.findViewById(R.id.banner_img);
            roundCornersImageView.setRadius(UiUtil.dpToPx(this.context, this.radius));
            // A radius of 0 skips the rounded-corner transform. Any other radius is converted from
            // dp to pixels for both the view and the Glide transform.
            if (this.radius == 0.0f) {
                if (this.shadowStyle) {
                    Glide.with(this.context).load(cardBannerBean.getPicUrl()).into(new GlideSimpleTarget((ShadowImageView) view.findViewById(R.id.shadow_img)));
                } else {
                    WalletImageLoader.loadImage(new WalletImageRequest(isPreload, "CardBannerAdapter_createView_banner_img", this.context, roundCornersImageView).setUrl(cardBannerBean.getPicUrl()));
                }
            } else {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(this.context, this.radius)));
                if (this.shadowStyle) {
                    Glide.with(this.context).load(cardBannerBean.getPicUrl()).apply(requestOptions).into(new GlideSimpleTarget((ShadowImageView) view.findViewById(R.id.shadow_img)));
                } else {
                    WalletImageLoader.loadImage(new WalletImageRequest(isPreload, "CardBannerAdapter_createView_banner_img", this.context, roundCornersImageView).setUrl(cardBannerBean.getPicUrl()).setRequestOptions(requestOptions));
                }
            }
        }
        // Each setOnClickListener replaces the previous one, so onClickListener wins over
        // clickAppCallBack, which wins over clickCallBack.
        if (this.clickCallBack != null) {
            view.setOnClickListener(new OnClickListener(cardBannerBean, this.clickCallBack));
        }
        if (this.clickAppCallBack != null) {
            view.setOnClickListener(new OnClickListener(cardBannerBean, this.clickAppCallBack));
        }
        View.OnClickListener onClickListener = this.onClickListener;
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }
        // The page view keeps its bean as the view tag.
        view.setTag(cardBannerBean);
        return view;
    }

    /**
     * Each constructor fills exactly one callback, so a click reaches only the callback it was
     * built with.
     */
    public static class OnClickListener implements View.OnClickListener {
        public CardBanner.ClickAppCallBack appCallBack;
        public CardBannerBean bean;
        public CardBanner.ClickCallBack callBack;

        public OnClickListener(CardBannerBean cardBannerBean, CardBanner.ClickCallBack clickCallBack) {
            this.bean = cardBannerBean;
            this.callBack = clickCallBack;
        }

        public OnClickListener(CardBannerBean cardBannerBean, CardBanner.ClickAppCallBack clickAppCallBack) {
            this.bean = cardBannerBean;
            this.appCallBack = clickAppCallBack;
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            CardBanner.ClickCallBack clickCallBack = this.callBack;
            if (clickCallBack != null) {
                // Passes the bean's redirect URL, redirect name and service card id.
                clickCallBack.onItemClick(this.bean.getRedirectUrl(), this.bean.getRedirectName(), this.bean.getServiceCardId());
            }
            CardBanner.ClickAppCallBack clickAppCallBack = this.appCallBack;
            if (clickAppCallBack != null) {
                // The app callback also gets the quick app package name and jump URL.
                clickAppCallBack.onAppItemClick(this.bean.getRedirectUrl(), this.bean.getRedirectName(), this.bean.getServiceCardId(), this.bean.getQuickAppPackageName(), this.bean.getQuickAppJumpUrl());
            }
            // Reports the click to ViewClickInstrumentation after the callback has run.
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
