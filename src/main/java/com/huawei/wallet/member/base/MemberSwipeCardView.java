/*
 * Builds a member card tile by inflating its layout into this LinearLayout and keeping references
 * to the background image, logo and two text lines. Setters fill in the text directly. Images are
 * loaded from URLs through WalletImageLoader, but only when the view's context is an Activity that
 * is neither finishing nor destroyed. recycle drops the background image reference.
 */
package com.huawei.wallet.member.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletGlideOptionsUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class MemberSwipeCardView extends LinearLayout {
    public static final String TAG = "MemberSwipeCardView";

    /**
     * Kept for image loading. A URL is only loaded when this context is an Activity.
     */
    public Context context;

    public RoundCornersImageView rootImage;

    public ImageView logoView;

    public TextView mainInfoView;

    public TextView subInfoView;

    public MemberSwipeCardView(Context context) {
        super(context);
        this.context = context;

        // Passing this as root attaches the inflated layout to this view, so the returned rootView
        // is this view itself.
        View rootView = View.inflate(context, R.layout.view_card_swipe_maket_membership_layout, this);
        this.rootImage = rootView.findViewById(R.id.iv_swipe_market_root_img);
        // The round border is turned off here. Corner rounding for a loaded background comes from
        // the request options in setBackgroundImage.
        this.rootImage.setShowRoundBound(false);

        this.logoView = rootView.findViewById(R.id.iv_swipe_market_logo);
        this.mainInfoView = rootView.findViewById(R.id.tv_swipe_market_main_info);
        this.subInfoView = rootView.findViewById(R.id.tv_swipe_market_sub_info);
    }

    /**
     * Returns true for a null activity, or for one that is finishing or destroyed. Image loads are
     * skipped in any of these cases.
     */
    public boolean isActivityGone(Activity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            return false;
        }
        LogC.infoWithFlag(TAG, "isDestroy true", false);
        return true;
    }

    /**
     * After recycle, rootImage is null, so a later setBackgroundImage would hand a null target to
     * the image request.
     */
    public void recycle() {
        LogC.infoWithFlag(TAG, "recycle", false);
        if (rootImage != null) {
            rootImage.setBackground(null);
            rootImage = null;
        }
    }

    public void setBackgroundImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            LogC.error(TAG, "setBackgroundImage, imgUrl is empty");
            return;
        }
        if (this.context == null) {
            LogC.error(TAG, "setBackgroundImage, mContext is null");
            return;
        }
        // The image request needs an Activity. A view built from an application or wrapper context
        // never loads a background.
        if (!(this.context instanceof Activity)) {
            LogC.error(TAG, "setBackgroundImage, is not activity");
            return;
        }
        Activity activity = (Activity) this.context;
        if (isActivityGone(activity)) {
            return;
        }
        // The second argument is a fixed request tag. The options round the loaded image's corners
        // with a radius of 24.
        WalletImageLoader.loadImage(new WalletImageRequest(true,
                        "MemberSwipeCardView_setBackgroundImage_iv_swipe_market_root_img",
                        activity, rootImage)
                .setUrl(imgUrl)
                .setRequestOptions(WalletGlideOptionsUtil.getRoundedCornersOptions(this.context, 24.0F)));
    }

    public void setCardName(String cardName) {
        LogC.info(TAG, "setCardName");
        this.mainInfoView.setText(cardName);
    }

    public void setCardSubName(String cardSubName) {
        LogC.info(TAG, "setCardSubName");
        this.subInfoView.setText(cardSubName);
    }

    public void setLogo(int resId) {
        // Android never assigns resource id 0, so 0 is treated as "no logo" and the current
        // drawable is kept.
        if (resId == 0) {
            LogC.error(TAG, "setLogo, invalid resId");
            return;
        }
        this.logoView.setImageDrawable(getResources().getDrawable(resId));
    }

    /**
     * Loads the logo from its URL into the logo view, under the same checks as the background.
     */
    public void setLogo(String logoUrl) {
        if (TextUtils.isEmpty(logoUrl) || !(this.context instanceof Activity)
                || isActivityGone((Activity) this.context)) {
            LogC.error(TAG, "setLogo, logoUrl is empty or no live activity");
            return;
        }
        WalletImageLoader.loadImage(new WalletImageRequest(true,
                        "MemberSwipeCardView_setLogo_iv_swipe_market_logo",
                        (Activity) this.context, logoView)
                .setUrl(logoUrl));
    }
}
