package com.huawei.nfc.carrera.logic.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Traffic cards (TA group 2) and their covers: a product's cover product id is the card face
 * product id its product info names (else its own id); a card's cover is the face applied to its
 * logic card number.
 */
public class TrafficCoverProductsUtils {
    private static final int GROUP_TRAFFIC = 2;
    private static final int STATUS_ACTIVE = 2;

    public static ArrayList<TACardInfo> getTrafficCards(Context context) {
        ArrayList<TACardInfo> result = new ArrayList<>();
        List<TACardInfo> cards = WalletTaManager.getInstance(context).getCardList();
        if (cards != null) {
            for (TACardInfo card : cards) {
                if (card != null && card.getCardGroupType() == GROUP_TRAFFIC) {
                    result.add(card);
                }
            }
        }
        return result;
    }

    public static ArrayList<TACardInfo> getTrafficCardList(Context context) {
        return getTrafficCards(context);
    }

    public static List<TACardInfo> getTACardInfos(Context context) {
        return getTrafficCards(context);
    }

    public static List<TACardInfo> getCoverCards(Context context) {
        return getTrafficCards(context);
    }

    /** The active traffic cards. */
    public static List<TACardInfo> getBusCardsFromTA(Context context) {
        List<TACardInfo> result = getTrafficCards(context);
        result.removeIf(card -> card.getCardStatus() != STATUS_ACTIVE);
        return result;
    }

    private static TACardInfo findByLogicNo(Context context, String logicCardNo) {
        for (TACardInfo card : getTrafficCards(context)) {
            if (!TextUtils.isEmpty(logicCardNo) && logicCardNo.equals(card.getCardLogicNum())) {
                return card;
            }
        }
        return null;
    }

    private static TACardInfo findByProduct(Context context, String productId) {
        for (TACardInfo card : getTrafficCards(context)) {
            if (!TextUtils.isEmpty(productId) && productId.equals(card.getProductId())) {
                return card;
            }
        }
        return null;
    }

    public static boolean isCardExist(Context context, String logicCardNo) {
        return findByLogicNo(context, logicCardNo) != null;
    }

    public static boolean isLogicCardNoEnabled(Context context, String logicCardNo) {
        TACardInfo card = findByLogicNo(context, logicCardNo);
        return card != null && card.getCardStatus() == STATUS_ACTIVE;
    }

    public static boolean isCardOpened(Context context, String logicCardNo) {
        return isLogicCardNoEnabled(context, logicCardNo);
    }

    public static boolean isProductAvailable(Context context, String logicCardNo) {
        return isLogicCardNoEnabled(context, logicCardNo);
    }

    public static boolean isCardEnabled(Context context, String productId) {
        TACardInfo card = findByProduct(context, productId);
        return card != null && card.getCardStatus() == STATUS_ACTIVE;
    }

    public static boolean isSupportClientId(Context context, String clientId) {
        for (TACardInfo card : getBusCardsFromTA(context)) {
            if (!TextUtils.isEmpty(clientId) && clientId.equals(card.getClientId())) {
                return true;
            }
        }
        return false;
    }

    public static String getCoverProductId(Context context, String productId) {
        CardProductInfoItem item = TextUtils.isEmpty(productId) ? null
                : WalletCardInfoDBManager.getInstance(context).queryCardProductInfo(productId);
        return item == null || TextUtils.isEmpty(item.getCardFaceProductId()) ? productId : item.getCardFaceProductId();
    }

    public static String getCoverProductId(String productId) {
        return getCoverProductId(BaseCommonContext.getContext(), productId);
    }

    public static String getMappedProductId(String productId) {
        return getCoverProductId(productId);
    }

    public static String getProductId(String productId) {
        return getCoverProductId(productId);
    }

    public static String getProductId(Context context, String productId) {
        return getCoverProductId(context, productId);
    }

    /** The logic card number of the product's traffic card, or null. */
    public static String getCardLogicCardNo(Context context, String productId) {
        TACardInfo card = findByProduct(context, productId);
        return card == null ? null : card.getCardLogicNum();
    }

    /** The cover product id of the card with this logic card number, or null. */
    public static String getProfuctidByLogicCardNo(Context context, String logicCardNo) {
        TACardInfo card = findByLogicNo(context, logicCardNo);
        return card == null ? null : getCoverProductId(context, card.getProductId());
    }

    public static String getCardType(Context context, String logicCardNo) {
        return getProfuctidByLogicCardNo(context, logicCardNo);
    }

    /** The key covers are kept under for a card: its logic card number while the card exists. */
    public static String getCoverKey(Context context, String logicCardNo) {
        return isCardExist(context, logicCardNo) ? logicCardNo : null;
    }

    /** The id of the face applied to the product's card, or null when none is. */
    public static String getCoverId(Context context, String productId) {
        String logicCardNo = getCardLogicCardNo(context, productId);
        return TextUtils.isEmpty(logicCardNo) ? null
                : TrafficCardFaceDbManager.getInstance(context).queryFaceIdByLogicNumInApplyDb(logicCardNo);
    }

    public static String getCoverId(String productId) {
        return getCoverId(BaseCommonContext.getContext(), productId);
    }

    public static String getCardFaceId(Context context, String productId) {
        return getCoverId(context, productId);
    }

    public static String getServiceCode(Context context, String productId) {
        return getCoverId(context, productId);
    }

    public static String getProductType(Context context, String productId) {
        return getCoverId(context, productId);
    }

    public static String getCoverProductInfo(Context context, String productId) {
        return getCoverId(context, productId);
    }
}
