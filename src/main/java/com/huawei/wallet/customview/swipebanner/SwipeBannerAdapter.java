/*
 * Builds one pager page per CardBannerBean for a swipeable banner and reports clicks and exposures
 * to analytics. instantiateItem passes each bean's request type to createServiceCardView, which
 * chooses between two layouts. Type 1 pages show an INativeAd registered on a PPSNativeView, with
 * a feedback panel, a click listener and an attach-state exposure listener. Other pages are
 * service cards: taps go to the OnServiceCardClickListener and exposure is reported as soon as the
 * page is built. Every page works on its own copy of the shared clickDotData map, and each page
 * stores its computed image height back into its bean for the host view to read.
 */
package com.huawei.wallet.customview.swipebanner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ads.AdFeedbackListener;
import com.huawei.openalliance.ad.inter.data.FeedbackInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.pps.PPSExposureDotListener;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Pages are the views themselves: instantiateItem returns the inflated view and isViewFromObject
 * compares by identity.
 */
public class SwipeBannerAdapter extends HwPagerAdapter {
    public static final String TAG = "SwipeBannerAdapter";

    public static final int DEFAULT_CORNER_SIZE = 16;

    /**
     * Value of getIsShowAd() that shows the tips label on service-card pages; any other value,
     * null included, hides it, because TextUtils.equals accepts nulls.
     */
    public static final String VALUE_SHOW_AD = "1";

    public Context context;

    public List<CardBannerBean> cardBannerBeans;

    /**
     * Base analytics fields shared by all pages; when null, no native-ad click listener, exposure
     * listener or service-card exposure report is set up.
     */
    public HashMap<String, String> clickDotData;

    public String clickEventKey;

    /**
     * Gates both exposure paths: addExposureListener reports under this key, while reportExposure
     * only checks that it is non-empty and then reports under its own fixed event name.
     */
    public String exposureEventKey;

    public OnAdDislikedListener adDislikedListener;

    public OnServiceCardClickListener serviceCardClickListener;

    /**
     * Leaves adDislikedListener null, so a dislike from the feedback panel is only logged. The
     * list is kept by reference, not copied.
     */
    public SwipeBannerAdapter(Context context,
            List<CardBannerBean> cardBannerBeans,
            HashMap<String, String> dotData,
            String clickEventKey, String exposureEventKey) {
        this.context = context;
        this.cardBannerBeans = cardBannerBeans;
        this.clickDotData = dotData;
        this.clickEventKey = clickEventKey;
        this.exposureEventKey = exposureEventKey;
    }

    public SwipeBannerAdapter(Context context, List<CardBannerBean> cardBannerBeans, HashMap<String, String> dotData,
            String clickEventKey, String exposureEventKey, OnAdDislikedListener adDislikedListener) {
        this.context = context;
        this.cardBannerBeans = cardBannerBeans;
        this.clickDotData = dotData;
        this.clickEventKey = clickEventKey;
        this.exposureEventKey = exposureEventKey;
        this.adDislikedListener = adDislikedListener;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // An empty or null list builds no page and returns null; destroyItem later ignores that
        // non-View object.
        if (ListUtils.isEmpty(cardBannerBeans)) {
            return null;
        }
        // position indexes the list directly, so the list must not shrink between getCount and
        // this call.
        CardBannerBean cardBannerBean = cardBannerBeans.get(position);
        LogC.infoWithFlag(TAG, "getRequestType: " + cardBannerBean.getRequestType(), false);
        View view = createServiceCardView(cardBannerBean.getRequestType(), position, cardBannerBean);
        container.addView(view);
        return view;
    }

    /**
     * Request type 1 takes the label, title, first image and feedback from the bean's INativeAd.
     * Any other type uses the bean's own adSource, adTitle, picUrl and isShowAd fields. The view
     * is inflated without a parent; instantiateItem attaches it to the container.
     */
    public final View createServiceCardView(int getRequestTypePPSperation, int position, CardBannerBean cardBannerBean) {
        LogC.infoWithFlag(TAG, "createServiceCardView position = " + position, false);
        View serviceCardView;
        if (getRequestTypePPSperation == 1) {
            serviceCardView = LayoutInflater.from(context).inflate(R.layout.pps_ad_item_native_big_img, null);
        } else {
            serviceCardView = LayoutInflater.from(context).inflate(R.layout.service_card_ad_item_native_big_img,
                    null);
        }
        TextView textViewSource = serviceCardView.findViewById(R.id.ad_native_big_source_text);
        TextView textViewTips = serviceCardView.findViewById(R.id.ad_native_big_tips_text);
        TextView textViewTitle = serviceCardView.findViewById(R.id.ad_native_big_title_text);
        CardImage imageViewImg = serviceCardView.findViewById(R.id.ad_native_big_img);

        if (getRequestTypePPSperation == 1) {
            if (cardBannerBean.getNativeAd() != null) {
                textViewSource.setText(cardBannerBean.getNativeAd().getLabel());
            }
        } else {
            textViewSource.setText(cardBannerBean.getAdSource());
        }

        //(广告标签，服务卡使用广告位字段控制)
        if (getRequestTypePPSperation != 1) {
            if (TextUtils.equals(cardBannerBean.getIsShowAd(), VALUE_SHOW_AD)) {
                textViewTips.setVisibility(View.VISIBLE);
            } else {
                textViewTips.setVisibility(View.GONE);
            }
        }

        if (getRequestTypePPSperation == 1) {
            if (cardBannerBean.getNativeAd() != null) {
                textViewTitle.setText(cardBannerBean.getNativeAd().getTitle());
            }
        } else {
            textViewTitle.setText(cardBannerBean.getAdTitle());
        }

        imageViewImg.setCornerSize(DEFAULT_CORNER_SIZE);
        // -1 is MATCH_PARENT, so the image spans the page width while its height comes from
        // calculateAdHeight.
        imageViewImg.getLayoutParams().width = -1;
        imageViewImg.getLayoutParams().height = calculateAdHeight();
        if(getRequestTypePPSperation == 1) {
            // Unlike the label and title steps above, this path requires a non-null native ad with
            // at least one ImageInfo.
            List<ImageInfo> imageInfoList = cardBannerBean.getNativeAd().getImageInfos();
            loadImage(context, imageViewImg, imageInfoList.get(0).getUrl());
        } else {
            loadImage(context, imageViewImg, cardBannerBean.getPicUrl());
        }
        if (getRequestTypePPSperation == 1) {
            // The ad is registered on the native view before setFeedbackInfo and bindNativeAd
            // attach their listeners to that same view.
            PPSNativeView nativeView = serviceCardView.findViewById(R.id.ad_native_big_root_layout);
            nativeView.register(cardBannerBean.getNativeAd());
            setFeedbackInfo(serviceCardView, nativeView, cardBannerBean.getNativeAd(), cardBannerBean.getAdId(),
                    cardBannerBean.getNativeAd().getContentId());
            bindNativeAd(serviceCardView, nativeView, cardBannerBean);
        } else {
            bindServiceCardClick(serviceCardView, cardBannerBean);
        }
        // Elder mode replaces the layout's text sizes with fixed 8, 12 and 14 dip.
        if (DisplayUtil.isElderModeEnabled(context)) {
            textViewTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0f);
            textViewSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);

        }
        // SwipeBannerView reads this cached height when a page is selected, sizing the pager
        // without recomputing it.
        updateCacheSwipeAdHeight(cardBannerBean);
        return serviceCardView;
    }
    /**
     * Static accessor for a given adapter's dislike listener.
     */
    public static OnAdDislikedListener getAdDislikedListener(
            SwipeBannerAdapter swipeBannerAdapter) {
        return swipeBannerAdapter.adDislikedListener;
    }

    public final void updateCacheSwipeAdHeight(CardBannerBean cardBannerBean) {
        int height = calculateAdHeight();
        cardBannerBean.setCacheSwipeAdHeight(height);
    }

    // Scales the 296:166 design ratio to the width left after all side margins
    public final int calculateAdHeight() {
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
        int width = ScreenUtil.getScreenWidth(context);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.common_166dp);
        int originWidth = context.getResources().getDimensionPixelOffset(R.dimen.common_296dp);
        int safeSideDistance = UiUtil.getSafeSideDistance();
        int actualMargin = getSideMarginPx();
        // Example at 3x density: width 1080, safe side 0, margin 48, side margin 36 gives
        // realWidth = 1080 - 0 - 96 - 72 = 912.
        int realWidth = width - 2 * safeSideDistance - 2 * margin - 2 * actualMargin;
        // Multiplying before dividing keeps precision, and the integer division then truncates:
        // with 166dp = 498 and 296dp = 888, 912 * 498 / 888 = 511.
        return realWidth * height / originWidth;
    }

    /**
     * Skips the load only when the context is an Activity that is null or destroyed; any other
     * context always proceeds. The same default drawable covers the placeholder, fallback (null
     * url) and error states.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        if (context instanceof Activity) {
            if (isActivityDestroyed((Activity) context)) {
                LogC.infoWithFlag(TAG, "PPS_AD loadAd downloadPic but activity is destroy", false);
                return;
            }
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.servicecard_default_image)
                .fallback(R.drawable.servicecard_default_image)
                .error(R.drawable.servicecard_default_image);

        WalletImageLoader.loadImage(new WalletImageRequest(false, "swipe-banner", context, imageView).setUrl(url).setRequestOptions(options));
    }

    /**
     * Reads resources from the application-wide BaseCommonContext, not the adapter's context.
     * Screen status 2 selects margin_l, any other status wallet_master_display_5, and the int cast
     * drops fractional pixels.
     */
    public final int getSideMarginPx() {
        Context context = BaseCommonContext.getContext();
        float margin = UiUtil.getScreenStatus(context) == 2
                ? context.getResources().getDimension(R.dimen.margin_l)
                : context.getResources().getDimension(R.dimen.wallet_master_display_5);
        return (int) margin;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    @HAInstrumented
    public final void onCardClick(CardBannerBean cardBannerBean, View view) {
        if (serviceCardClickListener != null) {
            serviceCardClickListener.onServiceCardClick(cardBannerBean);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Called only for type 1 pages, so getNativeAd() is non-null here. The click listener needs
     * both a click key and clickDotData. The exposure listener is attached even when click
     * tracking is off, because it checks its own key.
     */
    public final void bindNativeAd(View serviceCardView, PPSNativeView nativeView, CardBannerBean cardBannerBean) {

        if (!TextUtils.isEmpty(clickEventKey) && clickDotData != null) {
            // Each page's click listener holds its own copy of the caller's map with its creative
            // type.
            HashMap<String, String> pageDotData = new HashMap<>(clickDotData);
            pageDotData.put("creativeType", String.valueOf(cardBannerBean.getNativeAd().getCreativeType()));
            setNativeAdClickListener(context, clickEventKey, pageDotData, nativeView);
        }
        addExposureListener(serviceCardView, cardBannerBean);
    }

    public final void bindServiceCardClick(View view, CardBannerBean cardBannerBean) {
        // The lambda captures this page's bean, so each page reports its own card.
        view.setOnClickListener(view1 -> onCardClick(cardBannerBean, view1));
        // Service-card exposure is sent when the page is built, not on attach as for native-ad
        // pages.
        reportExposure(cardBannerBean);
    }

    public final void setNativeAdClickListener(Context context, String clickEventKey,
            HashMap<String, String> dotData, PPSNativeView nativeView) {
        // Each page's listener keeps the map passed in, which bindNativeAd creates fresh for that
        // page.
        nativeView.setOnNativeAdClickListener(view -> reportAdClick(dotData, clickEventKey, context, view));
    }

    /**
     * Serializes the map to a JSON string for the legacy event, then asks ScreenUtil to dismiss
     * the keyguard for the context.
     */
    public static void reportAdClick(HashMap clickDotData, String clickEventKey, Context context, View view) {
        WalletHiAnalytics.reportBaseEventLegacy(0, clickEventKey, new JSONObject(clickDotData).toString());
        ScreenUtil.requestDismissKeyguard(context);
    }

    public final void addExposureListener(View serviceCardView, CardBannerBean cardBannerBean) {
        if (!TextUtils.isEmpty(exposureEventKey) && clickDotData != null) {
            HashMap<String, String> hashMap = new HashMap<>(clickDotData);
            // A missing ad id is sent as an empty string, so the adId key is always present.
            hashMap.put("adId", TextUtils.isEmpty(cardBannerBean.getAdId()) ? "" : cardBannerBean.getAdId());
            if (cardBannerBean.getNativeAd() != null) {
                hashMap.put("creativeType", String.valueOf(cardBannerBean.getNativeAd().getCreativeType()));
            }
            // The PPSExposureDotListener receives this page's attach and detach callbacks,
            // together with the event key and this page's own map.
            serviceCardView.addOnAttachStateChangeListener(
                    new PPSExposureDotListener(serviceCardView, exposureEventKey, hashMap));
        }
    }

    public void setOnServiceCardClickListener(OnServiceCardClickListener listener) {
        this.serviceCardClickListener = listener;
    }

    public final void reportExposure(CardBannerBean cardBannerBean) {
        if (!TextUtils.isEmpty(exposureEventKey) && clickDotData != null) {
            HashMap<String, String> hashMap = new HashMap<>(clickDotData);
            // The copy lets the service and cardType keys be dropped here without affecting the
            // shared map or other pages.
            hashMap.remove("service"); // 移除插卡下标
            hashMap.remove("cardType"); // 插卡封面类型
            hashMap.put("adId", TextUtils.isEmpty(cardBannerBean.getAdId()) ? "" : cardBannerBean.getAdId());
            if (cardBannerBean.getNativeAd() != null) {
                hashMap.put("creativeType", String.valueOf(cardBannerBean.getNativeAd().getCreativeType()));
            }
            WalletHiAnalytics.reportBaseEventLegacy(0, "wallet_swipecard_servicecard_ad_exposure",
                    new JSONObject(hashMap).toString());
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The type check skips the null that instantiateItem returns for an empty list.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Reads the current list, which setDataList replaces by reference.
        return cardBannerBeans.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so each
        // page is rebuilt from the new list.
        return POSITION_NONE;
    }

    public void setDataList(List<CardBannerBean> list, boolean isSuccess) {
        LogC.infoWithFlag(TAG, "setDataList", false);
        this.cardBannerBeans = list;
        notifyDataSetChanged();
    }


    public interface OnServiceCardClickListener {
        void onServiceCardClick(CardBannerBean cardBannerBean);
    }

    public interface OnBannerItemShowListener {
        void onBannerShown();

        void onBannerItemShown(BaseServiceCardBean singleBannerBean, int sizeIndex);
    }

    public interface OnAdDislikedListener {
        void onAdDisliked3();
    }

    /**
     * With no feedback entries the arrow is hidden and no listeners are set. Otherwise a tap on
     * the tips-and-feedback container opens the PPS feedback panel anchored at the arrow. A
     * dislike is forwarded to adDislikedListener, which SwipeBannerView uses to hide the whole
     * banner.
     */
    private void setFeedbackInfo(View serviceCardView, PPSNativeView nativeView, INativeAd nativeAd, String ppsId,
            String contentId) {
        ImageView imageViewFeedbackArrow = serviceCardView.findViewById(R.id.ad_feedback_arrow);
        LinearLayout linearLayout = serviceCardView.findViewById(R.id.ad_native_big_tips_text_and_feedback);
        List<FeedbackInfo> feedbackInfoList = nativeAd.getFeedbackInfoList();
        // A null list counts as size 0, so the size check below never dereferences it.
        int feedbackInfoListSize = ListUtils.isEmpty(feedbackInfoList) ? 0 : feedbackInfoList.size();

        LogC.infoWithFlag(TAG,
                "setFeedbackInfoList ppsId|contentId|feedbackInfoListSize: " + ppsId + "|" + contentId + "|" + feedbackInfoListSize,
                false);
        if (feedbackInfoListSize <= 0) {
            imageViewFeedbackArrow.setVisibility(View.GONE);
        } else {
            imageViewFeedbackArrow.setVisibility(View.VISIBLE);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    LogC.infoWithFlag(TAG,
                            "setFeedbackInfoList onClick ppsId|contentId: " + ppsId + "|" + contentId,
                            false);
                    // A repeat tap reported by isDoubleClick does not open the panel, but the
                    // click is still passed to instrumentation before returning.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        LogC.infoWithFlag(TAG,
                                "setFeedbackInfoList onClick too fast ppsId|contentId: " + ppsId + "|" + contentId,
                                false);
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    nativeView.showFeedback(imageViewFeedbackArrow);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            nativeView.setAdFeedbackListener(new AdFeedbackListener() {
                @Override
                public void onAdLiked() {
                    LogC.infoWithFlag(TAG,
                            "setFeedbackInfoList onAdLiked ppsId|contentId: " + ppsId + "|" + contentId,
                            false);
                }

                @Override
                public void onAdDisliked() {
                    LogC.infoWithFlag(TAG,
                            "setFeedbackInfoList onAdDisliked ppsId|contentId: " + ppsId + "|" + contentId,
                            false);
                    if (adDislikedListener != null) {
                        adDislikedListener.onAdDisliked3();
                    }

                }

                @Override
                public void onAdFeedbackShowFailed() {
                    LogC.infoWithFlag(TAG, "setFeedbackInfoList onAdFeedbackShowFailed ppsId|contentId: " + ppsId + "|" + contentId,
                            false);
                }
            });
        }
    }
}
