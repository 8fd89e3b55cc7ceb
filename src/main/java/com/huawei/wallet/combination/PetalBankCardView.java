/*
 * Shows one card as a bank-style card face. initView inflates the layout, and updateView fills the
 * number, name and credit or debit label, resets logo and background to defaults, then asks
 * CombinationCardManager.queryPetalBankViewInfo for logo info. applyBankInfo loads that logo
 * twice, as a faint watermark and as the logo whose bitmap colours the background. Each async
 * result is dropped unless boundCardInfo is still the object it was started for.
 */
package com.huawei.wallet.combination;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.base.R;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CommonUtil;

public class PetalBankCardView extends FrameLayout {
    public static final String LOG_TAG = "PetalBankCardView";

    /**
     * Default card size in dp; the short constructor uses it and updateView converts it with
     * dipToPx.
     */
    public static final int DEFAULT_WIDTH = 82;

    public static final int DEFAULT_HEIGHT = 52;

    public RelativeLayout backgroundLayout;

    public ImageView logoImage;

    public ImageView waterMarkImage;

    public TextView bankNameView;

    public TextView bankTypeView;

    public TextView cardNumView;

    public int cardWidth;

    public int cardHeight;

    /**
     * Compared by reference in the async callbacks, so a different object with equal data counts
     * as a new binding.
     */
    private UniCardInfo boundCardInfo;

    /**
     * PetalBankCardView with the default card size
     *
     * @param context    context
     * @param uniCardInfo uniCardInfo
     */
    public PetalBankCardView(@NonNull Context context, UniCardInfo uniCardInfo) {
        this(context, uniCardInfo, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * PetalBankCardView
     *
     * @param context    context
     * @param uniCardInfo uniCardInfo
     * @param width card width
     * @param height card height
     */
    public PetalBankCardView(@NonNull Context context, UniCardInfo uniCardInfo, int width, int height) {
        super(context);
        cardWidth = width;
        cardHeight = height;
        initView(uniCardInfo);
    }

    public final View initView(UniCardInfo uniCardInfo) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout to this view, and the returned view is
        // this frame itself.
        View viewCardItem = inflater.inflate(R.layout.petal_card_layout, this);
        bankNameView = viewCardItem.findViewById(R.id.pcl_tv_bank_name);
        bankTypeView = viewCardItem.findViewById(R.id.pcl_tv_bank_type);
        cardNumView = viewCardItem.findViewById(R.id.pcl_tv_card_num);
        logoImage = viewCardItem.findViewById(R.id.pcl_iv_logo);
        waterMarkImage = viewCardItem.findViewById(R.id.pcl_iv_water_mark);
        backgroundLayout = viewCardItem.findViewById(R.id.pcl_rl_bg_layout);

        updateView(uniCardInfo);
        return viewCardItem;
    }

    public final void applyBankInfo(int logoResource, UniCardInfo uniCardInfo, int finalResultCode,
            PetalBankInfo finalBankInfo) {
        // A non-success code, a null info or an empty logo URL leaves the defaults set by
        // updateView in place.
        if (finalResultCode != CombinationCardManager.SUCCESS_CODE) {
            return;
        }
        if (finalBankInfo == null) {
            return;
        }
        String bankLogoUrl = finalBankInfo.getLogoUrl();
        if (TextUtils.isEmpty(bankLogoUrl)) {
            LogC.warn(LOG_TAG, "updateView logo url is null");
            return;
        }

        // The same URL is loaded into the watermark, tinted white and drawn at 6% opacity over the
        // card.
        waterMarkImage.setVisibility(VISIBLE);
        RequestOptions opt = new RequestOptions()
                .placeholder(R.drawable.bank_default_logo);
        WalletImageLoader.load(
                new WalletImageRequest("PetalBankCardView_updateView_pcl_iv_water_mark", getContext(),
                        waterMarkImage).setUrl(bankLogoUrl).setRequestOptions(opt));
        waterMarkImage.setColorFilter(Color.WHITE);
        waterMarkImage.setAlpha(0.06f);

        // The default logo serves as placeholder, fallback and error image, so the logo slot shows
        // it while loading and when loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(logoResource)
                .fallback(logoResource)
                .error(logoResource);
        HwGlideUtil.loadImage(getContext(), bankLogoUrl, new HwGlideUtil.LoadCallBack() {
            @Override
            public void onResourceReady(Drawable resource) {
                LogC.info(LOG_TAG, "updateView onResourceReady");
                // The image can arrive after the view was rebound, so results for an earlier card
                // are discarded.
                if (boundCardInfo != uniCardInfo) {
                    return;
                }
                BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null) {
                    logoImage.setImageBitmap(bitmap);
                    LogC.info(LOG_TAG, "updateView bitmapWidth is " + bitmap.getWidth());
                    LogC.info(LOG_TAG, "updateView bitmapHeight is " + bitmap.getHeight());
                    // Tagging the background with the issuer ID lets a later updateView for a card
                    // of the same issuer skip the reset and reload.
                    backgroundLayout.setTag(uniCardInfo.getBankIssuerID());
                    Context context = getContext();
                    CommonUtil.setCardBackgroundFromBitmap(context, bitmap, backgroundLayout, 8);
                } else {
                    Context context = getContext();
                    CommonUtil.setDefaultCardBackground(backgroundLayout, Util.dipToPx(context, cardWidth),
                            Util.dipToPx(context, cardHeight), 8.0f);
                }
            }

            @Override
            public void onLoadFailed() {
                LogC.warn(LOG_TAG, "updateView onLoadFailed");
                if (boundCardInfo != uniCardInfo) {
                    return;
                }
                Context context = getContext();
                CommonUtil.setDefaultCardBackground(backgroundLayout, Util.dipToPx(context, cardWidth),
                        Util.dipToPx(context, cardHeight), 8.0f);
            }
        }, options);
    }

    public void updateView(UniCardInfo uniCardInfo) {
        // Set before the null check so even a null binding makes pending callbacks from the
        // previous card return early.
        boundCardInfo = uniCardInfo;
        if (uniCardInfo == null) {
            LogC.error(LOG_TAG, "updateView uniCardInfo is null");
            return;
        }
        String cardTypeName = getContext().getString(R.string.nfc_card_type_credit);
        // Type 2 selects the debit label; any other type shows the credit label.
        if (uniCardInfo.getType() == 2) {
            cardTypeName = getContext().getString(R.string.huaweipay_cardType_debit);
        }
        cardNumView.setText(uniCardInfo.getCardNum());
        bankNameView.setText(uniCardInfo.getName());
        bankTypeView.setText(cardTypeName);

        Object tag = backgroundLayout.getTag();
        // Text is always refreshed, but images are kept when the background already carries this
        // issuer ID; e.g. rebinding from card A to card B of the same issuer updates the texts,
        // and A's pending callbacks are dropped because boundCardInfo is now B.
        if (tag != null && TextUtils.equals(tag.toString(), uniCardInfo.getBankIssuerID())) {
            LogC.info(LOG_TAG, "updateView repeat");
            return;
        }

        // Reset before the query so nothing from the previous card shows while the new logo loads.
        int logoResource = R.drawable.bank_default_logo;
        logoImage.setImageResource(logoResource);
        Context context = getContext();
        CommonUtil.setDefaultCardBackground(backgroundLayout, Util.dipToPx(context, cardWidth),
                Util.dipToPx(context, cardHeight), 8.0f);

        // The default size is left to the layout; any other size is set explicitly in pixels.
        if (cardWidth != DEFAULT_WIDTH || cardHeight != DEFAULT_HEIGHT) {
            LogC.info(LOG_TAG, "updateView set layoutparams");
            ViewGroup.LayoutParams layoutParams = backgroundLayout.getLayoutParams();
            layoutParams.width = Util.dipToPx(context, cardWidth);
            layoutParams.height = Util.dipToPx(context, cardHeight);
            backgroundLayout.setLayoutParams(layoutParams);
        }

        CombinationCardManager.queryPetalBankViewInfo(uniCardInfo, (finalResultCode, finalBankInfo) -> {
            // The lookup may answer synchronously or later on the UI thread, so the binding is
            // checked here and again in the image callbacks.
            if (boundCardInfo != uniCardInfo) {
                return;
            }
            applyBankInfo(logoResource, uniCardInfo, finalResultCode, finalBankInfo);
        });
    }
}
