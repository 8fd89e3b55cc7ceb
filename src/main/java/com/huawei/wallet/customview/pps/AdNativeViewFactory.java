/*
 * Builds PPS native ad views in three layouts: big image, small image and three images. Each
 * create method inflates its layout with no parent, registers the INativeAd with the PPSNativeView
 * root, fills the title and label, then sizes and rounds the CardImage views and loads their
 * images through loadImage. When an event id is given, creativeType is added to the caller's
 * params map and bindClickReport attaches a listener. On each ad click that listener sends the map
 * as JSON to WalletHiAnalytics and asks ScreenUtil to dismiss the keyguard. loadImage skips a
 * destroyed Activity and shows a default image while loading or on failure.
 */
package com.huawei.wallet.customview.pps;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.report.WalletHiAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AdNativeViewFactory {

    public static final String TAG = "AdNativeViewFactory";

    /**
     * One corner value shared by every ad image in all three layouts.
     */
    public static final int CORNER_SIZE = 16;

    /**
     * Builds the native ad view with one big image.
     *
     * @param ad ad
     * @param context context
     * @param eventId event id for the click report, may be empty
     * @param params report parameters
     * @return View
     */
    public static View createBigImgView(INativeAd ad, Context context, String eventId,
        HashMap<String, String> params) {
        View adPicBigView = LayoutInflater.from(context).inflate(R.layout.pps_ad_item_native_big_img,
            null);
        PPSNativeView adPicNativeView = adPicBigView.findViewById(
            R.id.ad_native_big_root_layout);
        adPicNativeView.register(ad);
        TextView adTitleText = adPicBigView.findViewById(R.id.ad_native_big_title_text);
        CardImage adPicBigImg = adPicBigView.findViewById(R.id.ad_native_big_img);
        TextView adSourceText = adPicBigView.findViewById(R.id.ad_native_big_source_text);
        adPicBigImg.setCornerSize(CORNER_SIZE);

        adTitleText.setText(ad.getTitle());
        adSourceText.setText(ad.getLabel());
        List<ImageInfo> imgs = ad.getImageInfos();
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
        // Width is the screen less four common margins. For example, a 1080 px screen with a 48 px
        // margin gives 1080 - 192 = 888 px.
        int bigImgWidth =
            ScreenUtil.getScreenWidth(context) - margin * 4;
        // Multiplying before dividing keeps integer precision and keeps a 296:166 shape. At
        // density 3, 166dp is 498 and 296dp is 888, so 888 * 498 / 888 = 498 px.
        int bigImgHeight = bigImgWidth * context.getResources().getDimensionPixelOffset(
            R.dimen.common_166dp) / context.getResources().getDimensionPixelOffset(
            R.dimen.common_296dp);

        // The view itself is MATCH_PARENT wide, and bigImgWidth only drives the height. The
        // 296:166 shape therefore matches only when the parent gives that same width.
        adPicBigImg.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        adPicBigImg.getLayoutParams().height = bigImgHeight;
        // Only the first image info is shown, so getImageInfos must hold at least one entry here.
        loadImage(context, adPicBigImg, imgs.get(0).getUrl());

        // Here both the event id and params are checked. With an empty id or a null map, no click
        // listener is attached.
        if (!TextUtils.isEmpty(eventId) && params != null) {
            params.put("creativeType", String.valueOf(ad.getCreativeType()));
            bindClickReport(context, eventId, params, adPicNativeView);
        }
        return adPicBigView;
    }

    /**
     * Builds the native ad view with one small image.
     *
     * @param ad ad
     * @param context context
     * @param eventId event id for the click report, may be empty
     * @param params report parameters
     * @return View
     */
    public static View createSmallImgView(INativeAd ad, Context context, String eventId,
        HashMap<String, String> params) {
        View adPicSmallView = LayoutInflater.from(context).inflate(R.layout.pps_ad_item_native_small_img,
            null);
        PPSNativeView adPicNativeView = adPicSmallView.findViewById(
            R.id.ad_native_small_root_layout);
        adPicNativeView.register(ad);
        TextView adTitleText = adPicSmallView.findViewById(R.id.ad_native_small_title_text);
        CardImage adPicSmallImg = adPicSmallView.findViewById(R.id.ad_native_small_image);
        TextView adSourceText = adPicSmallView.findViewById(R.id.ad_native_small_source_text);
        adPicSmallImg.setCornerSize(CORNER_SIZE);

        adTitleText.setText(ad.getTitle());
        adSourceText.setText(ad.getLabel());
        List<ImageInfo> imgs = ad.getImageInfos();
        // Fixed 96dp by 64dp thumbnail, unlike the screen-derived size of the big layout.
        adPicSmallImg.getLayoutParams().width =
            context.getResources().getDimensionPixelOffset(R.dimen.common_96dp);
        adPicSmallImg.getLayoutParams().height =
            context.getResources().getDimensionPixelOffset(R.dimen.common_64dp);
        loadImage(context, adPicSmallImg, imgs.get(0).getUrl());

        // Only the event id is checked here, so params must be non-null whenever an event id is
        // passed.
        if (!TextUtils.isEmpty(eventId)) {
            params.put("creativeType", String.valueOf(ad.getCreativeType()));
            bindClickReport(context, eventId, params, adPicNativeView);
        }
        return adPicSmallView;
    }

    /**
     * Builds the native ad view with three images.
     *
     * @param ad ad
     * @param context context
     * @param eventId event id for the click report, may be empty
     * @param params report parameters
     * @return View
     */
    public static View createThreeImgView(INativeAd ad, Context context, String eventId,
        HashMap<String, String> params) {
        View adPicThreeImgView = LayoutInflater.from(context).inflate(R.layout.pps_ad_item_native_three_img,
            null);
        PPSNativeView adPicNativeView = adPicThreeImgView.findViewById(R.id.ad_native_three_root_layout);
        adPicNativeView.register(ad);
        TextView adTitleText = adPicThreeImgView.findViewById(R.id.ad_native_three_title_text);
        TextView adSourceText = adPicThreeImgView.findViewById(R.id.ad_native_three_source_text);
        CardImage adPicThreeImg0 = adPicThreeImgView.findViewById(R.id.ad_native_three_img0);
        adPicThreeImg0.setCornerSize(CORNER_SIZE);
        CardImage adPicThreeImg1 = adPicThreeImgView.findViewById(R.id.ad_native_three_img1);
        adPicThreeImg1.setCornerSize(CORNER_SIZE);
        CardImage adPicThreeImg2 = adPicThreeImgView.findViewById(R.id.ad_native_three_img2);
        adPicThreeImg2.setCornerSize(CORNER_SIZE);
        adTitleText.setText(ad.getTitle());
        adSourceText.setText(ad.getLabel());
        // Clicks are meant to come from the three images. The root is made unclickable, and the ad
        // is registered a second time with the images as the clickable views.
        adPicNativeView.setClickable(false);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adPicThreeImg0);
        clickableViews.add(adPicThreeImg1);
        clickableViews.add(adPicThreeImg2);
        adPicNativeView.register(ad, clickableViews);

        List<ImageInfo> imgs = ad.getImageInfos();
        // A null list or fewer than three image infos is logged, and none of the three slots is
        // loaded; there is no partial load.
        if (imgs == null || imgs.size() < 3) {
            LogC.info(TAG, "imgs is illegal");
        } else {
            loadImage(context, adPicThreeImg0, imgs.get(0).getUrl());
            loadImage(context, adPicThreeImg1, imgs.get(1).getUrl());
            loadImage(context, adPicThreeImg2, imgs.get(2).getUrl());
        }

        if (!TextUtils.isEmpty(eventId)) {
            params.put("creativeType", String.valueOf(ad.getCreativeType()));
            bindClickReport(context, eventId, params, adPicNativeView);
        }
        return adPicThreeImgView;
    }

    public static void loadImage(Context context, ImageView view, String url) {
        // Only an Activity context is checked. Any other context goes straight to Glide.
        if (context instanceof Activity) {
            if (isActivityDestroyed((Activity) context)) {
                LogC.infoWithFlag(TAG, "PPS_AD loadAd downloadPic but activity is destroy", false);
                return;
            }
        }
        // servicecard_default_image is shown while loading, for a null url, and on failure.
        RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.servicecard_default_image)
            .fallback(R.drawable.servicecard_default_image)
            .error(R.drawable.servicecard_default_image);

        // Glide facts relied on here: DiskCacheStrategy.RESOURCE caches the decoded, transformed
        // image rather than the source data. clearOnDetach clears the request when the view leaves
        // its window.
        Glide.with(context)
            .applyDefaultRequestOptions(options)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .listener(new RequestListener<Drawable>() {
                // Returning false lets Glide go on to show the error drawable; this callback only
                // logs.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                    Target<Drawable> target, boolean isFirstResource) {
                    LogC.infoWithFlag(TAG, "PPS_AD loadAd onLoadFailed.", false);
                    return false;
                }

                // Returning false lets Glide set the loaded drawable on the view as usual.
                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                    Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    LogC.infoWithFlag(TAG, "PPS_AD loadAd onResourceReady.", false);
                    return false;
                }
            })
            .into(view)
            .clearOnDetach();
    }

    /**
     * A null activity also counts as destroyed.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * The params map is turned into a JSONObject, and its string is sent under eventId with 0 as
     * the first argument. The keyguard request follows each reported click.
     */
    public static void reportClick(HashMap params, String eventId, Context context, View view) {
        JSONObject object = new JSONObject(params);
        WalletHiAnalytics.reportBaseEventLegacy(0, eventId, object.toString());

        ScreenUtil.requestDismissKeyguard(context);
    }

    public static void bindClickReport(Context context, String eventId,
        HashMap<String, String> params,
        PPSNativeView nativeView) {
        // The listener holds the caller's map rather than a snapshot, so any later change to that
        // map shows up in the JSON sent at click time.
        nativeView.setOnNativeAdClickListener((clickedView) -> {
            reportClick(params, eventId, context, clickedView);
        });
    }

}
