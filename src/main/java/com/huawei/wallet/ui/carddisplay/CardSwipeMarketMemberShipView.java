/*
 * Card view for a membership card: a root image with a rounded background, a logo, and main and
 * sub info text. The constructor decodes and rounds the background bitmap and sets it as the
 * background of rootImageView. setMarketCardImg later loads a URL image into that same view
 * through Glide, but only when the context is an Activity that is not finishing or destroyed.
 * recycle frees the background bitmap and clears rootImageView, so it should be the last call on
 * the view.
 */
package com.huawei.wallet.ui.carddisplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.base.R;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

/**
 * 商超卡会员卡
 *
 */
public class CardSwipeMarketMemberShipView extends LinearLayout {
    private static final String TAG = "CardSwipeMarketMemberShipView";
    /**
     * Kept so recycle can free the decoded bitmap; rootImageView only holds it as its background.
     */
    private BitmapDrawable backgroundDrawable;
    private Context context;
    private ImageView logoImageView;
    private TextView mainInfoView;
    private RoundCornersImageView rootImageView;
    private TextView subInfoView;

    public CardSwipeMarketMemberShipView(Context context) {
        super(context);
        LogC.i(TAG, "CardSwipeMarketMemberShipView construction", false);
        this.context = context;
        View root = inflate(context, R.layout.view_card_swipe_maket_membership_layout, this);
        this.rootImageView = (RoundCornersImageView) root.findViewById(R.id.iv_swipe_market_root_img);
        this.logoImageView = (ImageView) root.findViewById(R.id.iv_swipe_market_logo);
        this.mainInfoView = (TextView) root.findViewById(R.id.tv_swipe_market_main_info);
        this.subInfoView = (TextView) root.findViewById(R.id.tv_swipe_market_sub_info);
        this.backgroundDrawable = new BitmapDrawable(Util.getRoundedCornerBitmap(BpDecodeUtil.getBitmapFromResource(this.context.getResources(), R.drawable.bg_img_card_swipe_market_membership), context.getResources().getDimensionPixelSize(R.dimen.card_round_corner_radius)));
        this.rootImageView.setBackground(this.backgroundDrawable);
    }

    public void setIvMarketLogo(int logoImgId) {
        LogC.i(TAG, "setIvMarketLogo ", false);
        // Zero is Android's null resource id, so it is logged and ignored instead of being passed
        // to getDrawable, which throws for an unknown id.
        if (logoImgId != 0) {
            LogC.i(TAG, "setIvMarketLogo load img", false);
            this.logoImageView.setImageDrawable(getResources().getDrawable(logoImgId));
            return;
        }
        LogC.e(TAG, "setIvMarketLogo logImgId invalid ", false);
    }

    public void setMarketCardName(String cardName) {
        LogC.i(TAG, "setMarketCardName ", false);
        this.mainInfoView.setText(cardName);
    }

    public void setMarketCardType(String cardType) {
        LogC.i(TAG, "setMarketCardType ", false);
        this.subInfoView.setText(cardType);
    }

    public void setMarketCardImg(String imgUrl) {
        // Null or empty URLs return early, which keeps the existing image.
        if (TextUtils.isEmpty(imgUrl)) {
            LogC.e(TAG, "setMarketCardImg imgUrl is empty ", false);
            return;
        }
        LogC.i(TAG, "setMarketCardImg load img form url ", false);
        if (this.context == null) {
            LogC.e(TAG, "setMarketCardImg mContext == null", false);
            return;
        }
        // Glide is bound to the Activity, which ties the load to that Activity's lifecycle. Any
        // other context type only logs, and no image is loaded.
        if (this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            // Glide rejects loads for a destroyed Activity, so the load is skipped once the
            // Activity is finishing or destroyed.
            if (!isDestroy(activity)) {
                LogC.i(TAG, "setMarketCardImg glide start load", false);
                Glide.with(activity).load(imgUrl).into(this.rootImageView);
            }
        } else {
            LogC.e(TAG, "setMarketCardImg is not activity ", false);
        }
    }

    public boolean isDestroy(Activity activity) {
        // A null Activity counts as destroyed. isDestroyed exists only from API 17, so older
        // versions rely on isFinishing alone.
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            LogC.i(TAG, "isDestroy true", false);
            return true;
        }
        return false;
    }

    public void recycle() {
        LogC.i(TAG, "recycle", false);
        // The recycled-state guard and the nulling of each field mean repeated calls skip both
        // blocks.
        if (this.backgroundDrawable != null && this.backgroundDrawable.getBitmap() != null && !this.backgroundDrawable.getBitmap().isRecycled()) {
            this.backgroundDrawable.getBitmap().recycle();
            this.backgroundDrawable = null;
        }
        if (this.rootImageView != null) {
            this.rootImageView.setBackground(null);
            this.rootImageView = null;
        }
    }
}
