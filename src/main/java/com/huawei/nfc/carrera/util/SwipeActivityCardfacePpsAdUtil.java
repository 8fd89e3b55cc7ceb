/*
 * Shows a native ad on the swipe screen's card face and reports its click, exposure and close
 * events. showPpsAd checks its inputs and takes the first ad listed for the given ppsid. Only if
 * that ad is neither expired nor invalid does it call createNativeView, attach the close button
 * listener and report exposure. createNativeView sizes the container, inflates and registers the
 * ad view, starts the image load and attaches the click listener. loadAdImage's callbacks later
 * hide the container when the load fails, or reveal it and the close button when it succeeds.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.List;
import java.util.Map;

public class SwipeActivityCardfacePpsAdUtil {
    public static final String CLICK_EVENT_ID = "event_id_swipe_cardface_ad_click";

    public static final String CLOSE_CLICK_EVENT_ID = "event_id_swipe_cardface_ad_close_click";

    public static final String EXPOSURE_EVENT_ID = "event_id_swipe_cardface_ad_exposure";

    public static final String TAG = "SwipeActivityCardfacePpsAdUtil";

    /**
     * Sends two records under the click event id: a description carrying the ad id, then a
     * context-bound report with adId and the ad's creative type as parameters. It then asks for
     * the keyguard to be dismissed. iNativeAd must be non-null, since its creative type is read.
     */
    public static void reportAdClick(String str, Context context, INativeAd iNativeAd, View view) {
        String str2 = TAG;
        LogC.infoWithFlag(str2, "swipe cardface ad click", false);
        ReportUtil.newBuilder(CLICK_EVENT_ID).setDescription("swipe cardface ad is click & adId is " + str).commit();
        ReportUtil.newBuilder(CLICK_EVENT_ID).report().setContext(context).addParam("adId", str)
                .addParam("creativeType", String.valueOf(iNativeAd.getCreativeType())).commit();
        SwipeResultUtil.requestDismissKeyguard(context);
    }

    public static void setAdClickListener(Context context, INativeAd iNativeAd, String str, PPSNativeView pPSNativeView) {
        // The lambda captures the context, ad and ppsid, so every click on this view is reported
        // against the ad registered in createNativeView.
        pPSNativeView.setOnNativeAdClickListener(view -> reportAdClick(str, context, iNativeAd, view));
    }

    /**
     * Called from showPpsAd once the ad view has been built, so exposure is reported before the
     * image has finished loading.
     */
    public static void reportAdExposure(Context context, String str) {
        ReportUtil.newBuilder(EXPOSURE_EVENT_ID).setDescription("swipe cardface ad is exposure & ppsid is " + str).commit();
        ReportUtil.newBuilder(EXPOSURE_EVENT_ID).report().setContext(context).addParam("ppsid", str)
                .addParam("isExposure", "true").commit();
    }

    /**
     * Records the close tap twice, as a description and as a report with ppsid and closeAd=click.
     */
    public static void reportAdCloseClick(Context context, String str) {
        ReportUtil.newBuilder(CLOSE_CLICK_EVENT_ID).setDescription("swipe cardface ad close is click").commit();
        ReportUtil.newBuilder(CLOSE_CLICK_EVENT_ID).report().setContext(context).addParam("ppsid", str).addParam("closeAd", "click").commit();
    }

    /**
     * Each guard that fails logs and returns without touching the container view. A false result
     * from checkAdMap falls through silently, with nothing logged here.
     */
    public static void showPpsAd(Context context, Map<String, List<INativeAd>> map, String str, View view) {
        if (context == null) {
            LogC.error(TAG, "showPpsAd context is null");
        } else if (view == null) {
            LogC.error(TAG, "showPpsAd mCardfacePpsLayout is null");
        } else if (TextUtils.isEmpty(str)) {
            LogC.error(TAG, "showPpsAd requestPpsid is null");
        } else if (SwipeCardfacePpsAdUtil.checkAdMap(map)) {
            List<INativeAd> list = map.get(str);
            if (ListUtils.isEmpty(list)) {
                LogC.error(TAG, "showPpsAd nativeAdList is null");
                return;
            }
            // Only the first ad in the list is considered; any others are ignored.
            INativeAd iNativeAd = list.get(0);
            if (iNativeAd == null) {
                LogC.error(TAG, "showPpsAd nativeAd is null");
            } else if (iNativeAd.isExpired() || !iNativeAd.isValid()) {
                LogC.error(TAG, "showPpsAd, nativeAd is isValid false");
            } else {
                // The close button lives inside the container. It is passed on so the image-load
                // callback can set its visibility.
                HwImageView hwImageView = (HwImageView) view.findViewById(R.id.iv_cardface_close);
                createNativeView(context, iNativeAd, str, hwImageView, view);
                hwImageView.setOnClickListener(view2 -> onCloseClick(view, context, str, view2));
                reportAdExposure(context, str);
            }
        }
    }

    /**
     * Sizes the container from the first image's aspect ratio, then builds the ad view inside
     * linear_ad_container, replacing any earlier one.
     */
    public static void createNativeView(Context context, INativeAd iNativeAd, String str, HwImageView hwImageView, View view) {
        Resources resources = context.getResources();
        int i = R.dimen.card_result_195dp;
        int dimensionPixelSize = resources.getDimensionPixelSize(i);
        int dimensionPixelSize2 = context.getResources().getDimensionPixelSize(R.dimen.card_common_150dp);
        int dimensionPixelSize3 = context.getResources().getDimensionPixelSize(R.dimen.card_result_312dp);
        int dimensionPixelSize4 = context.getResources().getDimensionPixelSize(R.dimen.margin_xl);
        // With no image info, nothing is resized, inflated or registered.
        if (iNativeAd.getImageInfos() == null || iNativeAd.getImageInfos().isEmpty()) {
            LogC.info(TAG, "createNativeView nativeAd or nativeAd.getImageInfos is null");
            return;
        }
        int width = iNativeAd.getImageInfos().get(0).getWidth();
        int height = iNativeAd.getImageInfos().get(0).getHeight();
        // Scale the ad to the screen width, keeping its height within the card-face limit.
        int screenWidth = ScreenUtil.getScreenWidth(context) - (dimensionPixelSize4 * 2);
        // The height cap is 150/312 of the usable width. Example: if the dimensions resolve to
        // 195, 150 and 312 px and the usable width is 984, the cap is 147600/312 = 473. A 1000x400
        // image scales to 393600/1000 = 393, so the height is 393. The first image's width must be
        // nonzero, since it is a divisor.
        int i2 = (dimensionPixelSize2 * screenWidth) / dimensionPixelSize3;
        int min = Math.min(i2, (height * screenWidth) / width);
        // Puts the ad's bottom edge at 195/312 of the usable width. In the example, 191880/312 =
        // 615 and 615 - 393 = 222.
        int i3 = ((dimensionPixelSize * screenWidth) / dimensionPixelSize3) - min;
        String str2 = TAG;
        LogC.info(str2, "createNativeView newPpsAdWidth = " + screenWidth + " && newPpsAdHeight = " + min + " && newTopMagin = " + i3 + " && newMaxHeight = " + i2);
        // The cast requires the container's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = min;
        layoutParams.topMargin = i3;
        view.setLayoutParams(layoutParams);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_ad_container);
        // Inflated with a null root. The image's layout params come from its XML parent, which
        // must be a RelativeLayout for the cast below.
        View inflate = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.ad_item_native_cardface_img, null);
        PPSNativeView pPSNativeView = (PPSNativeView) inflate.findViewById(R.id.ad_root_cardface_layout);
        // Registering binds the ad to this view, so the ad SDK can handle its clicks and events.
        pPSNativeView.register(iNativeAd);
        String url = iNativeAd.getImageInfos().get(0).getUrl();
        HwImageView hwImageView2 = (HwImageView) inflate.findViewById(R.id.ad_img_cardface);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) hwImageView2.getLayoutParams();
        layoutParams2.width = screenWidth;
        layoutParams2.height = min;
        hwImageView2.setLayoutParams(layoutParams2);
        // The load is asynchronous, so its callbacks run after the view has been attached below.
        loadAdImage(context, hwImageView, url, hwImageView2, view);
        // Clearing first means a repeated call replaces the previous ad instead of stacking a
        // second one.
        linearLayout.removeAllViews();
        linearLayout.addView(inflate);
        setAdClickListener(context, iNativeAd, str, pPSNativeView);
    }

    /**
     * hwImageView is the close button and hwImageView2 is the image target. The image gets 20dp
     * rounded corners on all four sides. Both callbacks return false, so Glide still applies its
     * normal result to the target.
     */
    public static void loadAdImage(Context context, HwImageView hwImageView, String str, HwImageView hwImageView2, View view) {
        float dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.commen_margin_20dp);
        RoundCornerTransform roundCornerTransform = new RoundCornerTransform(context, dimensionPixelSize);
        roundCornerTransform.setCornerFlags(true, true, true, true);
        WalletImageLoader.loadImage(new WalletImageRequest("SwipeActivity_card_face_pps_ad_img", context, hwImageView2).setUrl(str).setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(roundCornerTransform)).setListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                LogC.error(SwipeActivityCardfacePpsAdUtil.TAG, "createNativeView onLoadFailed...");
                View layoutView = view;
                if (layoutView != null) {
                    // 8 is View.GONE: a failed image hides the whole ad container.
                    layoutView.setVisibility(8);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                LogC.info(SwipeActivityCardfacePpsAdUtil.TAG, "createNativeView onResourceReady...");
                // When ads are disabled, a loaded image leaves the container and close button as
                // they were.
                if (SwipeCardfacePpsAdUtil.getAdEnabled()) {
                    LogC.info(SwipeActivityCardfacePpsAdUtil.TAG, "createNativeView onResourceReady anim end!");
                    View layoutView = view;
                    if (layoutView != null) {
                        // 0 is View.VISIBLE. The close button is then shown or hidden according to
                        // needShowCardfaceAdClose.
                        layoutView.setVisibility(0);
                    }
                    View view2 = hwImageView;
                    if (view2 != null) {
                        view2.setVisibility(SwipeCardfacePpsAdUtil.needShowCardfaceAdClose(context) ? 0 : 8);
                    }
                }
                return false;
            }
        }));
    }

    /**
     * Hides the container, stores the current time under sp_key_close_click_time and reports the
     * close. clickOnView then forwards the tap to the analytics click instrumentation.
     */
    @HAInstrumented
    public static void onCloseClick(View view, Context context, String str, View view2) {
        LogC.info(TAG, "showPpsAd ivClose click");
        view.setVisibility(8);
        long currentTimeMillis = System.currentTimeMillis();
        UserCenterCommonBasePreferences.getInstance(context).putLong("sp_key_close_click_time", currentTimeMillis);
        reportAdCloseClick(context, str);
        ViewClickInstrumentation.clickOnView(view2);
    }
}
