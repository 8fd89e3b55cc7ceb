/*
 * Shows a bank card face. The constructor inflates a layout, stores its child views in fields and
 * loads a placeholder card image. setCardInfo later fills those views from a
 * BancomatCardsViewInfo. Logo file names pass through getLogoPath to local paths that go to
 * WalletImageLoader, then text rows are colored, filled or hidden and a default-card badge may be
 * added. setCardInfo depends on createView having run first, because every step writes to the
 * stored fields.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.base.R;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.CardFaceImageView;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.ui.cardpackage.bean.BancomatCardsViewInfo;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class BancomatCardsView extends RelativeLayout {
    /**
     * Same values as View.GONE and View.VISIBLE.
     */
    public static final int goneVisibility = 8;
    public static final int visibleVisibility = 0;
    public CardFaceImageView backgroundLogo;
    public HwImageView bankLogo;
    public HwImageView cardIconLogo;
    public RelativeLayout cardImageLayout;
    public HwTextView cardNum;
    public Context context;
    public HwImageView coBrandLogo;
    public HwImageView schemeLogo;
    public HwTextView validityPeriod;
    public HwTextView validityPeriodTips;

    public BancomatCardsView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BancomatCardsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views exist and the fields are set before any
     * setCardInfo call.
     */
    public BancomatCardsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        addView(createView());
    }

    public final View createView() {
        // Inflated with no parent; the constructor adds the returned view to this layout.
        View view = View.inflate(this.context, R.layout.bancomat_cards_view_layout, null);
        this.cardImageLayout = (RelativeLayout) view.findViewById(R.id.card_image_rl);
        this.backgroundLogo = (CardFaceImageView) view.findViewById(R.id.background_logo);
        this.bankLogo = (HwImageView) view.findViewById(R.id.bank_logo);
        this.coBrandLogo = (HwImageView) view.findViewById(R.id.co_brand_logo);
        this.cardIconLogo = (HwImageView) view.findViewById(R.id.card_icon_logo);
        this.schemeLogo = (HwImageView) view.findViewById(R.id.scheme_logo);
        this.cardNum = (HwTextView) view.findViewById(R.id.card_num);
        this.validityPeriod = (HwTextView) view.findViewById(R.id.validity_period);
        this.validityPeriodTips = (HwTextView) view.findViewById(R.id.validity_period_tips);
        // Placeholder card image, shown until setCardInfo loads the real background.
        WalletImageLoader.loadImage(new WalletImageRequest("BancomatCardsView_createView_background_logo", this.context, this.backgroundLogo).setResId(R.drawable.bancomat_default_card));
        return view;
    }

    public void setCardInfo(BancomatCardsViewInfo cardsViewInfo) {
        // A radius of 0 keeps whatever corner radius the background view already has.
        setCardInfo(cardsViewInfo, 0);
    }

    public void setCardInfo(BancomatCardsViewInfo cardsViewInfo, int radius) {
        // A null info leaves the view as it is, placeholder included.
        if (cardsViewInfo == null) {
            return;
        }
        String backgroundCombinedLogoId = cardsViewInfo.getBackgroundCombinedLogoId();
        if (radius != 0) {
            this.backgroundLogo.setRadius(radius);
        }
        // With no combined logo, the background and the scheme logo come from two separate files.
        // Otherwise the combined image goes into the background view, and the scheme logo's image
        // and visibility are left as they were.
        if (TextUtils.isEmpty(backgroundCombinedLogoId)) {
            String backgroundLogoId = cardsViewInfo.getBackgroundLogoId();
            WalletImageLoader.loadImage(new WalletImageRequest("BancomatCardsView_setCardInfo_background_logo", this.context, this.backgroundLogo).setUrl(getLogoPath(backgroundLogoId)));
            this.schemeLogo.setVisibility(View.VISIBLE);
            String schemeLogoId = cardsViewInfo.getSchemeLogoId();
            WalletImageLoader.loadImage(new WalletImageRequest("BancomatCardsView_setCardInfo_scheme_logo", this.context, this.schemeLogo).setUrl(getLogoPath(schemeLogoId)));
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest("BancomatCardsView_setCardInfo_background_logo", this.context, this.backgroundLogo).setUrl(getLogoPath(backgroundCombinedLogoId)));
        }
        WalletImageLoader.loadImage(new WalletImageRequest("BancomatCardsView_setCardInfo_bank_logo", this.context, this.bankLogo).setUrl(getLogoPath(cardsViewInfo.getBankLogoId())));
        WalletImageLoader.loadImage(new WalletImageRequest("BancomatCardsView_setCardInfo_card_icon_logo", this.context, this.cardIconLogo).setUrl(getLogoPath(cardsViewInfo.getCardIconLogoId())));
        WalletImageLoader.loadImage(new WalletImageRequest("BancomatCardsView_setCardInfo_co_brand_logo", this.context, this.coBrandLogo).setUrl(getLogoPath(cardsViewInfo.getCoBrandLogoId())));
        // Background-only mode hides both text rows and returns before the font color, the text
        // and the default badge are applied.
        if (cardsViewInfo.isOnlyCardBackground()) {
            hideCardNum();
            hideValidityPeriod();
            return;
        }
        String fontColor = cardsViewInfo.getFontColor();
        // One parsed color is applied to the number, the validity period and its label alike.
        if (!TextUtils.isEmpty(fontColor)) {
            int color = UniCardInfo.parseFontColor(fontColor);
            this.cardNum.setTextColor(color);
            this.validityPeriod.setTextColor(color);
            this.validityPeriodTips.setTextColor(color);
        }
        // This runs before the card number step, which reads the validity period's visibility to
        // choose its layout.
        if (TextUtils.isEmpty(cardsViewInfo.getValidityPeriod())) {
            hideValidityPeriod();
        } else {
            this.validityPeriod.setText(cardsViewInfo.getValidityPeriod());
        }
        if (TextUtils.isEmpty(cardsViewInfo.getCardNum())) {
            hideCardNum();
        } else {
            // Without a validity period, anchor the card number to the bottom-left of the card face
            if (this.validityPeriod.getVisibility() == View.GONE) {
                // Rules 5 and 8 are RelativeLayout.ALIGN_LEFT and ALIGN_BOTTOM against the
                // background view. The params object is changed in place and set back, so these
                // rules stay on it for later calls, as nothing here removes them.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.cardNum.getLayoutParams();
                params.addRule(5, this.backgroundLogo.getId());
                params.addRule(8, this.backgroundLogo.getId());
                this.cardNum.setLayoutParams(params);
            }
            // Status 0 shows a formatted string built from the last four digits; for example, a
            // stored number ending in 1234 passes 1234 into the bankcard_nfc_card_num_show format.
            // Any other status shows the stored number as it is.
            if (cardsViewInfo.getCardStatus() == 0) {
                this.cardNum.setText(this.context.getString(ResourceUtil.getStringId(this.context, "bankcard_nfc_card_num_show"), new Object[]{CardNumUtil.getLastFourDigits(cardsViewInfo.getCardNum())}));
            } else {
                this.cardNum.setText(cardsViewInfo.getCardNum());
            }
        }
        // Runs only after the text is set; the background-only path above never reaches it.
        addDefaultBadge(cardsViewInfo.getUniCardInfo(), this.cardImageLayout);
    }

    public final String getLogoPath(String bankCardFileName) {
        // Maps a stored file name to a local path through NfcStorageUtil with the fixed type
        // argument 1; callers load the result as the request URL.
        return NfcStorageUtil.getFilePath(this.context, bankCardFileName, 1);
    }

    public final void hideCardNum() {
        this.cardNum.setVisibility(View.GONE);
    }

    public final void hideValidityPeriod() {
        // Hides the label together with the value, so no caption is left without a date.
        this.validityPeriodTips.setVisibility(View.GONE);
        this.validityPeriod.setVisibility(View.GONE);
    }

    public final void addDefaultBadge(UniCardInfo card, RelativeLayout imageLayout) {
        // Each qualifying call adds a new ImageView to the layout; nothing here removes a badge
        // added by an earlier call.
        if (card != null && card.isDefault()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView defaultCardBadge = new ImageView(this.context);
            // In RTL layouts the mirrored drawable is pinned with rule 9 (ALIGN_PARENT_LEFT);
            // otherwise the normal drawable is pinned with rule 11 (ALIGN_PARENT_RIGHT). So the
            // badge sits on the left in RTL and on the right otherwise.
            if (RtlUtil.isRtlLayout()) {
                defaultCardBadge.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_overseas_default_angel_rtl));
                layoutParams.addRule(9);
            } else {
                defaultCardBadge.setImageResource(R.drawable.ic_overseas_default_angel);
                layoutParams.addRule(11);
            }
            defaultCardBadge.setLayoutParams(layoutParams);
            imageLayout.addView(defaultCardBadge);
        }
    }
}
