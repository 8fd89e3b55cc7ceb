/*
 * Reports whether a wallet bank card supports NFC, online or QR code payment, each as 0, 1 or 2,
 * from its combination-card database record looked up by wallet card id. It also checks that the
 * account stored in the TA matches the current user, storing that user when the TA holds no cards.
 * It classifies ids by the prefixes "PayPetal_" and "PayQrToken_", by the 32-character "A" form,
 * and as hex AIDs. Most later methods are one-line aliases, so several names return identical
 * results.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class CardUtil {
    public static final String CARD_ID_PREFIX = "A";
    public static final String LOG_TAG = "UserCenterBase:CardUtil";

    /**
     * Results follow the log texts: 0 not supported, 1 supported, 2 enabled. The result is always
     * 0 when CommonUtil.isHuaweiPayPhone() is false.
     */
    public static int checkNfcCardCapacity(String walletCardId) {
        // The pay-phone test comes first, so on other phones the database is not read at all.
        if (!CommonUtil.isHuaweiPayPhone()) {
            LogC.k(LOG_TAG, "checkNfcCardCapacity nonpay phone");
            return 0;
        } else if (StringUtil.isEmpty(walletCardId, true)) {
            LogC.e(LOG_TAG, "checkNfcCardCapacity walletCardId is null");
            return 0;
        } else {
            DBCombinationBankCardInfo bankCardInfo = DBCombinationBankCardManager.getInstance(BaseCommonContext.a()).queryCardByWalletCardId(walletCardId);
            if (bankCardInfo == null) {
                LogC.e(LOG_TAG, "checkNfcCardCapacity bankCardInfo is null");
                return 0;
            } else if (bankCardInfo.getHuaweiPayStatus() == 0) {
                LogC.e(LOG_TAG, "checkNfcCardCapacity bankCardInfo is not support");
                return 0;
            } else if (TextUtils.isEmpty(bankCardInfo.getAid())) {
                return 1;
            } else {
                // Returns 2 only when getHuaweiPayStatus() and h() are both 2 and getReferenceId() is non-blank without the
                // PayQrToken_ prefix; otherwise returns 1.
                if (bankCardInfo.getHuaweiPayStatus() == 2 && bankCardInfo.getCardStatus() == 2) {
                    // Example: Huawei Pay status 2, card status 2 and reference id "PayQrToken_x"
                    // still give 1, while the same card with a plain non-blank reference id gives
                    // 2.
                    if (!StringUtil.isEmpty(bankCardInfo.getReferenceId(), true) && !isPayQrTokenCard(bankCardInfo.getReferenceId())) {
                        LogC.k(LOG_TAG, "checkNfcCardCapacity enabled");
                        return 2;
                    }
                }
                LogC.k(LOG_TAG, "checkNfcCardCapacity support");
                return 1;
            }
        }
    }

    /**
     * There is no CommonUtil.isHuaweiPayPhone() check here. The result is 0 only when both getHuaweiPayStatus() and getPetalPayStatus() are 0.
     * getPetalPayStatus() is tested first, so either status of 2 enables the card.
     */
    public static int checkOnlinePayCardCapacity(String walletCardId) {
        if (StringUtil.isEmpty(walletCardId, true)) {
            LogC.e(LOG_TAG, "checkOnlinePayCardCapacity walletCardId is null");
            return 0;
        }
        DBCombinationBankCardInfo bankCardInfo = DBCombinationBankCardManager.getInstance(BaseCommonContext.a()).queryCardByWalletCardId(walletCardId);
        if (bankCardInfo == null) {
            LogC.e(LOG_TAG, "checkOnlinePayCardCapacity bankCardInfo is null");
            return 0;
        } else if (bankCardInfo.getHuaweiPayStatus() == 0 && bankCardInfo.getPetalPayStatus() == 0) {
            LogC.e(LOG_TAG, "checkOnlinePayCardCapacity bankCardInfo is not support");
            return 0;
        } else if (bankCardInfo.getPetalPayStatus() == 2) {
            LogC.k(LOG_TAG, "checkOnlinePayCardCapacity enabled, petal");
            return 2;
        } else if (bankCardInfo.getHuaweiPayStatus() == 2) {
            LogC.k(LOG_TAG, "checkOnlinePayCardCapacity enabled, huaweiPay");
            return 2;
        } else {
            LogC.k(LOG_TAG, "checkOnlinePayCardCapacity support");
            return 1;
        }
    }

    /**
     * A system error from getOpenCardUserid() is logged and treated as no stored id, giving false.
     */
    public static boolean checkOpenCardUserid(Context mContext, String mUserId) {
        String openCardUserid = null;
        boolean isSameUser = false;
        try {
            openCardUserid = WalletTaManager.getInstance(mContext).getOpenCardUserid();
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.j(LOG_TAG, " checkOpenCardUserid, WalletTaSystemErrorException", false);
        }
        // The match is an exact, case-sensitive equals. A null mUserId never matches, and a blank
        // stored id always gives false.
        if (!StringUtil.isEmpty(openCardUserid, true)) {
            if (openCardUserid.equals(mUserId)) {
                isSameUser = true;
            }
            if (isSameUser) {
                LogC.m(LOG_TAG, " checkOpenCardUserid, account is same with the openCardUserid", false);
                return true;
            }
        }
        return false;
    }

    /**
     * With getHuaweiPayStatus() at 2: on an H() phone, 2 needs a non-blank getQrTokenId(), or a valid c() together with h()
     * of 2, because && binds tighter than ||. Off an H() phone, h() of 0 gives 2.
     */
    public static int checkQrCodeCardCapacity(String walletCardId) {
        if (StringUtil.isEmpty(walletCardId, true)) {
            LogC.e(LOG_TAG, "checkQrCodeCardCapacity walletCardId is null");
            return 0;
        }
        DBCombinationBankCardInfo bankCardInfo = DBCombinationBankCardManager.getInstance(BaseCommonContext.a()).queryCardByWalletCardId(walletCardId);
        if (bankCardInfo == null) {
            LogC.e(LOG_TAG, "checkQrCodeCardCapacity bankCardInfo is null");
            return 0;
        } else if (bankCardInfo.getHuaweiPayStatus() == 0 || !bankCardInfo.isSupportQrCode()) {
            LogC.e(LOG_TAG, "checkQrCodeCardCapacity bankCardInfo is not support");
            return 0;
        } else if (bankCardInfo.getHuaweiPayStatus() != 2) {
            LogC.k(LOG_TAG, "checkQrCodeCardCapacity support, hwp status not enable.");
            return 1;
        } else {
            boolean isPayPhone = CommonUtil.isHuaweiPayPhone();
            // On a pay phone, 2 needs either a non-blank QR token id or a valid 32-character "A"
            // AID with card status 2. For example, an empty token id with AID "A" plus 31
            // characters and status 2 gives 2.
            if (isPayPhone && (!StringUtil.isEmpty(bankCardInfo.getQrTokenId(), true) || isValidCardId(bankCardInfo.getAid()) && bankCardInfo.getCardStatus() == 2)) {
                LogC.k(LOG_TAG, "checkQrCodeCardCapacity enabled, pay");
                return 2;
            } else if (isPayPhone || bankCardInfo.getCardStatus() != 0) {
                LogC.k(LOG_TAG, "checkQrCodeCardCapacity support");
                return 1;
            } else {
                LogC.k(LOG_TAG, "checkQrCodeCardCapacity enabled, nonPay");
                return 2;
            }
        }
    }

    /**
     * True only for exactly 32 characters beginning with CARD_ID_PREFIX, such as "A" followed by
     * 31 characters; 31 or 33 characters fail.
     */
    public static boolean isValidCardId(String cardId) {
        return !TextUtils.isEmpty(cardId) && cardId.length() == 32 && cardId.startsWith(CARD_ID_PREFIX);
    }

    /**
     * The steps run in a fixed order. First the stored open-card user is checked. Next, an empty
     * TA card list stores mUserId and returns true before mUserId is tested for blankness. Then
     * each TA card's user id is compared, and last the TA's account check runs. A match on a card,
     * or an empty list, stores mUserId through setOpenCardUserid, whose errors are only logged.
     */
    public static boolean checkUserOpenCard(Context mContext, String mUserId) {
        if (checkOpenCardUserid(mContext, mUserId)) {
            return true;
        }
        List<TACardInfo> taList = WalletTaManager.getInstance(mContext).getAllCards();
        if (taList == null || taList.isEmpty()) {
            LogC.m(LOG_TAG, " checkCardList, ta card list is empty", false);
            setOpenCardUserid(mContext, mUserId);
            return true;
        } else if (StringUtil.isEmpty(mUserId, true)) {
            LogC.j(LOG_TAG, " checkUserOpenCard, user account is empty", false);
            return false;
        } else {
            for (TACardInfo cardInfo : taList) {
                String userId = cardInfo.getUserId();
                logUserId(userId, cardInfo.getCardType());
                if (mUserId.equals(userId)) {
                    LogC.m(LOG_TAG, " checkUserOpenCard, have card which has same accout", false);
                    setOpenCardUserid(mContext, mUserId);
                    return true;
                }
            }
            try {
                // When the account exists, setUserName runs directly here, and a system error from
                // it is caught below and turns the result into false.
                if (WalletTaManager.getInstance(mContext).checkAccountExists(mUserId)) {
                    LogC.m(LOG_TAG, " checkUserOpenCard, bank card has same account", false);
                    WalletTaManager.getInstance(mContext).setUserName(mUserId);
                    return true;
                }
            } catch (WalletTaException.WalletTaAccountNotExistException e) {
                LogC.j(LOG_TAG, " checkUserOpenCard, bank card account is empty", false);
                return false;
            } catch (WalletTaException.WalletTaSystemErrorException e2) {
                LogC.j(LOG_TAG, " checkUserOpenCard, WalletTaSystemErrorException", false);
                return false;
            }
            LogC.j(LOG_TAG, " checkUserOpenCard, no any card which has same accout", false);
            return false;
        }
    }

    /**
     * replace removes every occurrence, not only the leading one, so "PayPetal_123" gives "123".
     * The Petal prefix is tested first, and null or empty ids come back unchanged.
     */
    public static String stripCardPrefix(String walletCardId) {
        if (isPayPetalCard(walletCardId)) {
            return walletCardId.replace("PayPetal_", "");
        }
        if (isPayQrTokenCard(walletCardId)) {
            return walletCardId.replace("PayQrToken_", "");
        }
        return walletCardId;
    }

    public static boolean isHotelCompositeCard(Context context, String referenceId) {
        // Only the exact reference id "key_hotel_composite_card" gives true; null gives false.
        if (!TextUtils.equals(referenceId, "key_hotel_composite_card")) {
            return false;
        }
        LogC.k(LOG_TAG, "[WhiteCard] hotel composite membership card");
        return true;
    }

    public static boolean isPayPetalCard(String cardId) {
        return !TextUtils.isEmpty(cardId) && cardId.startsWith("PayPetal_");
    }

    public static boolean isPayQrTokenCard(String cardId) {
        return !TextUtils.isEmpty(cardId) && cardId.startsWith("PayQrToken_");
    }

    /**
     * Logs only the last four characters, and only when the id is longer than four: "abcd1234"
     * logs "1234", while "1234" logs nothing.
     */
    public static void logUserId(String userId, int cardType) {
        if (!StringUtil.isEmpty(userId, true)) {
            int userIdLength = userId.length();
            if (userIdLength > 4) {
                LogC.c(LOG_TAG, " logUserid, card " + cardType + "|" + userId.substring(userIdLength - 4, userIdLength), false);
            }
        }
    }

    /**
     * Errors are logged and dropped, so callers cannot tell whether the name was stored.
     */
    public static void setOpenCardUserid(Context mContext, String mUserId) {
        try {
            WalletTaManager.getInstance(mContext).setUserName(mUserId);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.j(LOG_TAG, " setOpenCardUserid, WalletTaSystemErrorException", false);
        }
    }

    /**
     * Each alias returns whatever its target returns, so changing a target changes every name that
     * calls it.
     */
    public static boolean isPayQrToken(String cardId) { return isPayQrTokenCard(cardId); }
    public static boolean isQrTokenCard(String cardId) { return isPayQrTokenCard(cardId); }
    public static boolean isPayPetal(String cardId) { return isPayPetalCard(cardId); }
    public static int getNfcPayStatus(String walletCardId) { return checkNfcCardCapacity(walletCardId); }
    public static int getNfcType(String walletCardId) { return checkNfcCardCapacity(walletCardId); }
    public static int getQrPayStatus(String walletCardId) { return checkQrCodeCardCapacity(walletCardId); }
    public static int getQrType(String walletCardId) { return checkQrCodeCardCapacity(walletCardId); }

    // The capacities of a card under the names the payment code page reads (0, 1 or 2 as above).
    public static int getBankCardState(String walletCardId) { return checkNfcCardCapacity(walletCardId); }
    public static int getTransitCardState(String walletCardId) { return checkOnlinePayCardCapacity(walletCardId); }
    public static int getConstructionCardState(String walletCardId) { return checkQrCodeCardCapacity(walletCardId); }
    public static String convertCardId(String walletCardId) { return stripCardPrefix(walletCardId); }
    public static boolean isPayOnlyQrToken(String cardId) { return isPayQrTokenCard(cardId); }
    public static boolean isTokenAid(String aid) { return isPayQrTokenCard(aid); }
    public static boolean isVirtualCard(String aid) { return isPayPetalCard(aid); }
    /** MPAN cards are the QR token cards, known to the server by their HwMpanId. */
    public static boolean isMpanCard(String aid) { return isPayQrTokenCard(aid); }
    /**
     * Delegates to IssuerInfoUtils with the context from BaseCommonContext.getContext() rather
     * than one passed in by the caller.
     */
    public static boolean isVirtualIssuer(String issuerId) {
        return com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils.isVirtualIssuer(
                com.huawei.wallet.logic.down.BaseCommonContext.getContext(), issuerId);
    }

    /**
     * A card that lives only on the server (a QR token or a Petal card), not in the SE.
     */
    public static boolean isNonNfcCard(String referenceId) { return isPayQrTokenCard(referenceId) || isPayPetalCard(referenceId); }
    public static boolean isQrSupportAid(String aid) { return isNonNfcCard(aid); }
    /** A special AID is a server-side card's (QR token or Petal): no SE applet, no product record of its own. */
    public static boolean isSpecialAid(String aid) { return isNonNfcCard(aid); }
    /** A card payable only by code (QR token or Petal), not by an NFC swipe. */
    public static boolean isPayableAid(String aid) { return isNonNfcCard(aid); }

    /**
     * 2 is the opened (active) card status.
     */
    public static boolean isCardActive(int cardStatus) { return cardStatus == 2; }

    /**
     * An applet AID (ISO 7816-5): 5 to 16 bytes, written as 10 to 32 hex digits.
     */
    public static boolean isValidAid(String aid) {
        // Example: "A000000333010101" has 16 hex digits and passes, while a 9- or 34-character
        // string, or one containing "G", fails. Lowercase hex is accepted.
        return !TextUtils.isEmpty(aid) && aid.length() % 2 == 0 && aid.length() >= 10 && aid.length() <= 32
                && aid.matches("[0-9A-Fa-f]+");
    }

    /**
     * A sub card's AID carries a "_" suffix after its main card's AID.
     */
    public static String getMainAid(String aid) {
        if (TextUtils.isEmpty(aid)) {
            return aid;
        }
        // Cuts at the first underscore: "A0000003330101_2" gives "A0000003330101", and an AID
        // without one is returned unchanged.
        int index = aid.indexOf('_');
        return index < 0 ? aid : aid.substring(0, index);
    }

    /**
     * True only when a context and an issuer id are given and the issuer record from
     * WalletCardInfoDBManager exists with issuer type 2.
     */
    public static boolean isTransportCard(Context context, String issuerId) {
        if (context == null || TextUtils.isEmpty(issuerId)) {
            return false;
        }
        com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem item =
                com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issuerId);
        return item != null && item.getIssuerType() == 2;
    }
}
