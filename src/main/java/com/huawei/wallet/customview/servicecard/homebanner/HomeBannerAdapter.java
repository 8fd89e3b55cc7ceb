/*
 * Supplies the pages of a horizontal banner pager, turning each CardBannerBean into either a
 * service card view or an ad view. The pager calls getCount, getPageWidth, instantiateItem and
 * destroyItem. instantiateItem picks a builder by the bean's request type; the ad builders
 * register the bean's INativeAd with a PPSNativeView, load its image and wire the ad sign, label
 * and feedback controls. Page width depends on the layout flags computed in the constructor, the
 * configuration and padding set later, and the list size. A dislike from the ad feedback menu
 * builds a reduced list and passes it to the OnAdDislikedListener, and setDataList replaces the
 * list and refreshes the pager.
 */
package com.huawei.wallet.customview.servicecard.homebanner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ads.AdFeedbackListener;
import com.huawei.openalliance.ad.inter.data.FeedbackInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.util.BlurBitmapUtil;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every pager callback reads bannerList. setDataList replaces it and calls notifyDataSetChanged,
 * so the pager is told about the new list.
 */
public class HomeBannerAdapter extends HwPagerAdapter {
    /**
     * Width-to-height ratio below which an ad picture gets the blurred backdrop in loadPpsImage.
     */
    public static final double aspectRatioLimit = 2.3d;
    /**
     * Radius passed to BlurBitmapUtil.stackBlur when building that backdrop.
     */
    public static final int blurRadius = 100;
    public static final int cornerRadiusDp = 12;
    public static final String logTag = "HomeBannerAdapter";
    /**
     * Ad sign value for which setAdMessage shows the ad label and wires the feedback menu; any
     * other value hides both.
     */
    public static final String adSignAdvertisement = "2";
    public OnServiceCardClickListener clickListener;
    /**
     * Stays null until setConfiguration is called. It is passed to UiUtil in updateLayoutFlags and
     * in both width helpers.
     */
    public Configuration configuration;
    public Context context;
    /**
     * Read by applyTopMargin at the moment each page view is built.
     */
    public boolean hasTopMargin;
    /**
     * Set only by updateLayoutFlags; getPageWidth uses these three flags to choose a column rule.
     */
    public boolean isPhoneLayout;
    public boolean isTabletThreeColumn;
    public boolean isTabletTwoColumn;
    /**
     * Horizontal padding in pixels, subtracted twice from the screen width by the width helpers; 0
     * until setLayoutSpacing is called.
     */
    public int padding;
    /**
     * Last column count used by pageWidth. It keeps its previous value, initially 0, whenever
     * getPageWidth takes another branch.
     */
    public int pageColumns;
    public List<CardBannerBean> bannerList;
    public boolean showShadow;
    /**
     * Corner radius in dp, converted to pixels each time a rounded-corner request is built; 0
     * until setLayoutSpacing is called.
     */
    public int cornerRadius;
    public OnHomeBannerExposeListener exposeListener;
    public OnAdDislikedListener dislikedListener;
    /**
     * Compared with "Home_Banner" and "Life_Banner" in isLoadPps, and appended to several log
     * lines.
     */
    public String bannerType;

    /**
     * Static forwarders that take the adapter as an argument and read or call its members
     * directly.
     */
    public static String getBannerType(HomeBannerAdapter adapter) {
        return adapter.bannerType;
    }

    public static Context getContext(HomeBannerAdapter adapter) {
        return adapter.context;
    }

    /**
     * Drops the beans whose ad id matches ppsId and hands the rest to the disliked listener, the
     * same way a dislike from the feedback menu does.
     */
    public static void deleteOnAdDisliked(HomeBannerAdapter adapter, String ppsId, String contentId) {
        adapter.removeAdAndRefresh(ppsId, contentId);
    }

    /**
     * Runs the same decode, blur and display steps as the download callback, for a file already on
     * disk.
     */
    public static void loadPpsPicture(HomeBannerAdapter adapter, String filePath, HwImageView hwImageView, HwImageView hdImageView, RequestOptions requestOptions) {
        adapter.loadPpsImage(filePath, hwImageView, hdImageView, requestOptions);
    }

    /**
     * Layout flags are computed here, before setConfiguration can run, so UiUtil receives a null
     * configuration. Calling setConfiguration later does not recompute them unless
     * updateLayoutFlags runs again.
     */
    public HomeBannerAdapter(Context context, List<CardBannerBean> bannerList, boolean hasTopMargin, boolean showShadow, String bannerType) {
        this.context = context;
        this.bannerList = bannerList;
        this.hasTopMargin = hasTopMargin;
        this.showShadow = showShadow;
        this.bannerType = bannerType;
        updateLayoutFlags();
    }

    /**
     * The chained constructors add the exposure listener, then the dislike listener, on top of the
     * base setup.
     */
    public HomeBannerAdapter(Context context, List<CardBannerBean> bannerList, boolean hasTopMargin, boolean showShadow, String bannerType, OnHomeBannerExposeListener listener) {
        this(context, bannerList, hasTopMargin, showShadow, bannerType);
        this.exposeListener = listener;
    }

    public HomeBannerAdapter(Context context, List<CardBannerBean> bannerList, boolean hasTopMargin, boolean showShadow, String bannerType, OnHomeBannerExposeListener listener, OnAdDislikedListener dislikedListener) {
        this(context, bannerList, hasTopMargin, showShadow, bannerType, listener);
        this.dislikedListener = dislikedListener;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Both values are read later: the corner radius when image requests are built, the padding
     * when page widths are computed.
     */
    public void setLayoutSpacing(int cornerRadius, int padding) {
        this.padding = padding;
        this.cornerRadius = cornerRadius;
    }

    /**
     * Stores the given list reference rather than a copy, so later changes to that list object are
     * seen by getCount and instantiateItem.
     */
    public void setDataList(List<CardBannerBean> dataList, boolean hasTopMargin) {
        LogC.infoWithFlag(logTag, "setDataList", false);
        this.bannerList = dataList;
        this.hasTopMargin = hasTopMargin;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages; a null list throws here.
        return this.bannerList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // Branch order matters: the two-column rule is tested first, then the three-column rule,
        // then the under-filled rule. A three-column tablet with 3 items fails both column rules,
        // because it needs more than 3, and gets underFilledPageWidth(3). A phone with 2 items
        // gets underFilledPageWidth(2), and a single item always gets the default width.
        if (ListUtils.isEmpty(this.bannerList)) {
            return super.getPageWidth(position);
        }
        Context context = this.context;
        // In a free-form window, or when the wallet takes less than a third of the screen, each
        // page keeps the default width.
        if ((context instanceof Activity) && (UiUtil.isFreeFormWindow((Activity) context) || UiUtil.isWalletLessThanOneThirdScreen((Activity) this.context))) {
            return super.getPageWidth(position);
        }
        // The bitwise | on booleans evaluates every operand but gives the same result as ||.
        if (this.bannerList.size() > 2 && (this.isPhoneLayout | this.isTabletTwoColumn)) {
            return pageWidth(2);
        }
        if (this.bannerList.size() > 3 && this.isTabletThreeColumn) {
            return pageWidth(3);
        }
        if (this.bannerList.size() > 1 && ((this.isPhoneLayout | this.isTabletTwoColumn) | this.isTabletThreeColumn)) {
            return underFilledPageWidth(this.bannerList.size());
        }
        return super.getPageWidth(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes only what instantiateItem added; the null key returned for an empty list fails
        // the instanceof check and is skipped.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An empty list yields a null page key, and nothing is added to the container.
        if (ListUtils.isEmpty(this.bannerList)) {
            return null;
        }
        CardBannerBean bean = this.bannerList.get(position);
        View view = null;
        LogC.infoWithFlag(logTag, "getRequestType ：" + bean.getRequestType(), false);
        // Request type 1 goes to the ad builders; every other value builds a service card.
        if (bean.getRequestType() != 1) {
            view = createServiceCardView(bean, position);
        } else {
            view = createPPSView(bean);
        }
        // The view is added to the container and returned as its own key, which isViewFromObject
        // relies on.
        container.addView(view);
        return view;
    }

    public final View createServiceCardView(final CardBannerBean cardBannerBean, int position) {
        LogC.infoWithFlag(logTag, "createServiceCardView position = " + position, false);
        View cardView = LayoutInflater.from(this.context).inflate(R.layout.layout_servicecard_banner_item, null);
        View relaCardView = cardView.findViewById(R.id.service_card_root_view);
        // Accessibility text falls back in order: screen-read tips, then the redirect name, then
        // the shared promotion string resource.
        if (!TextUtils.isEmpty(cardBannerBean.getScreenReadTips())) {
            relaCardView.setContentDescription(cardBannerBean.getScreenReadTips());
        } else {
            String name = cardBannerBean.getRedirectName();
            String defaultName = ResourceUtil.getString17("hw_search_promotion_global");
            if (TextUtils.isEmpty(name)) {
                name = defaultName;
            }
            relaCardView.setContentDescription(name);
        }
        HwImageView picBgImage = (HwImageView) relaCardView.findViewById(R.id.bg_img);
        HwImageView picImage = (HwImageView) relaCardView.findViewById(R.id.left_img);
        ImageView shadowImg = (ImageView) cardView.findViewById(R.id.shadow_img);
        // applyTopMargin changes nothing unless the background image has RelativeLayout params.
        applyTopMargin(picBgImage);
        // Placeholder, fallback and error all use one theme-dependent drawable, so a missing or
        // failed image still leaves the card's background.
        int radius = UiUtil.dpToPx(this.context, (float) cornerRadius);
        int defResId = R.drawable.shape_life_banner_default_white_background;
        if (ThemeUtil.isDarkTheme(this.context)) {
            defResId = R.drawable.shape_life_banner_default_black_background;
        }
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(defResId).fallback(defResId).error(defResId);
        // An empty background URL skips the load and leaves the image view as inflated. An empty
        // left URL hides the left image instead.
        if (!TextUtils.isEmpty(cardBannerBean.getPicUrl())) {
            WalletImageLoader.loadImage(new WalletImageRequest(false, "HomeBannerAdapter_createServiceCardView_bg_img", this.context, picBgImage).setUrl(cardBannerBean.getPicUrl()).setRequestOptions(requestOptions));
        }
        if (!TextUtils.isEmpty(cardBannerBean.getPicLeftUrl())) {
            picImage.setVisibility(View.VISIBLE);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "HomeBannerAdapter_createServiceCardView_left_img", this.context, picImage).setUrl(cardBannerBean.getPicLeftUrl()).setRequestOptions(requestOptions));
        } else {
            picImage.setVisibility(View.GONE);
        }
        // Clicks go through onCardClicked, which reads clickListener at click time, so a listener
        // set after the page was built still receives them.
        relaCardView.setOnClickListener(view -> onCardClicked(cardBannerBean, view));
        FrameLayout.LayoutParams relaCardViewLayoutParams = (FrameLayout.LayoutParams) relaCardView.getLayoutParams();
        // With the shadow shown, the card gets 12dp of bottom margin to leave room for the shadow
        // image; without it the margin is zero.
        if (this.showShadow) {
            shadowImg.setVisibility(View.VISIBLE);
            relaCardViewLayoutParams.bottomMargin = UiUtil.dpToPx(this.context, 12.0f);
        } else {
            shadowImg.setVisibility(View.GONE);
            relaCardViewLayoutParams.bottomMargin = 0;
        }
        // The exposure callback fires each time this page view is built, with the freshly inflated
        // view, before instantiateItem adds it to the container.
        OnHomeBannerExposeListener onHomeBannerExposeListener = this.exposeListener;
        if (onHomeBannerExposeListener != null) {
            onHomeBannerExposeListener.onBannerExposed(cardView, cardBannerBean, position);
        }
        return cardView;
    }

    public final View createPPSView(CardBannerBean cardBannerBean) {
        LogC.infoWithFlag(logTag, "createPPSView", false);
        // Type 2 builds the text ad; every other type builds the picture ad.
        if (cardBannerBean.getType() != 2) {
            return createPPSPictureView(cardBannerBean);
        }
        return createPPSTextView(cardBannerBean);
    }

    public final View createPPSPictureView(CardBannerBean cardBannerBean) {
        LogC.infoWithFlag(logTag, "createPPSPictureView ppsId: " + cardBannerBean.getAdId(), false);
        INativeAd iNativeAd = cardBannerBean.getNativeAd();
        String ppsId = cardBannerBean.getAdId();
        View ppsAdView = LayoutInflater.from(this.context).inflate(R.layout.layout_pps_picture_banner_item, null);
        View view = ppsAdView.findViewById(R.id.ad_ppsNative);
        // The content description comes from the same promotion string used as the service card
        // fallback, looked up here by resource name.
        int resId = this.context.getResources().getIdentifier("hw_search_promotion_global", "string", this.context.getPackageName());
        view.setContentDescription(this.context.getString(resId));
        HwImageView hwImageView = (HwImageView) view.findViewById(R.id.ad_pic);
        HwImageView hdImageView = (HwImageView) view.findViewById(R.id.ad_pic_center);
        ImageView shadowImg = (ImageView) ppsAdView.findViewById(R.id.shadow_img);
        // Top margin and shadow margin follow the same rules as the service card, applied to the
        // ad picture and the PPSNativeView.
        applyTopMargin(hwImageView);
        FrameLayout.LayoutParams ppsLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (this.showShadow) {
            shadowImg.setVisibility(View.VISIBLE);
            ppsLayoutParams.bottomMargin = UiUtil.dpToPx(this.context, 12.0f);
        } else {
            shadowImg.setVisibility(View.GONE);
            ppsLayoutParams.bottomMargin = 0;
        }
        // A missing or invalid ad removes any earlier registration and shows the default ad
        // background instead of images, sign and label.
        if (iNativeAd == null || !iNativeAd.isValid()) {
            if (view instanceof PPSNativeView) {
                ((PPSNativeView) view).unregister();
            }
            view.setBackgroundResource(R.drawable.ad_wallet_pic_default);
        } else {
            String contentId = iNativeAd.getContentId();
            LogC.infoWithFlag(logTag, "createPPSPictureView contentId: " + contentId, false);
            List<ImageInfo> imageList = iNativeAd.getImageInfos();
            // loadAdImages reads the first image entry, so it is only called when the list has at
            // least one.
            if (imageList != null && !imageList.isEmpty()) {
                loadAdImages(cardBannerBean, hwImageView, hdImageView);
            }
            // The ad is registered with the SDK view before the sign, label and feedback controls
            // are configured.
            if (view instanceof PPSNativeView) {
                PPSNativeView ppsNativeView = (PPSNativeView) view;
                ppsNativeView.register(iNativeAd);
                setAdMessage(ppsAdView, ppsNativeView, iNativeAd, ppsId, contentId);
            }
        }
        return ppsAdView;
    }

    /**
     * Precondition: the bean's native ad has at least one ImageInfo; only the first is used.
     */
    public final void loadAdImages(CardBannerBean cardBannerBean, HwImageView hwImageView, HwImageView hdImageView) {
        ImageInfo imageInfo = cardBannerBean.getNativeAd().getImageInfos().get(0);
        int radius = UiUtil.dpToPx(this.context, (float) cornerRadius);
        int defResId = R.drawable.shape_life_banner_default_white_background;
        if (ThemeUtil.isDarkTheme(this.context)) {
            defResId = R.drawable.shape_life_banner_default_black_background;
        }
        RequestOptions requestOptions = new RequestOptions();
        // High priority, rounded corners and the theme placeholder are shared by both load paths
        // below.
        RequestOptions requestOptions2 = RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(defResId).fallback(defResId).error(defResId).priority(Priority.HIGH);
        // For the matching home or life banner ad, the image is downloaded in a pooled background
        // task and decoded locally so a blurred backdrop can be added. Every other ad loads its
        // URL straight into the main image view.
        if (isLoadPps(cardBannerBean.getAdId())) {
            LogC.info(logTag, "haveNativeAd isLoadPps mType = " + this.bannerType);
            ThreadPoolFactory.executeByType(10010, logTag, "haveNativeAd",
                    () -> downloadAndLoadPps(imageInfo, hwImageView, hdImageView, requestOptions2));
            return;
        }
        WalletImageLoader.loadImage(new WalletImageRequest(false, "HomeBannerAdapter_haveNativeAd_ad_pic", this.context, hwImageView).setUrl(imageInfo.getUrl()).setRequestOptions(requestOptions2));
    }

    public final View createPPSTextView(CardBannerBean cardBannerBean) {
        LogC.infoWithFlag(logTag, "createPPSTextView", false);
        INativeAd iNativeAd = cardBannerBean.getNativeAd();
        View ppsAdView = LayoutInflater.from(this.context).inflate(R.layout.layout_pps_text_banner_item, null);
        int resId = this.context.getResources().getIdentifier("hw_search_promotion_global", "string", this.context.getPackageName());
        ppsAdView.setContentDescription(this.context.getString(resId));
        View linAdLayout = ppsAdView.findViewById(R.id.ad_layout);
        ImageView imgError = (ImageView) ppsAdView.findViewById(R.id.ad_error_tips);
        // An invalid ad hides the text layout and shows the error image. A valid ad does the
        // reverse and is registered when the root view is a PPSNativeView.
        if (iNativeAd == null || !iNativeAd.isValid()) {
            if (ppsAdView instanceof PPSNativeView) {
                ((PPSNativeView) ppsAdView).unregister();
            }
            linAdLayout.setVisibility(View.GONE);
            imgError.setVisibility(View.VISIBLE);
        } else {
            linAdLayout.setVisibility(View.VISIBLE);
            imgError.setVisibility(View.GONE);
            if (ppsAdView instanceof PPSNativeView) {
                ((PPSNativeView) ppsAdView).register(iNativeAd);
            }
        }
        return ppsAdView;
    }

    /**
     * True only for two pairings: the home banner type with the main banner tag, and the life
     * banner type with the life banner tag. Any other type, including null, gives false.
     */
    public final boolean isLoadPps(String adId) {
        if (TextUtils.equals(this.bannerType, "Home_Banner") && TextUtils.equals(adId, HomeBannerUtil.getMainBannerTag())) {
            LogC.info(logTag, "isLoadPps Home_Banner adId equals true");
            return true;
        } else if (!TextUtils.equals(this.bannerType, "Life_Banner") || !TextUtils.equals(adId, HomeBannerUtil.getLifeBannerTag())) {
            return false;
        } else {
            LogC.info(logTag, "isLoadPps Life_Banner adId equals true");
            return true;
        }
    }

    /**
     * Downloads the image to a file through HwGlideUtil. On success the callback resolves the
     * canonical path and hands it to loadPpsImage; on failure the callback does nothing and the
     * image views are left untouched.
     */
    public final void downloadAndLoadPps(ImageInfo imageInfo, final HwImageView hwImageView, final HwImageView hdImageView, final RequestOptions requestOptions) {
        HwGlideUtil.downloadImageFile(this.context, imageInfo.getUrl(), new HwGlideUtil.DownloadCallBack() {
            @Override
            public void onDownloadSuccess(File file) {
                String filePath = "";
                try {
                    filePath = file.getCanonicalPath();
                } catch (IOException e) {
                    Log.e(HomeBannerAdapter.logTag, "haveNativeAd pps get file.getCanonicalPath() error " + HomeBannerAdapter.this.bannerType);
                }
                // A canonical-path failure leaves filePath empty, so the load stops here.
                if (TextUtils.isEmpty(filePath)) {
                    Log.i(HomeBannerAdapter.logTag, "haveNativeAd pps path is null " + HomeBannerAdapter.this.bannerType);
                    return;
                }
                HomeBannerAdapter.this.loadPpsImage(filePath, hwImageView, hdImageView, requestOptions);
            }

            @Override
            public void onDownloadFailed() {
            }
        });
    }

    public final void loadPpsImage(final String filePath, final HwImageView hwImageView, final HwImageView hdImageView, final RequestOptions requestOptions) {
        Bitmap applyBmp = null;
        // The first decode reads only the bounds so UiUtil can choose a sample size; the second
        // decode uses that size to keep the bitmap small.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = UiUtil.calculateInSampleSize(this.context, options);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            LogC.e(logTag, "loadPps.has error");
            bitmap = null;
        }
        if (bitmap == null) {
            LogC.e(logTag, "loadPps.Bitmap is null");
            return;
        }
        // Width over height picks the layout. For example, 1000x500 gives 2.0, below the 2.3
        // limit, so it gets the blurred backdrop plus a centred sharp copy; 1200x400 gives 3.0 and
        // is loaded plainly.
        double bitmapRate = (((double) bitmap.getWidth()) * 1.0d) / ((double) bitmap.getHeight());
        if (bitmapRate < aspectRatioLimit) {
            try {
                applyBmp = BlurBitmapUtil.stackBlur(bitmap, blurRadius);
            } catch (OutOfMemoryError e2) {
                LogC.errorWithFlagRaw(logTag, "haveNativeAd loadPPS: blurByGauss OutOfMemoryError ", false);
            }
            final Bitmap blurredBitmap = applyBmp;
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If blurring ran out of memory, the code falls back to a plain rounded load
                    // of the file into the main image.
                    if (blurredBitmap == null) {
                        LogC.info(HomeBannerAdapter.logTag, "haveNativeAd loadPPS: gaosi is not show because OutOfMemoryError " + HomeBannerAdapter.this.bannerType);
                        WalletImageLoader.loadImage(new WalletImageRequest(false, "HomeBannerAdapter_loadPps_ad_pic", HomeBannerAdapter.this.context, hwImageView).setUrl(filePath).setRequestOptions(requestOptions));
                        return;
                    }
                    LogC.info(HomeBannerAdapter.logTag, "haveNativeAd loadPPS: gaosi is show " + HomeBannerAdapter.this.bannerType);
                    // On success the blurred bitmap fills the main view with the rounded options,
                    // and the unblurred file is shown in the centre view, which is made visible
                    // here.
                    hdImageView.setVisibility(View.VISIBLE);
                    HwGlideUtil.loadImageWithOptions(HomeBannerAdapter.this.context.getApplicationContext(), blurredBitmap, hwImageView, requestOptions);
                    WalletImageLoader.loadImage(new WalletImageRequest(false, "HomeBannerAdapter_loadPps_ad_pic_center", HomeBannerAdapter.this.context, hdImageView).setUrl(filePath));
                }
            });
            return;
        }
        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogC.info(HomeBannerAdapter.logTag, "haveNativeAd loadPPS: it is not 1080*607 picture" + HomeBannerAdapter.this.bannerType);
                WalletImageLoader.loadImage(new WalletImageRequest(false, "HomeBannerAdapter_loadPps_ad_pic", HomeBannerAdapter.this.context, hwImageView).setUrl(filePath).setRequestOptions(requestOptions));
            }
        });
    }

    /**
     * Sign and label are set independently: the sign row shows only for the advertisement value,
     * and the label shows whenever the ad supplies one.
     */
    public final void setAdMessage(View ppsNativeLayout, final PPSNativeView ppsNativeView, INativeAd iNativeAd, final String ppsId, final String contentId) {
        LogC.infoWithFlag(logTag, "setAdMessage", false);
        TextView adSignText = (TextView) ppsNativeLayout.findViewById(R.id.ad_sign_text);
        View adSignTextAndFeedback = (LinearLayout) ppsNativeLayout.findViewById(R.id.ad_sign_text_and_feedback);
        String adSign = iNativeAd.getAdSign();
        if (!TextUtils.isEmpty(adSign)) {
            // Only this branch wires the feedback menu, so ads with any other sign get no feedback
            // click handling.
            if (adSignAdvertisement.equals(adSign)) {
                adSignText.setText("广告");
                adSignText.setVisibility(View.VISIBLE);
                adSignTextAndFeedback.setVisibility(View.VISIBLE);
                setFeedbackInfoList(ppsNativeLayout, ppsNativeView, iNativeAd, ppsId, contentId);
            } else {
                adSignText.setVisibility(View.GONE);
                adSignTextAndFeedback.setVisibility(View.GONE);
            }
        } else {
            adSignText.setVisibility(View.GONE);
            adSignTextAndFeedback.setVisibility(View.GONE);
        }
        TextView adLabelText = (TextView) ppsNativeLayout.findViewById(R.id.ad_lable_text);
        String adLabel = iNativeAd.getLabel();
        if (!TextUtils.isEmpty(adLabel)) {
            adLabelText.setText(adLabel);
            adLabelText.setVisibility(View.VISIBLE);
        } else {
            adLabelText.setVisibility(View.GONE);
        }
        LogC.infoWithFlag(logTag, "homepage banner message: adSign = " + adSign + ", adLabel = " + adLabel, false);
    }

    /**
     * Hides the arrow and returns when the ad offers no feedback options. Otherwise the sign row
     * opens the SDK feedback menu anchored to the arrow, and the result is handled by the listener
     * below.
     */
    public final void setFeedbackInfoList(View ppsNativeLayout, final PPSNativeView ppsNativeView, INativeAd iNativeAd, final String ppsId, final String contentId) {
        final ImageView imgFeedback = (ImageView) ppsNativeLayout.findViewById(R.id.ad_feedback_arrow);
        View adSignTextAndFeedback = (LinearLayout) ppsNativeLayout.findViewById(R.id.ad_sign_text_and_feedback);
        List<FeedbackInfo> feedbackInfoList = iNativeAd.getFeedbackInfoList();
        int feedbackInfoListSize = 0;
        if (!ListUtils.isEmpty(feedbackInfoList)) {
            feedbackInfoListSize = feedbackInfoList.size();
        }
        LogC.infoWithFlag(logTag, "setFeedbackInfoList ppsId|contentId|feedbackInfoListSize: " + ppsId + "|" + contentId + "|" + feedbackInfoListSize, false);
        if (feedbackInfoListSize <= 0) {
            imgFeedback.setVisibility(View.GONE);
            return;
        }
        imgFeedback.setVisibility(View.VISIBLE);
        adSignTextAndFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogC.infoWithFlag(HomeBannerAdapter.logTag, "setFeedbackInfoList onClick ppsId|contentId: " + ppsId + "|" + contentId, false);
                // Rapid repeat taps are logged and dropped, but the click is still reported to
                // ViewClickInstrumentation on both paths.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    LogC.infoWithFlag(HomeBannerAdapter.logTag, "setFeedbackInfoList onClick too fast ppsId|contentId: " + ppsId + "|" + contentId, false);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                ppsNativeView.showFeedback(imgFeedback);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        ppsNativeView.setAdFeedbackListener(new AdFeedbackListener() {
            @Override
            public void onAdLiked() {
                LogC.infoWithFlag(HomeBannerAdapter.logTag, "setFeedbackInfoList onAdLiked ppsId|contentId: " + ppsId + "|" + contentId, false);
            }

            @Override
            public void onAdDisliked() {
                LogC.infoWithFlag(HomeBannerAdapter.logTag, "setFeedbackInfoList onAdDisliked ppsId|contentId: " + ppsId + "|" + contentId, false);
                // A dislike removes every bean with this ad id from the list handed to the
                // disliked listener.
                HomeBannerAdapter.this.removeAdAndRefresh(ppsId, contentId);
            }

            @Override
            public void onAdFeedbackShowFailed() {
                LogC.infoWithFlag(HomeBannerAdapter.logTag, "setFeedbackInfoList onAdFeedbackShowFailed ppsId|contentId: " + ppsId + "|" + contentId, false);
            }
        });
    }

    /**
     * Builds a new list and leaves bannerList untouched. Beans whose ad id equals ppsId are
     * dropped, and since TextUtils.equals treats two nulls as equal, a null ppsId drops beans with
     * null ad ids. contentId is only logged.
     */
    public final void removeAdAndRefresh(String ppsId, String contentId) {
        List<CardBannerBean> exceptAdObject = new CopyOnWriteArrayList<>();
        for (CardBannerBean bannerBean : this.bannerList) {
            if (!TextUtils.equals(ppsId, bannerBean.getAdId())) {
                exceptAdObject.add(bannerBean);
            }
        }
        // If nothing remains or no listener is set, the reduced list is discarded and the pager
        // keeps its current pages.
        if (!ListUtils.isEmpty(exceptAdObject) && this.dislikedListener != null) {
            this.dislikedListener.onAdDisliked2(exceptAdObject, this.hasTopMargin);
        } else {
            LogC.infoWithFlag(logTag, "deleteOnAdDislikedAndRefresh isEmpty ppsId|contentId: " + ppsId + "|" + contentId, false);
        }
    }

    @HAInstrumented
    public final void onCardClicked(CardBannerBean cardBannerBean, View v) {
        // The listener is optional; the instrumentation call runs either way.
        if (this.clickListener != null) {
            this.clickListener.onCardClick(cardBannerBean);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public void setOnServiceCardClickListener(OnServiceCardClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * isPhoneLayout excludes pads. The two tablet flags compare the pad orientation with 2 and
     * with 1, so a single orientation value sets at most one of them.
     */
    public final void updateLayoutFlags() {
        this.isPhoneLayout = UiUtil.getScreenStatusByConfig2(this.context, this.configuration) == 1 && !UiUtil.isPad(this.context);
        this.isTabletTwoColumn = UiUtil.isPad(this.context) && UiUtil.getPadOrientation(this.context) == 2;
        this.isTabletThreeColumn = UiUtil.isPad(this.context) && UiUtil.getPadOrientation(this.context) == 1;
    }

    /**
     * Returns the page width as a fraction of the padded screen width, dividing by integers before
     * subtracting the gap, and records the column count. For a 1080px screen with 24px padding at
     * density 3, the usable width is 1032. Two columns give (516 - 48) / 1032 ≈ 0.454, and three
     * columns give (344 - 30) / 1032 ≈ 0.304.
     */
    public final float pageWidth(int columnCount) {
        int screenWidth = UiUtil.getScreenWidthByConfig(this.context, this.configuration) - (this.padding * 2);
        this.pageColumns = columnCount;
        if (columnCount == 3) {
            return ((float) ((screenWidth / columnCount) - UiUtil.dpToPx(this.context, 10.0f))) / ((float) screenWidth);
        }
        return ((float) ((screenWidth / columnCount) - UiUtil.dpToPx(this.context, 16.0f))) / ((float) screenWidth);
    }

    /**
     * Splits the padded width, less an 8dp gap, evenly among fewer items than a full row. With
     * 1032px usable at density 3 and 2 items, (1032 - 24) / 2 = 504, and 504 / 1032 ≈ 0.488.
     */
    public final float underFilledPageWidth(int itemCount) {
        int screenWidth = UiUtil.getScreenWidthByConfig(this.context, this.configuration) - (this.padding * 2);
        return ((float) ((screenWidth - UiUtil.dpToPx(this.context, 8.0f)) / itemCount)) / ((float) screenWidth);
    }

    /**
     * Sets an 8dp top margin when hasTopMargin is true and zero otherwise; views with any other
     * layout params type are left unchanged.
     */
    public final void applyTopMargin(ImageView cardImg) {
        if (cardImg.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams imgBgParams = (RelativeLayout.LayoutParams) cardImg.getLayoutParams();
            if (this.hasTopMargin) {
                imgBgParams.topMargin = UiUtil.dpToPx(this.context, 8.0f);
            } else {
                imgBgParams.topMargin = UiUtil.dpToPx(this.context, 0.0f);
            }
            cardImg.setLayoutParams(imgBgParams);
        }
    }

    /**
     * Returns the value left by the last pageWidth call, or 0 if it has not run.
     */
    public int getPageColumns() {
        return this.pageColumns;
    }

    /**
     * Receives the list without the disliked ad, together with the current top margin flag,
     * matching the arguments of setDataList.
     */
    public interface OnAdDislikedListener {
        void onAdDisliked2(List<CardBannerBean> list, boolean hasTopMargin);
    }

    /**
     * Called from createServiceCardView each time a service card page view is built.
     */
    public interface OnHomeBannerExposeListener {
        void onBannerExposed(View view, CardBannerBean cardBannerBean, int position);
    }

    /**
     * Called from onCardClicked with the bean of the clicked card.
     */
    public interface OnServiceCardClickListener {
        void onCardClick(CardBannerBean cardBannerBean);
    }
}
