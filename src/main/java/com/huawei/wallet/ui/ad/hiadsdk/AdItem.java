/*
 * Wraps one native ad with its display type and turns it into a View. createViewWithListener picks
 * a text layout for any type other than TYPE_PIC, or a picture layout sized from the screen whose
 * image Glide loads, with progress kept in an AdItemPicBean and reported to an AdAllReadyListener.
 * A valid ad is registered with the layout when it is a PPSNativeView. equals and hashCode compare
 * type, description and first image URL, and toJson and fromJson round-trip the item through
 * INativeAd.Converter.
 */
package com.huawei.wallet.ui.ad.hiadsdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.ui.ad.view.AdAllReadyListener;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdItem implements Serializable {

    private static final long serialVersionUID = -6154591385949613738L;

    public static final String KEY_TYPE = "type";

    public static final String KEY_NATIVE_AD = "nativeAd";

    public static final String TAG = "AdItem";

    public static final String SIGN_AD = "2";

    /**
     * Reference ratio for the phone layout: image height is width × 500 / 1248.
     */
    public static final int REF_IMAGE_WIDTH = 1248;

    public static final int REF_IMAGE_HEIGHT = 500;

    /**
     * Passed to the UiUtil screen-size helpers; stays null unless setConfiguration is called.
     */
    public Configuration configuration = null;

    public int adType;

    public INativeAd nativeAd;

    /**
     * Handed to CardImage.setCornerSize in buildPicView; 4 unless setCornerSize changes it.
     */
    public int cornerSize = 4;

    public AdItem() {
    }

    public AdItem(int adType, INativeAd nativeAd) {
        this.adType = adType;
        this.nativeAd = nativeAd;
    }

    /**
     * Loads picBean's URL into imageView at the bean's size. A null context or a destroyed
     * activity returns without touching the bean. Otherwise the state becomes 1 before the request
     * and 2 or 3 when Glide reports success or failure, and the listener receives that state.
     */
    public static void loadAdImage(Context context, ImageView imageView, AdItemPicBean picBean, AdAllReadyListener adAllReadyListener) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (isActivityDestroyed(activity)) {
                return;
            }
        }
        // 加载中
        picBean.setState(1);
        // Placeholder 0 shows nothing while loading; a null URL gets the fallback and a failed
        // load the error drawable, both the default ad picture.
        RequestOptions options = new RequestOptions()
                .placeholder(0)
                .fallback(com.huawei.base.R.drawable.ad_wallet_pic_default)
                .error(com.huawei.base.R.drawable.ad_wallet_pic_default);
        options = options.override(picBean.getWidth(), picBean.getHeight());
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.skipMemoryCache(false);
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(picBean.getUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogC.infoWithFlag(TAG, "onResourceReady", false);
                        // 加载成功
                        picBean.setState(2);
                        if (adAllReadyListener != null) {
                            adAllReadyListener.onAdAllReady(picBean.getState());
                        }
                        // Returning false lets Glide go on to set the loaded or error drawable on
                        // the view; the same holds in onLoadFailed.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogC.infoWithFlag(TAG, "onLoadFailed GlideException", false);
                        // 加载失败
                        picBean.setState(3);
                        if (adAllReadyListener != null) {
                            adAllReadyListener.onAdAllReady(picBean.getState());
                        }
                        return false;
                    }
                })
                .into(imageView)
                .clearOnDetach();
    }

    /**
     * A null activity is treated like a destroyed one.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        if (activity != null && !activity.isDestroyed()) {
            return false;
        }
        LogC.error(TAG, "activity is destroy");
        return true;
    }

    /**
     * Registers only when the view is a PPSNativeView and the item holds a non-null, valid ad.
     */
    public static void registerNativeView(View nativeView, AdItem item) {
        if (nativeView == null || !(nativeView instanceof PPSNativeView) || item == null) {
            return;
        }
        INativeAd ad = item.getNativeAd();
        if (ad == null || !ad.isValid()) {
            return;
        }
        if (nativeView instanceof PPSNativeView) {
            ((PPSNativeView) nativeView).register(ad);
        }
    }

    /**
     * Inflates the picture layout, sizes the image, then loads the first image of a valid ad and
     * shows its sign; an invalid ad instead unregisters the view and shows the default picture as
     * background. The width and height arguments serve only as the image size in the non-phone
     * branch when the ad has no image info.
     */
    public final View buildPicView(final Context context, LayoutInflater inflater, final int width, final int height, final AdAllReadyListener adAllReadyListener) {
        View adView = inflater.inflate(com.huawei.base.R.layout.ad_wallet_pic, null);
        final CardImage admIcon = (CardImage) adView.findViewById(com.huawei.base.R.id.ad_pic);
        admIcon.setCornerSize(cornerSize);
        int imageHeight;
        int imageWidth;
        int tmpWidth;
        int tmpHeight;
        int screenHeight = UiUtil.getScreenHeightByConfig(context, configuration);
        int screenWidth = UiUtil.getScreenWidthByConfig(context, configuration);
        // The shorter screen side, so phone sizing is the same in both orientations.
        int realWidth = screenWidth <= screenHeight ? screenWidth : screenHeight;
        boolean phone = (UiUtil.getScreenHeightWithConfig(context, configuration) == 1
                || context.getResources().getBoolean(com.huawei.base.R.bool.IsSupportOrientation)) ? true : false;
        if (!phone) {
            admIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Non-phone: screen width less 32dp of margin, height keeping the ad image's ratio.
            // E.g. width 2000 and 32dp = 64px give 1936, and a 1248×500 image gives 500 × 1936 /
            // 1248 = 775 after integer division.
            tmpWidth = screenWidth - UiUtil.convertDpToPx(context, 16 * 2f);
            int picWidth = width;
            int picHeight = height;
            if (this.nativeAd != null && this.nativeAd.isValid() && this.nativeAd.getImageInfos() != null && this.nativeAd.getImageInfos().size() > 0) {
                List<ImageInfo> infoList = this.nativeAd.getImageInfos();
                picWidth = infoList.get(0).getWidth();
                picHeight = infoList.get(0).getHeight();
            }
            tmpHeight = picHeight * tmpWidth / picWidth;
        } else {
            admIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            // Phone: half the shorter side plus 24dp, height at 1248:500. E.g. 1080 with 24dp =
            // 72px gives 612, and 612 × 500 / 1248 = 245.
            tmpWidth = (realWidth / 2) + UiUtil.convertDpToPx(context, 24f);
            tmpHeight = tmpWidth * REF_IMAGE_HEIGHT / REF_IMAGE_WIDTH;
        }
        imageWidth = tmpWidth;
        imageHeight = tmpHeight;
        LogC.infoWithFlag(TAG, "AdItem constructAdPic width " + width + " height " + height + " tempWidth " + tmpWidth + " tempHeight " + tmpHeight, false);
        admIcon.getLayoutParams().width = imageWidth;
        admIcon.getLayoutParams().height = imageHeight;
        View adLayout = adView.findViewById(com.huawei.base.R.id.ad_layout);
        adLayout.setVisibility(View.VISIBLE);
        if (nativeAd != null && nativeAd.isValid()) {
            List<ImageInfo> picList = nativeAd.getImageInfos();
            if (picList != null && !picList.isEmpty()) {
                ImageInfo info = nativeAd.getImageInfos().get(0);
                AdItemPicBean picBean = new AdItemPicBean();
                picBean.setContext(context);
                picBean.setHeight(imageHeight);
                picBean.setWidth(imageWidth);
                picBean.setUrl(info.getUrl());
                // The bean is kept as the view's tag under the ad_pic id, so code holding the view
                // can read its URL, size and load state.
                admIcon.setTag(com.huawei.base.R.id.ad_pic, picBean);
                loadAdImage(context, admIcon, picBean, adAllReadyListener);
            }
            if (adView instanceof PPSNativeView) {
                ((PPSNativeView) adView).register(nativeAd);
            }
            // Only valid ads reach bindAdSign, which reads the sign and label from nativeAd.
            bindAdSign(adView);
        } else {
            if (adView instanceof PPSNativeView) {
                ((PPSNativeView) adView).unregister();
            }
            adLayout.setBackgroundResource(com.huawei.base.R.drawable.ad_wallet_pic_default);
        }
        return adView;
    }

    /**
     * Shows the text layout and registers a valid ad, or hides it and shows the error tip for an
     * invalid one; width and height are not used.
     */
    public final View buildTextView(Context context, LayoutInflater inflater, int width, int height) {
        View adView = inflater.inflate(com.huawei.base.R.layout.ad_wallet_text, null);
        View adLayout = adView.findViewById(com.huawei.base.R.id.ad_layout);
        ImageView errorView = (ImageView) adView.findViewById(com.huawei.base.R.id.ad_error_tips);
        if ((nativeAd != null) && (nativeAd.isValid())) {
            adLayout.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            if (adView instanceof PPSNativeView) {
                ((PPSNativeView) adView).register(nativeAd);
            }
        } else {
            if (adView instanceof PPSNativeView) {
                ((PPSNativeView) adView).unregister();
            }
            adLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
        return adView;
    }

    public View createView(Context context, LayoutInflater inflater, int width, int height) {
        return createViewWithListener(context, inflater, width, height, null);
    }

    public View createViewWithListener(Context context, LayoutInflater inflater, int width, int height, AdAllReadyListener adAllReadyListener) {
        View view = null;
        if (adType != AdConstants.TYPE_PIC) {
            view = buildTextView(context, inflater, width, height);
            if (adAllReadyListener != null) {
                // The text layout has nothing to load, so it reports 2 at once, the value a
                // finished picture load reports.
                adAllReadyListener.onAdAllReady(2);
            }
        } else {
            view = buildPicView(context, inflater, width, height, adAllReadyListener);
        }
        return view;
    }

    /**
     * Items are equal only when both hold a native ad and share a type, and then either both are
     * text ads with the same non-empty description or both are picture ads with the same non-null
     * first image URL; an item without a native ad is not equal even to itself.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof AdItem)) {
            return false;
        }
        AdItem otherIm = (AdItem) other;
        if ((otherIm.getNativeAd() == null) || (nativeAd == null)) {
            return false;
        }
        if (adType != otherIm.getAdType()) {
            return false;
        }
        if ((adType == AdConstants.TYPE_TEXT) && !TextUtils.isEmpty(nativeAd.getDescription())) {
            if (nativeAd.getDescription().equals(otherIm.nativeAd.getDescription())) {
                return true;
            }
        }
        if (adType == AdConstants.TYPE_PIC) {
            List<ImageInfo> imageInfos = nativeAd.getImageInfos();
            if ((imageInfos != null) && !imageInfos.isEmpty()) {
                ImageInfo imageInfo = imageInfos.get(0);
                String pic = imageInfo.getUrl();
                imageInfos = otherIm.nativeAd.getImageInfos();
                if ((imageInfos != null) && !imageInfos.isEmpty()) {
                    imageInfo = imageInfos.get(0);
                    String otherPic = imageInfo.getUrl();
                    if (pic != null && pic.equals(otherPic)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A missing "type" gives 0 through optInt and a missing "nativeAd" passes "" to the converter;
     * a null object leaves the item unchanged.
     */
    public void fromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        adType = jsonObj.optInt(KEY_TYPE);
        nativeAd = INativeAd.Converter.deserialization(jsonObj.optString(KEY_NATIVE_AD));
    }

    public INativeAd getNativeAd() {
        return nativeAd;
    }

    public int getAdType() {
        return adType;
    }

    @Override
    public int hashCode() {
        // Builds a key from type, description and first image URL, e.g. type 1, description "d",
        // URL "u" give "1du".hashCode(); a null description appears as "null", and nativeAd must
        // be non-null.
        String key = String.valueOf(adType) + nativeAd.getDescription();
        List<ImageInfo> imageInfoList = nativeAd.getImageInfos();
        if ((imageInfoList != null) && !imageInfoList.isEmpty()) {
            ImageInfo imageInfo = nativeAd.getImageInfos().get(0);
            String picUrl = imageInfo.getUrl();
            key += picUrl;
        }
        return key.hashCode();
    }

    /**
     * 加载广告标识等文字消息
     */
    public final void bindAdSign(View adView) {
        // The sign view gets fixed text only when getAdSign equals SIGN_AD, the label view shows
        // getLabel when it is non-empty, and each is hidden otherwise.
        TextView adSignView = adView.findViewById(com.huawei.base.R.id.ad_sign_text);
        String adSign = nativeAd.getAdSign();
        if (!TextUtils.isEmpty(adSign)) {
            if (SIGN_AD.equals(adSign)) {
                adSignView.setText("广告");
                adSignView.setVisibility(View.VISIBLE);
            } else {
                adSignView.setVisibility(View.GONE);
            }
        } else {
            adSignView.setVisibility(View.GONE);
        }

        TextView adLabelView = adView.findViewById(com.huawei.base.R.id.ad_lable_text);
        String adLabel = nativeAd.getLabel();
        if (!TextUtils.isEmpty(adLabel)) {
            adLabelView.setText(adLabel);
            adLabelView.setVisibility(View.VISIBLE);
        } else {
            adLabelView.setVisibility(View.GONE);
        }

        LogC.infoWithFlag(TAG, "homepage banner message: adSign = " + adSign + ", adLabel = " + adLabel, false);
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
    }

    public void setNativeAd(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public JSONObject toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(KEY_TYPE, adType);
            jsonObj.put(KEY_NATIVE_AD, INativeAd.Converter.serialization(nativeAd));
        } catch (JSONException e) {
            // On a failed put the caller gets null, not a partly filled object.
            jsonObj = null;
        }
        return jsonObj;
    }
}
