/*
 * Models one advertisement as a picture URL and a jump URL, and builds the view that shows the
 * picture. constructAdPic inflates the ad layout and sizes its container with setAdPicSize. The
 * container's width comes from getScreenWidthByConfig and its height from getViewHeight, using the
 * fixed 1248 by 416 banner ratio. It then loads getAdPicUrl into the rounded CardImage with a
 * default placeholder.
 */
package com.huawei.wallet.ui.ad.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AdInfo {
    /**
     * The constant pair sets the 1248 by 416 (3:1) aspect ratio; getViewHeight divides by
     * OVERSEA_BANNER_WIDTH, so it must stay non-zero.
     */
    private static final int OVERSEA_BANNER_HEIGHT = 416;

    private static final int OVERSEA_BANNER_WIDTH = 1248;

    private static final String TAG = "AdInfo";

    private String adPicUrl;

    private String jumpUrl;

    /**
     * Returns the picture width in pixels: screen width minus two 12dp side margins, halved after
     * another 8dp gap when two pictures share a row. If 12dp is 36px and 8dp is 24px on a 1080px
     * screen, that gives 1008 for one column and (1080 - 72 - 24) / 2 = 492 for two.
     */
    private int getScreenWidthByConfig(Context mContext) {
        int common_margin_12dp = UiUtil.dipToPx(mContext, 12.0f);
        int common_margin_8dp = (int) mContext.getResources().getDimension(R.dimen.common_margin_8dp);
        int screenWidth = com.huawei.wallet.customview.util.UiUtil.getScreenWidth(mContext, null);
        // Two pictures share the row on this screen type or on large screens
        return (com.huawei.wallet.customview.util.UiUtil.getScreenType(mContext, null) == 1 || com.huawei.wallet.customview.util.UiUtil.isLargeScreen(mContext)) ? ((screenWidth - (common_margin_12dp * 2)) - common_margin_8dp) / 2 : screenWidth - (common_margin_12dp * 2);
    }

    /**
     * Integer division truncates: width 1000 with 1248 by 416 gives 416000 / 1248 = 333, and width
     * 1008 gives exactly 336.
     */
    private int getViewHeight(int width, int widthAssign, int heightAssign) {
        return (width * heightAssign) / widthAssign;
    }

    private void setAdPicSize(RelativeLayout mLayout, Context context) {
        // The cast requires ad_layout to already carry RelativeLayout.LayoutParams, meaning it
        // must sit inside a RelativeLayout in the inflated layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayout.getLayoutParams();
        layoutParams.width = getScreenWidthByConfig(context);
        layoutParams.height = getViewHeight(layoutParams.width, OVERSEA_BANNER_WIDTH, OVERSEA_BANNER_HEIGHT);
        layoutParams.addRule(14);
        LogC.info(TAG, "setAdPicSize width # height : " + layoutParams.width + " # " + layoutParams.height);
        mLayout.setLayoutParams(layoutParams);
    }

    /**
     * Inflates with a null root, so the returned view has no parent and the caller must attach it.
     * The parameter i is only passed to setCornerSize.
     */
    public View constructAdPic(Context context, LayoutInflater inflater, int i) {
        View inflate = inflater.inflate(com.huawei.base.R.layout.ad_wallet_pic, null);
        RelativeLayout mLayout = inflate.findViewById(com.huawei.base.R.id.ad_layout);
        CardImage cardImage = inflate.findViewById(com.huawei.base.R.id.ad_pic);
        setAdPicSize(mLayout, context);
        cardImage.setCornerSize(i);
        // The URL is requested through HwGlideUtil and then through WalletImageLoader on the same
        // CardImage, both with ad_wallet_pic_default as placeholder.
        HwGlideUtil.loadImage(cardImage, com.huawei.base.R.drawable.ad_wallet_pic_default, getAdPicUrl(), 0);
        RequestOptions requestOptions = new RequestOptions().placeholder(com.huawei.base.R.drawable.ad_wallet_pic_default);
        WalletImageLoader.load(new WalletImageRequest("AdInfo_constructAdPic_ad_layout", context, cardImage).setUrl(getAdPicUrl()).setRequestOptions(requestOptions));
        inflate.findViewById(com.huawei.base.R.id.ad_layout).setVisibility(View.VISIBLE);
        return inflate;
    }

    public String getAdPicUrl() {
        return this.adPicUrl;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public void setAdPicUrl(String adPicUrl) {
        this.adPicUrl = adPicUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
