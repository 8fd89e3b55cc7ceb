/*
 * Resolves the face image and text colors for an access pass card and applies them to an
 * AcPassCardView. run looks up a local picture URL from the card's aid and suffix, reads picture,
 * address and id fields from the pass data, picks a color index, and posts bindCardImage to the UI
 * thread. bindCardImage stores the URL on the card info through updateArtView, sets the image, and
 * applies colors from the two parallel color arrays.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class DisplayLoadAcPassDataRunnable implements WalletRunnable {
    public static final String TAG = "DisplayLoadAcPassDataRunnable";
    /**
     * Color index used when a local picture URL is found. Because it is 8 or less, applyCardColors
     * maps it to the third entry of each color array.
     */
    public static final int CARD_PIC_SOURCE_LOCAL = 3;

    public static final int[] CARD_TYPE_COLORS_60 = {
            R.color.card_name_color1_60,
            R.color.card_name_color2_60,
            R.color.card_name_color3_60,
            R.color.card_name_color4_60,
            R.color.card_name_color5_60,
            R.color.card_name_color6_60
    };
    public static final int[] CARD_NAME_COLORS = {
            R.color.card_name_color1,
            R.color.card_name_color2,
            R.color.card_name_color3,
            R.color.card_name_color4,
            R.color.card_name_color5,
            R.color.card_name_color6
    };

    /**
     * The view is held weakly so a queued task does not keep a discarded view alive. run stops
     * once the view has been collected.
     */
    public WeakReference<AcPassCardView> viewRef;

    public UniCardInfo cardInfo;

    public TACardInfo taCardInfo;

    public Context context;

    public PassDataField passData;

    public DisplayLoadAcPassDataRunnable(AcPassCardView view, UniCardInfo card, PassDataField passDataField,
            TACardInfo taCard) {
        this.viewRef = new WeakReference<>(view);
        this.cardInfo = card;
        this.passData = passDataField;
        this.taCardInfo = taCard;
        this.context = BaseCommonContext.getContext();
    }

    /**
     * An empty URL hides the art view and leaves the card info untouched, so bindCardImage then
     * sets whatever picture URL the card already had. A non-empty URL is stored on the card info,
     * and only group 4 cards also get the art view shown.
     */
    public final void updateArtView(UniCardInfo info, AcPassCardView cardAnimImageView, String tmpPicUrl) {
        if (TextUtils.isEmpty(tmpPicUrl)) {
            cardAnimImageView.setArtViewGone();
        } else {
            if (info.getCardGroup() == 4) {
                cardAnimImageView.setArtViewShow();
            }
            cardAnimImageView.setHaveCardUrl(true);
            info.setPictureUrl(tmpPicUrl);
        }
    }

    public final void bindCardImage(AcPassCardView cardAnimImageView, String picUrl, String artId, int cardColorIdx) {
        if (!((cardAnimImageView == null) || (this.cardInfo == null))) {
            updateArtView(this.cardInfo, cardAnimImageView, picUrl);
            cardAnimImageView.setCardImage(this.cardInfo.getPictureUrl(), artId);
            applyCardColors(cardAnimImageView, cardColorIdx);
        }
    }

    /**
     * Each array holds six entries, so idx must be at most 14. For example, 10 selects entry 1 of
     * both arrays, and any idx of 8 or less, such as CARD_PIC_SOURCE_LOCAL, selects entry 2.
     */
    public final void applyCardColors(AcPassCardView view, int idx) {
        // indexes from 9 upwards map onto the color arrays starting at their first entry
        if (idx > 8) {
            view.setCardTypeColor(CARD_TYPE_COLORS_60[idx - 9]);
            view.setCardNameColor(CARD_NAME_COLORS[idx - 9]);
        } else {
            view.setCardTypeColor(CARD_TYPE_COLORS_60[2]);
            view.setCardNameColor(CARD_NAME_COLORS[2]);
        }
    }

    @Override
    public void run() {
        if (this.context == null) {
            LogC.info(TAG, "context empty");
            return;
        }
        if (!((this.viewRef == null) || (this.viewRef.get() == null))) {
            AcPassCardView cardAnimImageView = this.viewRef.get();
            if (this.taCardInfo != null) {
                LogC.info(TAG, "DisplayLoadAcPassDataRunnable taInfo is not null");
                String aid = this.taCardInfo.getAid();
                String artId =
                        ((aid + this.taCardInfo.getCardSuffix()));
                String emui10PicUrl = WhiteCardUtils.getCommonFieldValue(this.passData, "EMUI10PicUrl");
                String cardPictureId = WhiteCardUtils.getCommonFieldValue(this.passData, "CARDPICTUREID");
                String picUrl = CardPicRescManager.getInstance(this.context).getCardPicUrl(aid, artId);
                String addressType = WhiteCardUtils.getCommonFieldValue(this.passData, "AddressType");
                // The color comes from the pass fields only when no local picture exists;
                // otherwise the fixed local index is used.
                int cardColorIdx =
                        TextUtils.isEmpty(picUrl) ? AccessCardUtil.getColorIndex(emui10PicUrl, addressType)
                                : CARD_PIC_SOURCE_LOCAL;
                // All values are computed before posting, so only the view updates run on the UI
                // thread. Nothing is done when taCardInfo is null.
                UIUtil.runOnUiThread(() -> this.bindCardImage(cardAnimImageView, picUrl, cardPictureId, cardColorIdx));
            }
            return;
        }
        LogC.info(TAG, "CardAnimImageView empty");
    }


}
