/*
 * Stores and resolves the card that should come first when the power key is double-clicked.
 * saveFirstCard encrypts a card identifier with AES-GCM under the key from CommonAegisAESManager
 * and writes it to user preferences. getSavedFirstCardAid reads that value back and decrypts it.
 * getDoubleClickPowerFirstCard matches the decrypted value against a card list, treating it either
 * as a plain aid or as "aid|productId" for car-key cards.
 */
package com.huawei.wallet.ui.setting;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

public class DoubleClickPowerSettingUtil {
    // 双击电源键第一位置卡片的存储key
    public static final String PREF_KEY_SELECT_CARD_FIRST = "double_click_power_select_card_first";

    public static final String LOG_TAG = DoubleClickPowerSettingUtil.class.getSimpleName();


    /**
     * 获取双击电源键设置的第一位置卡片
     *
     * @param isFromDoubleClickPowerBtn boolean
     * @param cardList CardListItem
     * @return CardListItem
     */
    public static CardListItem getDoubleClickPowerFirstCard(boolean isFromDoubleClickPowerBtn,
                                                            @NonNull List<CardListItem> cardList) {
        // Nothing is resolved unless the caller came from the double-click path and the
        // intelligent switch is on, so other entry points always get null.
        if (!isFromDoubleClickPowerBtn || !IntelligentSwitchCardUtil.isIntelligentSwitchOn(BaseCommonContext.getContext())) {
            LogC.info(LOG_TAG, "getDoubleClickPowerFirstCard null, isFromDoubleClickPowerBtn: " + isFromDoubleClickPowerBtn);
            return null;
        }

        String targetCardAid = getSavedFirstCardAid();
        LogC.debug(LOG_TAG, "getDoubleClickPowerFirstCard targetCardAid: " + targetCardAid);
        if (StringUtil.isEmpty(targetCardAid, true)) {
            LogC.info(LOG_TAG, "getDoubleClickPowerFirstCard targetCardAid is empty");
            return null;
        }
        // Example: a saved value "A1|P9" gives cccAid "A1" and cccProductId "P9". A plain "A1"
        // splits into one element, so both stay empty and no car-key card can match it.
        String cccAid = "";
        String cccProductId = "";
        List<String> splitList = Arrays.asList(targetCardAid.split("\\|"));
        if (splitList.size() > 1) {
            cccAid = splitList.get(0);
            cccProductId = splitList.get(1);
        }
        // The first matching card in list order is returned, so duplicate aids resolve to the
        // earliest entry.
        for (CardListItem card : cardList) {
            if (card == null || TextUtils.isEmpty(card.getAid())) {
                LogC.error(LOG_TAG, "getDoubleClickPowerFirstCard error, card or aid is empty");
                continue;
            }

            // CCC或ICCE车钥匙需同时比较aid和productId
            if (CCCDigitalKeyUtil.isCccDigitalKey(card.getWhitePassTypeID())
                || TextUtils.equals(card.getWhitePassTypeID(), "hwpass.stdcarkey.std")) {
                // A car-key card matches only when both saved parts are non-blank and equal its
                // aid and productId. Comparing the aid alone could pick the wrong key when several
                // share one aid.
                if (!StringUtil.isEmpty(cccAid, true) && !StringUtil.isEmpty(cccProductId, true)
                    && TextUtils.equals(card.getAid(), cccAid)
                    && TextUtils.equals(card.getProductId(), cccProductId)) {
                    LogC.info(LOG_TAG, "getDoubleClickPowerFirstCard CCC or ICCE aid: " + cccAid);
                    return card;
                }
            } else if (card.getAid().equals(targetCardAid)) {
                LogC.info(LOG_TAG, "getDoubleClickPowerFirstCard success");
                return card;
            }
        }
        LogC.error(LOG_TAG, "getDoubleClickPowerFirstCard failed");
        return null;
    }

    /**
     * Reads with an empty default and decrypts the result. The caller treats a blank result as "no
     * card chosen".
     */
    public static String getSavedFirstCardAid() {
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getContext());
        String valueFromSP = userCenterPreferences.getString(PREF_KEY_SELECT_CARD_FIRST, "");
        return AesGcm.decrypt(valueFromSP, CommonAegisAESManager.getInstance().getAesKey());
    }

    /**
     * save first card for double click power
     *
     * @param firstCardAid String
     */
    public static void saveFirstCard(String firstCardAid) {
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getContext());
        // Blank input is normalised to an empty string and still encrypted and stored, which
        // overwrites any earlier selection.
        if (StringUtil.isEmpty(firstCardAid, true)) {
            LogC.info(LOG_TAG,"saveFirstCard input value is empty");
            firstCardAid = "";
        }
        String encryptValue = AesGcm.encrypt(firstCardAid, CommonAegisAESManager.getInstance().getAesKey());
        if (TextUtils.isEmpty(encryptValue)) {
            LogC.info(LOG_TAG, "saveFirstCard encryptValue is empty");
        }
        // The value is written even when encryption returned empty; the check above only logs that
        // case.
        userCenterPreferences.putString(PREF_KEY_SELECT_CARD_FIRST, encryptValue);

    }
}
