/*
 * Keeps one process-wide store of physical card data and card-face responses, each keyed by bank
 * id, plus the color palette of the card most recently passed to updateCardInfo. updateCardInfo
 * stores a PhysicalCardInfo only when its own bank id matches the key, then replaces the palette
 * through setColors. The lookup methods fall back to a default cloud image, an empty-path card art
 * URL or null when a bank id has no entry. applyButtonStyle reads the palette through getColor2 to
 * recolor an HwButton's GradientDrawable background and its text, using resource colors when a
 * palette slot is blank. The palette is not kept per bank, so whichever card was updated last
 * decides the button colors for every caller.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.opencard.model.PhysicalCardInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Physical card and button management class.
 *
 */
public class PhysicalCardManage {
    public static final String COLOR_PREFIX = "#";

    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;
    public static final int INDEX_5 = 5;
    /**
     * Slots 6 to 9 of the ten-entry palette are the only ones read by applyButtonStyle: enabled
     * background, disabled background, enabled text and disabled text.
     */
    public static final int INDEX_BUTTON_BG = 6;
    public static final int INDEX_DISABLED_BG = 7;
    public static final int INDEX_BUTTON_TEXT = 8;
    public static final int INDEX_DISABLED_TEXT = 9;

    /**
     * setColors keeps an array only when it has exactly this many entries, so a stored palette
     * always covers every index constant above.
     */
    public static final int APPLY_COLOR_SIZE = 10;

    public static final String TAG = "PhysicalCardManage";

    /**
     * Written only by updateCardInfo, and only after the card's own bank id has been checked
     * against the key.
     */
    public final ConcurrentHashMap<String, PhysicalCardInfo> physicalCardInfos;

    /**
     * Card-face responses per bank id, kept apart from the face info inside physicalCardInfos and
     * maintained only through setCardFaceResponse.
     */
    public final ConcurrentHashMap<String, CardFaceInfo> cardFaceInfos;

    public CardFaceInfo cardFaceInfo;

    /**
     * Raw palette entries; getColor2 trims each one and adds the '#' prefix, and the field is null
     * when the last updated card had no palette of the right size.
     */
    public String[] colors;

    /**
     * Private, so Singleton.INSTANCE is the only instance and all callers share both maps and the
     * palette.
     */
    private PhysicalCardManage() {
        physicalCardInfos = new ConcurrentHashMap<>();
        cardFaceInfos = new ConcurrentHashMap<>();
    }

    public static PhysicalCardManage getInstance() {
        return PhysicalCardManage.Singleton.getInstance();
    }

    /**
     * Get the CardFaceInfo.
     *
     * @param bankId String bankId.
     * @return CardFaceInfo CardFaceInfo.
     */
    public CardFaceInfo getCardFaceInfo(String bankId) {
        LogHuaweiCard.debug(TAG, "get info of card face by bankId... | bankId = " + bankId, false);
        PhysicalCardInfo physicalCardInfo = physicalCardInfos.get(bankId);
        // An unknown bank id returns null; it does not consult the responses stored in
        // cardFaceInfos.
        if (physicalCardInfo == null) {
            return null;
        }
        return physicalCardInfo.getCardFaceInfo();
    }

    /**
     * Get cardFaceUrl.
     *
     * @param bankId String bankId.
     * @return String.
     */
    public String getCardFaceUrl(String bankId) {
        LogHuaweiCard.debug(TAG, "get url of card face by bankId... | bankId = " + bankId, false);
        PhysicalCardInfo physicalCardInfo = physicalCardInfos.get(bankId);
        if (physicalCardInfo == null) {
            // With no stored card, the URL is built from an empty path and the requested id;
            // otherwise the stored card's own bank id is used, which updateCardInfo ensures equals
            // the key.
            return CardGlManger.buildCardArtUrlFromPath("", bankId);
        }
        return CardGlManger.buildCardArtUrlFromPath(physicalCardInfo.getCardFaceUrl(), physicalCardInfo.getBankId());
    }

    /**
     * Get CardFaceInfo Response.
     *
     * @param bankId String bankId.
     * @return the response of card face info.
     */
    public CardFaceInfo getCardFaceResponse(String bankId) {
        LogHuaweiCard.debug(TAG, "get response info of card face by bankId... | bankId = " + bankId, false);
        // ConcurrentHashMap holds no null values, so null here always means there is no response
        // for this bank id.
        return cardFaceInfos.getOrDefault(bankId, null);
    }

    /**
     * Get gifUrl.
     *
     * @param bankId String bankId.
     * @return String.
     */
    public String getCardAnimationUrl(String bankId) {
        LogHuaweiCard.debug(TAG, "get url by bankId... | bankId = " + bankId, false);
        PhysicalCardInfo physicalCardInfo = physicalCardInfos.get(bankId);
        // Priority is the GIF URL, then the first frame URL, then the shared default image; a
        // missing card, a blank GIF with an empty or null frame list both end in the default.
        if (physicalCardInfo == null) {
            return HuaweiCardCloudRes.openCardPhysicalImage;
        }
        if (!TextUtils.isEmpty(physicalCardInfo.getGifUrls())) {
            return physicalCardInfo.getGifUrls();
        }
        if (physicalCardInfo.getFrameUrls() == null || physicalCardInfo.getFrameUrls().isEmpty()) {
            return HuaweiCardCloudRes.openCardPhysicalImage;
        }
        return physicalCardInfo.getFrameUrls().get(0);
    }

    /**
     * Get a color from the color array.
     *
     * @param index Need of color index.
     * @return Color string.
     */
    public String getColor2(int index) {
        // Returns an empty string when no palette is set, the index is past the end, or the entry
        // is blank after trimming; for example an entry " FF0000 " gives "#FF0000". The index must
        // be non-negative and the entries non-null.
        if (this.colors == null || index >= this.colors.length) {
            return "";
        }
        if (TextUtils.isEmpty(this.colors[index].trim())) {
            return "";
        }

        return COLOR_PREFIX + this.colors[index].trim();
    }

    /**
     * Set button background.
     *
     * @param btnApply Button.
     * @param mContext mContext.
     */
    public void applyButtonStyle(HwButton btnApply, Context mContext) {
        applyButtonStyle(btnApply, mContext, false);
    }

    /**
     * Set button background.
     *
     * @param btnApply Button.
     * @param mContext mContext.
     * @param isInApply bool.
     */
    public void applyButtonStyle(HwButton btnApply, Context mContext, boolean isInApply) {
        // Only a GradientDrawable background can be recolored in place; any other drawable, a null
        // background or a null context logs an error and leaves the button untouched.
        Drawable drawable = btnApply.getBackground();
        if (drawable == null || mContext == null) {
            LogHuaweiCard.error(TAG, "background or context is null.", false);
            return;
        }
        GradientDrawable background = null;
        if (btnApply.getBackground() instanceof GradientDrawable) {
            background = (GradientDrawable) btnApply.getBackground();
        }
        if (background == null) {
            LogHuaweiCard.error(TAG, "gradientDrawable is null.", false);
            return;
        }
        // Enabled buttons read slots 6 and 8, and isInApply switches their fallbacks to the "_new"
        // resource colors; disabled buttons read slots 7 and 9 and ignore isInApply.
        if (btnApply.isEnabled()) {
            String btnBg = getColor2(INDEX_BUTTON_BG);
            int btnBgColor = isInApply ? mContext.getResources().getColor(R.color.huaweicard_apply_btn_bg_new)
                    : mContext.getResources().getColor(R.color.huaweicard_apply_btn_bg);
            if (TextUtils.isEmpty(btnBg)) {
                background.setColor(btnBgColor);
            } else {
                // The resource color is also handed to parseColorOrDefault as its default value.
                background.setColor(ColorOperateUtil.parseColorOrDefault(btnBg, btnBgColor));
            }
            String btnTextColor = getColor2(INDEX_BUTTON_TEXT);
            int btnTextColorResId =
                isInApply ? mContext.getResources().getColor(R.color.huaweicard_apply_btn_text_new)
                    : mContext.getResources().getColor(R.color.huaweicard_apply_btn_text);
            if (TextUtils.isEmpty(btnTextColor)) {
                btnApply.setTextColor(btnTextColorResId);
            } else {
                btnApply.setTextColor(ColorOperateUtil.parseColorOrDefault(btnTextColor, btnTextColorResId));
            }

        } else {
            String btnBg = getColor2(INDEX_DISABLED_BG);
            int btnBgColor = mContext.getResources().getColor(R.color.huaweicard_apply_btn_disable_bg);
            if (TextUtils.isEmpty(btnBg)) {
                background.setColor(btnBgColor);
            } else {
                background.setColor(ColorOperateUtil.parseColorOrDefault(btnBg, btnBgColor));
            }

            String btnTextColor = getColor2(INDEX_DISABLED_TEXT);
            int btnTextColorResId = mContext.getResources().getColor(R.color.huaweicard_apply_btn_text_disable);
            if (TextUtils.isEmpty(btnTextColor)) {
                btnApply.setTextColor(btnTextColorResId);
            } else {
                btnApply.setTextColor(ColorOperateUtil.parseColorOrDefault(btnTextColor, btnTextColorResId));
            }
        }
        btnApply.setBackground(background);
    }

    /**
     * setColors.
     *
     * @param colorsStr String[].
     */
    public void setColors(String[] colorsStr) {
        // A null array or one of any other length clears the palette, so a bad update also drops
        // the previous card's colors. The clone keeps later changes to the caller's array from
        // reaching the stored palette.
        if (colorsStr == null || colorsStr.length != APPLY_COLOR_SIZE) {
            this.colors = null;
            return;
        }
        this.colors = colorsStr.clone();
    }

    /**
     * Holder class: INSTANCE is created when this nested class is first initialized, which the
     * outer getInstance triggers.
     */
    public static class Singleton {
        public static final PhysicalCardManage INSTANCE = new PhysicalCardManage();

        public static PhysicalCardManage getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Update cardInfo of this bankCard.
     *
     * @param bankId bankId.
     * @param cardInfo physical card info for a bank card.
     */
    public void updateCardInfo(String bankId, PhysicalCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }

        // On a mismatch the event is reported and nothing is stored, so earlier data for that bank
        // id and the current palette stay as they were.
        if (!TextUtils.equals(bankId, cardInfo.getBankId())) {
            String errorMsg = "bankId of physical card isn't right..." + "|bankId: " + bankId + ", cardBankId: "
                + cardInfo.getBankId();
            DevOpsBiUtil.reportEvent("HuaweiCard_001", "HuaweiCard_00100101",
                String.valueOf(1), errorMsg, String.valueOf(1),
                "-1", new BiExtendData(bankId, null));
            LogHuaweiCard.warn(TAG, errorMsg, false);
            return;
        }

        LogHuaweiCard.debug(TAG, "set or update physical card by bankId... | bankId = " + bankId, false);
        // Storing the card and then calling setColors makes this card's palette the one
        // applyButtonStyle uses, no matter which bank earlier calls were for.
        physicalCardInfos.put(bankId, cardInfo);
        setColors(cardInfo.getColors());
    }

    /**
     * Set CardFaceInfo Response.
     *
     * @param bankId String bankId.
     * @param cardFaceInfo the response of card face info.
     */
    public void setCardFaceResponse(String bankId, CardFaceInfo cardFaceInfo) {
        LogHuaweiCard.debug(TAG, "set response info of card face by bankId... | bankId = " + bankId, false);
        // A null response removes the entry, because the map cannot hold null values.
        if (cardFaceInfo != null) {
            cardFaceInfos.put(bankId, cardFaceInfo);
        } else {
            cardFaceInfos.remove(bankId);
        }
    }
}
