/*
 * Supplies the pages of a horizontal banner pager from a list of service-card beans. Construction
 * runs initView, which keeps only the CardBannerBean entries. It also records device state
 * (foldable open, pad normal, pad open), which getPageWidth later uses to fit two, three or all
 * banners on one screen. instantiateItem builds each page through createView, which loads the
 * banner picture with Glide into either a shadowed or a plain image view and attaches one click
 * handler chosen by a fixed priority. The click setters must be called before pages are created,
 * because createView reads them only at creation time.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.view.lifebanner.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.cardbanner.ShadowImageView;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

import java.util.ArrayList;
import java.util.List;

public class LifeCardBannerAdapter extends HwPagerAdapter {
    public static final String TAG = "LifeCardBannerAdapter";
    /**
     * Corner radius in dp used when no size is passed; createView converts it to pixels.
     */
    public static final float DEFAULT_IMG_CORNER_SIZE = 4.0f;
    public CardBanner.ClickCallBack clickCallBack;
    public View.OnClickListener clickListener;
    public Context context;
    public boolean isScreenOpen;
    public float mImgCornerSize;
    public boolean isPadAndNormal;
    public boolean isPadAndOpen;
    public List<CardBannerBean> beanList = new ArrayList<>();
    public CardBanner.ClickAppCallBack mClickAppCallBack;
    /**
     * Number of margin_l side margins subtracted from the screen width in pageWidth.
     */
    public int visiblePageCount = 2;
    /**
     * Chooses between the ShadowImageView and the plain HwImageView in each page.
     */
    public boolean mHaveShadow = false;


    public LifeCardBannerAdapter(Context context, List<BaseServiceCardBean> list, float imgCornerSize, boolean haveShadow) {
        initView(context, list, imgCornerSize, haveShadow);
    }

    public LifeCardBannerAdapter(Context context, List<BaseServiceCardBean> list, float imgCornerSize) {
        initView(context, list, imgCornerSize, false);
    }

    public LifeCardBannerAdapter(Context context, List<BaseServiceCardBean> list) {
        initView(context, list, DEFAULT_IMG_CORNER_SIZE, false);
    }


    public final void initView(Context context, List<BaseServiceCardBean> list, float imgCornerSize, boolean haveShadow) {
        LogC.debug(TAG, "initView", false);
        this.context = context;
        mHaveShadow = haveShadow;
        mImgCornerSize = imgCornerSize;
        // An open foldable is a foldable device whose config status reads 1; the pad flags compare
        // the pad screen status with 2 and 1. These flags are read once here, so a later fold or
        // rotation does not update them for this adapter.
        this.isScreenOpen = WalletPhoneStateUtil.isFoldableScreen() && UiUtil.getScreenStatusByConfig2(this.context, null) == 1;
        this.isPadAndNormal = UiUtil.isPad(context) && UiUtil.getPadScreenStatus(context) == 2;
        this.isPadAndOpen = UiUtil.isPad(context) && UiUtil.getPadScreenStatus(context) == 1;
        LogC.info(TAG, "initView mIsScreenOpen=" + this.isScreenOpen + ", mIsPadAndNormal=" + this.isPadAndNormal + ", mIsPadAndOpen=" + this.isPadAndOpen + ", haveShadow=" + mHaveShadow + ", mImgCornerSize=" + mImgCornerSize);
        // Clearing first makes each call replace the list rather than append to it. Entries of
        // other bean types are dropped, so getCount can be smaller than list.size().
        beanList.clear();
        // The list must not be null, since the for-each loop dereferences it.
        for (BaseServiceCardBean bean : list) {
            if (!(bean instanceof CardBannerBean)) {
                continue;
            }
            CardBannerBean cardBannerBean = (CardBannerBean) bean;
            beanList.add(cardBannerBean);
        }
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page's key object is the page View itself, as returned by instantiateItem.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no beans nothing is added to the container and null is returned as the key.
        if (beanList.isEmpty()) {
            LogC.debug(TAG, "instantiateItem() return", false);
            return null;
        }
        View view = createView(position, beanList.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem only produces View keys, so any other object is ignored.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
    @Override
    public float getPageWidth(int position) {
        // The | operators act as plain boolean OR here. Rules are tried in order: more than two
        // banners on an open foldable or a normal pad show two per screen, e.g. 5 banners on an
        // open foldable give pageWidth(2).
        if (beanList.size() > 2 && (isScreenOpen | this.isPadAndNormal)) {
            return pageWidth(2);
        }
        // Only an open pad reaches three per screen; for example an open pad with 5 banners gets
        // pageWidth(3).
        if (beanList.size() > 3 && this.isPadAndOpen) {
            return pageWidth(3);
        }
        // With two or more banners on any of these devices, all banners share one screen; for
        // example an open pad with 3 banners falls through to here and also gets pageWidth(3).
        if (beanList.size() > 1 && (isScreenOpen | this.isPadAndNormal | this.isPadAndOpen)) {
            return pageWidth(beanList.size());
        }
        // Phones in normal state and single banners use the pager's default width.
        return super.getPageWidth(position);
    }

    private float pageWidth(int pageCount) {
        // The context must be an Activity here because it is cast to read the screen width. The
        // usable width is the screen minus visiblePageCount side margins.
        int margin = (ScreenUtil.getScreenWidth((Activity) context) - context.getResources().getDimensionPixelOffset(R.dimen.margin_l) * visiblePageCount);
        // Each page gets an equal share of that width less one margin, returned as a fraction of
        // the usable width; margin / pageCount is integer division. Example: screen 1000 px and
        // margin_l 20 px give 960, so for 2 pages (480 - 20) / 960 ≈ 0.479.
        return (float) ((margin / pageCount) - context.getResources().getDimensionPixelOffset(R.dimen.margin_l)) / margin;
    }

    // 封装View
    public final View createView(int position, CardBannerBean bean) {
        // Inflated without a parent; instantiateItem adds the returned view to the container.
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.life_banner_img, null);
        contentView.setContentDescription(bean.getRedirectName());


        // Images load only for a live Activity context, since Glide will not start a load for a
        // destroyed Activity. Otherwise the page keeps whatever its layout shows.
        if ((context instanceof Activity) && !((Activity) context).isDestroyed()) {
            int errorImgId;
            // The default shape shown before and instead of the picture follows the dark or light
            // theme.
            if (ThemeUtil.isDarkTheme(context)) {
                errorImgId = R.drawable.shape_life_banner_default_black_background;
            } else {
                errorImgId = R.drawable.shape_life_banner_default_white_background;
            }
            ShadowImageView mImageView = contentView.findViewById(R.id.banner_img);
            HwImageView imageNoShadow = contentView.findViewById(R.id.banner_img_no_shadow);
            RequestOptions requestOption = null;
            // A corner size of 0 applies no rounding transform and adds the placeholder. Any other
            // size rounds the corners by the dp value converted to pixels.
            if (mImgCornerSize == 0.0f) {
                LogC.info(TAG, "createView mImgCornerSize = 0, position=" + position);
                requestOption = new RequestOptions().placeholder(errorImgId).fallback(errorImgId).error(errorImgId);
            } else {
                LogC.info(TAG, "createView mImgCornerSize =" + mImgCornerSize + ", position=" + position);
                requestOption = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, mImgCornerSize))).fallback(errorImgId).error(errorImgId);
            }

            // Only one of the two image views is visible. The default shape is set directly first,
            // so the page is not empty while Glide loads.
            if (mHaveShadow) {
                mImageView.setVisibility(View.VISIBLE);
                imageNoShadow.setVisibility(View.GONE);
                mImageView.setImageResource(errorImgId);
                // The shadow view receives the picture through GlideSimpleTarget rather than being
                // passed as a direct target.
                Glide.with(context)
                        .load(bean.getPicUrl())
                        .apply(requestOption)
                        .into(new GlideSimpleTarget(mImageView));
            } else {
                mImageView.setVisibility(View.GONE);
                imageNoShadow.setVisibility(View.VISIBLE);
                imageNoShadow.setImageResource(errorImgId);
                Glide.with(context)
                        .load(bean.getPicUrl())
                        .apply(requestOption)
                        .into(imageNoShadow);
            }
        }

        // Each setOnClickListener replaces the previous one, so the priority is clickListener,
        // then clickCallBack, then mClickAppCallBack, regardless of setter order.
        if (mClickAppCallBack != null) {
            contentView.setOnClickListener(new OnClickListener(bean, mClickAppCallBack));
        }
        if (clickCallBack != null) {
            contentView.setOnClickListener(new OnClickListener(bean, clickCallBack));
        }
        if (clickListener != null) {
            contentView.setOnClickListener(clickListener);
        }
        // The bean is stored as the view tag so the page's data can be read back from the view.
        contentView.setTag(bean);
        return contentView;
    }

    public static String getTag() {
        return TAG;
    }


    /**
     * 点击事件
     */
    public static class OnClickListener implements View.OnClickListener {
        /**
         * Exactly one of the two callbacks is set, depending on which constructor was used.
         */
        public CardBannerBean bean;
        public CardBanner.ClickCallBack callBack;
        public CardBanner.ClickAppCallBack appCallBack;

        public OnClickListener(CardBannerBean bean, CardBanner.ClickAppCallBack appCallBack) {
            this.bean = bean;
            this.appCallBack = appCallBack;
        }

        public OnClickListener(CardBannerBean bean, CardBanner.ClickCallBack callBack) {
            this.bean = bean;
            this.callBack = callBack;
        }
        @HAInstrumented
        @Override
        public void onClick(View view) {
            // Forwards the redirect URL, name and card id; the app callback also receives the
            // quick-app package name and jump URL.
            if (callBack != null) {
                callBack.onItemClick(bean.getRedirectUrl(), bean.getRedirectName(), bean.getServiceCardId());
            }
            if (appCallBack != null) {
                appCallBack.onAppItemClick(bean.getRedirectUrl(), bean.getRedirectName(), bean.getServiceCardId(), bean.getQuickAppPackageName(), bean.getQuickAppJumpUrl());
            }
            // Reports the click to the analytics instrumentation after the callbacks run.
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    // ImageView. GlideSimpleTarget
    public static class GlideSimpleTarget extends SimpleTarget<Drawable> {
        public ShadowImageView imageView;

        public GlideSimpleTarget(ShadowImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            LogC.info(LifeCardBannerAdapter.getTag(), "GlideSimpleTarget onResourceReady");
            // Only a successful load is handled, so on failure the default shape set in createView
            // stays. The view is made visible again when the drawable arrives.
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(resource);
            }
        }
    }

    // set clickCallback
    public void setClickCallBack(CardBanner.ClickCallBack clickCallBack) {
        // Applies only to pages created after this call.
        this.clickCallBack = clickCallBack;
    }

    // set clickAppCallback
    public void setClickAppCallBack(CardBanner.ClickAppCallBack clickAppCallBack) {
        // Applies only to pages created after this call; a set clickCallBack or clickListener
        // takes precedence.
        mClickAppCallBack = clickAppCallBack;
    }

    // set setOnClickListener
    public void setOnClickListener(View.OnClickListener clickListener) {
        // Overrides both callbacks for pages created after this call.
        this.clickListener = clickListener;
    }
}
