/*
 * Decides whether a bank's Huawei card is already in the wallet's pay card list, and whether an
 * opened card may be activated at once. checkHuaweiCardAdded matches the wallet's cards against
 * the bank's product IDs and card last four digits. It saves the result in preferences and, on a
 * customized-card match, records that card's status in matchedIndex. The static helpers check the
 * Lite card and map bank IDs to codes. The instance is a lazily built shared object, so
 * matchedIndex is shared by all callers.
 */
package com.huawei.wallet.business.huaweicard.function.card.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility for adding huawei card to pay.
 *
 */
public final class HuaweiCardAddPayUtils {
    /**
     * Product IDs treated as this bank's Huawei card even when the product is not recognised as a
     * Huawei card product.
     */
    public static final String CITIC_BANK_KEY = "0000683_63020000_02";

    public static final String CGB_BANK_KEY_604 = "CGBXYK000604_03060000_02";

    public static final String CGB_BANK_KEY_603 = "CGBXYK000603_03060000_02";

    public static final String TAG = "HuaweiCardAddPayUtils";

    /**
     * Empty array used only as the monitor for creating the instance.
     */
    public static final byte[] instanceLock = new byte[0];

    public static final String CGB_CODE = "05";

    public static final String LITE_CODE = "97";

    /**
     * shared instance
     */
    public static volatile HuaweiCardAddPayUtils instance;

    /**
     * Status of the card last matched as a customized Huawei card; it keeps its old value when the
     * match is by product ID or fails.
     */
    public int matchedIndex = 0;

    /**
     * Check for the presence of a Lite card
     *
     * @param context         context
     * @param bankId          bankId
     * @return boolean
     */
    public static boolean isLiteCardAdded(Context context, String bankId) {
        // Only true when bankId is "LITE" and some card has nickname "1" and the issuer ID of that
        // bank; any other bank returns false.
        boolean isCardAdded = false;
        List<BaseCardInfo> baseCardInfoList = WalletCardInfoManagerUtil.getCardList(context);
        // Also handles a null list, since instanceof is false for null.
        if (!(baseCardInfoList instanceof ArrayList)) {
            return false;
        }
        if (Util.isListEmpty(baseCardInfoList)) {
            return false;
        }
        for (BaseCardInfo cardInfo : baseCardInfoList) {
            // Only the Lite bank is checked; the card's value must be "1" and its issuer must match the bank
            if (TextUtils.equals("LITE", bankId) && TextUtils.equals("1",
                    cardInfo.getCardNickname()) && TextUtils.equals(HuaweiCardUiUtil.getIssuerId(bankId),
                    cardInfo.getBankIssuerId())) {
                isCardAdded = true;
                break;
            }
        }
        return isCardAdded;
    }

    /**
     * Returns the given code except for two banks: "CGB" gives "05" and "LITE" gives "97",
     * whatever bankCode was.
     */
    public static String getBankCode(String bankCode, String bankId) {
        String bankCodeNew = bankCode;
        if (TextUtils.equals("CGB", bankId)) {
            bankCodeNew = CGB_CODE;
        }
        if (TextUtils.equals("LITE", bankId)) {
            bankCodeNew = LITE_CODE;
        }
        return bankCodeNew;
    }

    /**
     * Instance of  huaweicard add pay
     *
     * @return instance
     */
    public static HuaweiCardAddPayUtils getInstance() {
        // Double-checked locking; the volatile field ensures other threads see a fully built
        // instance.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new HuaweiCardAddPayUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Check if huaweicard of the specific bank is added
     *
     * @param context  context
     * @param bankId   bankId
     * @return boolean
     */
    public boolean checkHuaweiCardAdded(Context context, String bankId) {
        // Empty bank IDs are rejected before any list is read or any preference written.
        if (TextUtils.isEmpty(bankId)) {
            LogHuaweiCard.error(TAG, "bankId is empty...", false);
            return false;
        }
        boolean isCardAdded = false;
        List<BaseCardInfo> baseCardInfoList = null;
        // Card list is fetched twice, once for the type check and once for use; a list that is not
        // an ArrayList is treated like no cards.
        if (WalletCardInfoManagerUtil.getCardList(context) instanceof ArrayList) {
            baseCardInfoList = WalletCardInfoManagerUtil.getCardList(context);
        }

        if (!Util.isListEmpty(baseCardInfoList)) {
            for (BaseCardInfo cardInfo : baseCardInfoList) {
                if (cardInfo == null) {
                    continue;
                }
                // A card matches if its last four digits equal the bank's and either it is a
                // Huawei card product of this bank type, or its product ID is one of the bank's
                // product IDs in the constants above.
                if (HuaweiCardCommonUtil.isHuaweiCardProduct(cardInfo.getBankProductId(),
                        cardInfo.getCardNickname()) && TextUtils.equals(cardInfo.getCardDesc(),
                        HuaweiCardUiUtil.getCardLast4(context, bankId)) && TextUtils.equals(bankId,
                        HuaweiCardCommonUtil.getBankTypeByProductId(cardInfo.getBankProductId()))) {
                    isCardAdded = true;
                    matchedIndex = cardInfo.getCardStatus();
                    break;
                } else if (TextUtils.equals(CITIC_BANK_KEY, cardInfo.getBankProductId()) && TextUtils.equals(
                        bankId, "CITIC") && TextUtils.equals(cardInfo.getCardDesc(),
                        HuaweiCardUiUtil.getCardLast4(context, bankId))) {
                    isCardAdded = true;
                    LogHuaweiCard.info(TAG, "huaweicard is CITIC not customize", false);
                    break;
                } else if ((TextUtils.equals(CGB_BANK_KEY_604, cardInfo.getBankProductId())
                        || TextUtils.equals(CGB_BANK_KEY_603, cardInfo.getBankProductId())) && TextUtils.equals(
                            bankId, "CGB") && TextUtils.equals(cardInfo.getCardDesc(),
                            HuaweiCardUiUtil.getCardLast4(context, bankId))) {
                    isCardAdded = true;
                    LogHuaweiCard.info(TAG, "huaweicard is CGB not customize", false);
                    break;
                } else {
                    // A non-matching card leaves the result false and the loop moves on; the first
                    // match ends it.
                    isCardAdded = false;
                }
            }
        } else {
            isCardAdded = false;
            LogHuaweiCard.info(TAG, "cardInfoList is null", false);
        }
        // The outcome, true or false, is saved per bank on every call that gets past the bank ID
        // check.
        HuaweiCardSPUtil.getInstance(context).putBooleanMultiBank(
                "huawei_card_has_add_to_pay", isCardAdded, bankId);
        LogHuaweiCard.info(TAG, "isHuaweiCardExist: " + isCardAdded, false);
        return isCardAdded;
    }

    /**
     * Whether the card opened into pay may be activated at once: only when the bank's Huawei card
     * account is already active (its cached account status). Otherwise the open goes on without
     * activation and an already applied card is accepted.
     *
     * @param context context
     * @param bankId  bankId
     * @return boolean
     */
    public boolean isAutoActivate(Context context, String bankId) {
        // Null context or empty bank ID means no automatic activation.
        if (context == null || TextUtils.isEmpty(bankId)) {
            return false;
        }
        String status = HuaweiCardSPUtil.getInstance(context).getStringMultiBank(
                "huawei_card_account_status", "", bankId);
        LogHuaweiCard.info(TAG, "isAutoActivate status: " + status, false);
        // True only when the cached account status equals the active status value; a missing
        // status reads as "" and gives false.
        return TextUtils.equals(AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue(), status);
    }

    /**
     * Only meaningful after a checkHuaweiCardAdded call that matched a customized card.
     */
    public int getMatchedIndex() {
        return matchedIndex;
    }
}
