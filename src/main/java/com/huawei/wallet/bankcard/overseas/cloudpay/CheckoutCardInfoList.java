/*
 * Builds the list of wallet cards offered at checkout. getCardList reads the wallet cards, product
 * rows and issuer rows and drops cards that lack a product id, are not in status 10000, fail the
 * optional network filter or miss required display fields. It orders the rest so the card saved by
 * setSpCheckoutLastSelectedCard comes first. If any of the three sources is null or empty, an
 * empty list is returned.
 */
package com.huawei.wallet.bankcard.overseas.cloudpay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.LinkedList;
import java.util.List;

/**
 * checkout card information list.
 */
public class CheckoutCardInfoList {
    private static final String TAG = CheckoutCardInfoList.class.getSimpleName();

    /**
     * Resolves to "CheckoutCardInfoList.LastSelectedCard", the key shared by the writer above and
     * the reader in getCardList.
     */
    private static final String LAST_SELECTED_CARD_KEY = TAG + "." + "LastSelectedCard";

    public static void setSpCheckoutLastSelectedCard(Context context, String dpanDigest) {
        NFCPreferences.getInstance(context).putString(LAST_SELECTED_CARD_KEY, dpanDigest);
    }

    public static List<CheckoutCardInfo> getCardList(@NonNull Context context, int[] networks) {
        List<CheckoutCardInfo> outputs = new LinkedList<>();
        List<BaseCardInfo> walletCards = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getCardList();
        if(walletCards == null || walletCards.size() == 0) {
            return outputs;
        }
        WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
        List<CardProductInfoItem> products = dbManager.queryCardProductInfo();
        if(products == null || products.size() == 0) {
            LogC.e(TAG, "Query card product info is null", false);
            return outputs;
        }
        List<IssuerInfoItem> issuers = dbManager.queryIssuerInfo();
        if(issuers == null || issuers.size() == 0) {
            LogC.e(TAG, "Query card issuer info is null", false);
            return outputs;
        }
        String lastPaymentCardId = NFCPreferences.getInstance(context).getString(LAST_SELECTED_CARD_KEY, "");
        boolean findDefaultCard = false;

        for(BaseCardInfo card: walletCards) {

            if(card == null || TextUtils.isEmpty(card.getProductId())) {
                continue;
            }
            if(card.getCardStatus() != 10000) {
                continue;
            }
            
            // The issuer filter applies only when networks is non-null and non-empty; otherwise
            // every card passes it.
            if(networks != null && networks.length > 0 && !matchesIssuerMode(card, issuers, networks)) {
                continue;
            }
            CheckoutCardInfo out = toCheckoutCardInfo(card, products);
            if(!isValidCard(out)) {
                continue;
            }

            // Until the remembered card appears, default cards go to the front and others are
            // appended; the remembered card then takes index 0 and later cards are appended as
            // they come. E.g. A default, B remembered, C default gives [B, A, C]; with no
            // remembered card, A default, B plain, C default gives [C, A, B].
            if(findDefaultCard) {
                outputs.add(out);
                continue;
            }

            if(lastPaymentCardId.equals(out.getDpanDigest())) {
                outputs.add(0, out);
                findDefaultCard = true;
                continue;
            }

            if(out.isDefaultCard()) {
                outputs.add(0, out);
            } else {
                outputs.add(out);
            }

        }

        return outputs;
    }

    /**
     * Only issuers with the card's issuer id are examined, and one whose mode is not 15 rejects
     * the card at once. Otherwise networks are scanned in order: the first 7 accepts and the first
     * 1000 rejects, so {3, 7} accepts and {1000, 7} rejects. If neither appears, the scan moves on
     * to the next issuer with the same id, and no match means false.
     */
    private static boolean matchesIssuerMode(BaseCardInfo card, List<IssuerInfoItem> issuers, int[] networks) {
        for(IssuerInfoItem issuer: issuers) {
            if(!card.getIssuerId().equals(issuer.getIssuerId())) {
                continue;
            }

            if(issuer.getMode() != 15) {
                return false;
            }

            for(int net: networks) {
                if(7 == net) {
                    return true;
                }
                if(1000 == net) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * A card is usable only when description, detail, digest and token are all non-empty.
     */
    private static boolean isValidCard(@NonNull CheckoutCardInfo card) {
        if (TextUtils.isEmpty(card.getDescription())) {
            LogC.i(TAG, "Invalid card, description is empty, please check the wallet card list.", false);
            return false;
        }
        if (TextUtils.isEmpty(card.getDetail())) {
            LogC.i(TAG, "Invalid card, detail is empty, please check the wallet card list.", false);
            return false;
        }
        if(TextUtils.isEmpty(card.getDpanDigest())) {
            LogC.i(TAG, "Invalid card, digest is empty, please check the wallet card list.", false);
            return false;
        }
        if(TextUtils.isEmpty(card.getToken())) {
            LogC.i(TAG, "Invalid card, please check the wallet card list.", false);
            return false;
        }

        return true;
    }
    /**
     * Only the first product with the card's product id sets the default flag, digest, description
     * and token; without one these stay null and isValidCard rejects the card. Detail, card class
     * and network are set in every case, network always to 7.
     */
    private static CheckoutCardInfo toCheckoutCardInfo(BaseCardInfo card, List<CardProductInfoItem> prods) {
        CheckoutCardInfo out = new CheckoutCardInfo();
        for(CardProductInfoItem pro: prods) {
            if(card.getProductId().equals(pro.getProductId())) {
                out.setDefaultCard(card.isDefaultCard());
                out.setDpanDigest(card.getDpanDigest());
                out.setDescription(pro.getProductName());
                out.setToken(pro.getProductName() + card.getDpanFour());
                break;
            }
        }
        out.setDetail(card.getDpanFour());
        out.setCardClass(card.getCardType());
        out.setNetwork(7);
        return out;
    }
}
