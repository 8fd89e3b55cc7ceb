/*
 * Decides whether the user still has a bank card, choosing one of three sources by service region
 * and device support. For the China service, hasBankCard first looks in the combination card list
 * for a pay QR token card. If none is found, it asks the TA store for a card of group type 1 under
 * the signed-in account. Elsewhere it reads the local bank card database when NFC fragments are
 * supported, or otherwise queries the bank card server with the chip's CPLC. An empty card list
 * from any source gives false.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.nullify;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Declared abstract and holding only static members, so callers use it without an instance.
 */
public abstract class DeleteBankCardUtil {
    public static final String TAG = "DeleteBankCardUtil";

    public static boolean hasBankCard(Context context) {
        if (WalletCardInfoManagerUtil.isChinaService(context)) {
            // Short-circuit order: the TA store is queried only when no combination card matched.
            if (hasCombinationBankCard() || hasOverseaBankCard(context)) {
                return true;
            }
            return false;
        } else if (CommonUtil.isNfcFragmentSupportedExt()) {
            // On this path any card in the local database counts, with no type filtering.
            return !ListUtils.isEmpty(DBBankCardManager.getInstance(context).getCardList());
        } else {
            return hasServerBankCard(context);
        }
    }

    public static boolean hasCombinationBankCard() {
        boolean hasCard = false;
        List<BaseCardInfo> huaweiPayCardList = CombinationBankCardListManager.getInstance().getHuaweiPayCardList();
        if (ListUtils.isEmpty(huaweiPayCardList)) {
            LogC.infoWithFlag(TAG, "DeleteBankCardUtil|judgeBankCardIsExist|has not ta card", false);
            return false;
        }
        // Null entries are skipped, and the loop stops at the first card whose reference id is a
        // pay QR token.
        for (BaseCardInfo baseCardInfo : huaweiPayCardList) {
            if (baseCardInfo != null && CardUtil.isPayQrTokenCard(baseCardInfo.getReferenceId())) {
                hasCard = true;
                break;
            }
        }
        return hasCard;
    }

    public static boolean hasOverseaBankCard(Context context) {
        LogC.infoWithFlag(TAG, "DeleteBankCardUtil|judgeOverSeaBankCard|internal", false);
        try {
            // The TA store is consulted only when an account exists with a non-empty user id. The
            // account info is fetched again for each check.
            if (AccountManager.getInstance().getAccountInfo2() != null && !StringUtil.isEmpty(
                    AccountManager.getInstance().getAccountInfo2().getUserId(), true)) {
                if (WalletTaManager.getOrInitInstance(context)
                        .checkAccountExists(AccountManager.getInstance().getAccountInfo2().getUserId())) {
                    return hasTaBankCard(context);
                }
                return false;
            }
            return false;
        } catch (WalletTaException.WalletTaAccountNotExistException e) {
            LogC.infoWithFlag(TAG, "DeleteBankCardUtil|judgeBankCardIsExist|WalletTaAccountNotExistException", false);
            return false;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoWithFlag(TAG, "DeleteBankCardUtil|judgeBankCardIsExist|WalletTaSystemErrorException", false);
            return false;
        }
    }

    public static boolean hasTaBankCard(Context context) {
        boolean hasCard = false;
        // The list is raw, so each element is cast to TACardInfo as it is read, and the loop stops
        // at the first match.
        List taCardList = WalletTaManager.getOrInitInstance(context).getCardList();
        if (ListUtils.isEmpty(taCardList)) {
            LogC.infoWithFlag(TAG, "DeleteBankCardUtil|judgeBankCardIsExist|has not ta card", false);
            return false;
        }
        for (int i = 0; i < taCardList.size(); i++) {
            // card group type 1 marks a bank card
            if (1 == ((TACardInfo) taCardList.get(i)).getCardGroupType()) {
                LogC.infoWithFlag(TAG, "DeleteBankCardUtil|judgeBankCardIsExist|has bankcard", false);
                hasCard = true;
                break;
            }
        }
        return hasCard;
    }

    public static boolean hasServerBankCard(Context context) {
        boolean hasCard = false;
        LogC.infoWithFlag(TAG, "DeleteBankCardUtil|judgeBankCardIsExist|oversea", false);
        // The query is keyed by the CPLC read through the eSE API and carries flag "2" before it
        // is sent to the bank card server.
        String queryCplc = ESEApiFactory.createESEApi(context).queryCplc();
        CardStatusQueryRequest cardStatusQueryRequest = new CardStatusQueryRequest();
        cardStatusQueryRequest.cplc = queryCplc;
        cardStatusQueryRequest.setFlag("2");
        List<CardStatusItem> cardStatusItems = new BankCardServer(context)
                .queryCardStatus(cardStatusQueryRequest).getCardStatusItems();
        if (!Util.isListEmpty(cardStatusItems)) {
            LogC.infoWithFlag(TAG, "DeleteBankCardUtil|judgeBankCardIsExist|server has item", false);
            Iterator<CardStatusItem> it = cardStatusItems.iterator();
            while (it.hasNext()) {
                CardStatusItem cardStatusItem = it.next();
                // An item counts only with card level 12 and an issuer id other than "6". For
                // example, level 12 with issuer "6" is skipped, while level 12 with any other
                // issuer ends the loop with true. TextUtils.equals treats a null issuer id as
                // different from "6", so such an item also counts.
                if (cardStatusItem.getCardLevel() == 12 && !TextUtils.equals("6", cardStatusItem.getIssuerId())) {
                    hasCard = true;
                    break;
                }
            }
        }
        return hasCard;
    }
}
