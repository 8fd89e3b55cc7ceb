/*
 * Base activity that draws the card face on a card management screen. It chooses between a dynamic
 * GL card view, a combination Petal card layout and a static picture, working on views returned by
 * the getter methods. uniCardInfo must be set before updateCardImage runs. For the Petal layout,
 * showCombinationCard fills in the name, type, default logo and background at once, then queries
 * Petal bank info asynchronously. Its callback, showPetalCard, replaces the logo, watermark and
 * background when a logo URL comes back.
 */
package com.huawei.wallet.bankcard.cardpackage.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.pass.cardmanager.BaseCardManagerActivity;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.combination.CombinationCardManager;
import com.huawei.wallet.combination.PetalBankInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.UiViewUtils;

public abstract class AbsCardManagerActivity extends BaseCardManagerActivity {

    public static final String LOG_TAG = "AbsCardManagerActivity";

    /**
     * The card being shown. updateCardImage and showCombinationCard read it, and
     * showCombinationCard returns early when it is null.
     */
    public UniCardInfo uniCardInfo;

    /**
     * Does nothing unless errorCode is 1, the info is non-null and it carries a logo URL. The logo
     * is then loaded twice. One load goes into the watermark view, tinted white at 6% alpha. The
     * other goes through a callback that puts the bitmap in the logo view.
     */
    public final void showPetalCard(int defaultLogoResId, int errorCode, PetalBankInfo petalBankInfo) {
        if (errorCode != 1) {
            return;
        }
        if (petalBankInfo == null) {
            return;
        }
        String logoUrl = petalBankInfo.getLogoUrl();
        if (TextUtils.isEmpty(logoUrl)) {
            return;
        }
        getPetalWaterMarkView().setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions()
                .placeholder(defaultLogoResId)
                .fallback(defaultLogoResId)
                .error(defaultLogoResId);

        String logTag = LOG_TAG + "_showPetalCard_NA";
        WalletImageLoader.loadImage(new WalletImageRequest(logTag, mContext, getPetalWaterMarkView())
                .setUrl(logoUrl).setRequestOptions(options));
        getPetalWaterMarkView().setColorFilter(0xFFFFFFFF);
        getPetalWaterMarkView().setAlpha(0.06f);

        HwGlideUtil.loadLocalImageWithCallback(mContext, logoUrl, new HwGlideUtil.LoadCallBack() {
            @Override
            public void onResourceReady(Drawable resource) {
                LogC.info(LOG_TAG, "showPetalCard onResourceReady");
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                if (bitmap != null) {
                    LogC.info(LOG_TAG, "showPetalCard bitmapWidth");
                    getPetalLogoView().setImageBitmap(bitmap);
                    // The background colour is derived from the loaded logo bitmap. A null bitmap
                    // or a failed load falls back to applyPetalBackground.
                    CommonUtil.changeItemBackground(mContext, bitmap, getPetalBgLayout(), 12);
                } else {
                    applyPetalBackground(getPetalBgLayout());
                }
            }

            @Override
            public void onLoadFailed() {
                LogC.errorDefault(LOG_TAG, "showPetalCard onLoadFailed");
                applyPetalBackground(getPetalBgLayout());
            }
        }, options);
    }

    /**
     * Uses the resource from UiViewUtils.getCardBackgroundRes when it is non-zero. Otherwise it
     * uses the bundled small Petal background.
     */
    public final void applyPetalBackground(View container) {
        int cardViewBgId = UiViewUtils.getCardBackgroundRes("");
        if (cardViewBgId != 0) {
            container.setBackgroundResource(cardViewBgId);
        } else {
            container.setBackgroundResource(R.drawable.background_petal_card_small);
        }
    }

    public void updateCardImage() {
        // Three display paths, checked in order: the dynamic GL card, the combination Petal card,
        // then a static picture.
        if (CardGlUtil.isHuaweiCardInfo(uniCardInfo)) {
            // 动态卡片
            CardGlView cardGlView = getCardGlView();
            cardGlView.setVisibility(View.VISIBLE);
            getCardImageView().setVisibility(View.GONE);

            // The GL view is keyed by issuer id, product id and card type. The card manager draws
            // it with 12-unit rounded corners.
            CardRounter cardRounter = new CardRounter();
            cardRounter.setIssuerId(uniCardInfo.getBankIssuerID());
            cardRounter.setProductId(uniCardInfo.getBankProductID());
            cardRounter.setCardType(uniCardInfo.getType());
            cardGlView.setCardRounter(cardRounter);
            cardGlView.setCornerRadius(12.0f);
            FinancialRouter.getHuaweiCardManager(getBaseContext()).bindCardGlView(this, cardGlView, null);
        } else if (CombinationCardManager.isShowPetalCardView(uniCardInfo)) {
            showCombinationCard();
        } else {
            // 非动态卡片
            int defaultCardResId = R.drawable.bank_card_default_pic;
            String cardInfoType = this.uniCardInfo.getCardInfoType();
            // Card info type "2" uses the non-pay default picture as its placeholder instead of
            // the bank card default.
            if (TextUtils.equals(cardInfoType, "2")) {
                defaultCardResId = R.drawable.ic_non_pay_default_card;
            }

            showCardImageWithPlaceholder(uniCardInfo.getPictureUrl(), defaultCardResId);
        }
    }

    public final void showCombinationCard() {
        Log.i(LOG_TAG, "showPetalCard.");
        if (getPetalBgLayout() == null) {
            Log.e(LOG_TAG, "showPetalCard null");
            return;
        }
        if (uniCardInfo == null) {
            Log.e(LOG_TAG, "uniCardInfo null");
            return;
        }
        getPetalBgLayout().setVisibility(View.VISIBLE);
        String cardType;
        // Type 2 is shown as debit; every other type is shown as credit.
        if (uniCardInfo.getType() == 2) {
            cardType = mContext.getString(R.string.bank_card_type_debit);
        } else {
            cardType = mContext.getString(R.string.nfc_card_type_credit);
        }
        String cardName = uniCardInfo.getName();
        getPetalBankNameView().setText(cardName);
        getPetalBankTypeView().setText(cardType);

        // The default logo and background are set before the async query. This keeps the layout
        // complete even when showPetalCard later returns early.
        final int defaultLogoResId = R.drawable.bank_default_logo;
        getPetalLogoView().setImageResource(defaultLogoResId);
        applyPetalBackground(getPetalBgLayout());
        CombinationCardManager
                .queryPetalBankViewInfo(uniCardInfo,
                        (errorCode, petalBankInfo) -> showPetalCard(defaultLogoResId, errorCode, petalBankInfo));
    }
}
