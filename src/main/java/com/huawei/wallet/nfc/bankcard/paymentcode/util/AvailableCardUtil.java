/*
 * Chooses which payable bank cards the payment-code screens can offer, and which one to preselect.
 * getAvailableCardList filters the shared list from CombinationBankCardListManager, asking the
 * bank card API once when that list is empty. It also sets each kept card's hidden flag to its
 * QR-code support from CUPPayCodeControlUtil. findCardById, getLastAvailableCard,
 * getFirstDefaultCard and getAvailableEseCard then return only cards whose hidden flag is set. The
 * getCardFor… methods chain these lookups: requested id, then last transaction card, then default
 * card, then last or first usable card.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AvailableCardUtil {
    public static final String TAG = "AvailableCardUtil";

    /**
     * The result of isCardSupported is ignored; the manager's list is read again after the call,
     * and an empty list is returned if it is still null or empty. setHidden is called on the card
     * objects taken from the manager's list, and pay-change cards are left out.
     */
    public static List<BaseCardInfo> getAvailableCardList(Context context) {
        List<BaseCardInfo> arrayList = new ArrayList();
        List<BaseCardInfo> payableBankCardInfoList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        if (payableBankCardInfoList == null || payableBankCardInfoList.isEmpty()) {
            FinancialRouter.getBankCardApi(context).isCardSupported(context);
            payableBankCardInfoList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        }
        if (payableBankCardInfoList == null || payableBankCardInfoList.isEmpty()) {
            return arrayList;
        }
        for (BaseCardInfo baseCardInfo : payableBankCardInfoList) {
            if (isAvailableCard(baseCardInfo) && !AvailablePayChangeCardUtil.isPayChangeCard(baseCardInfo)) {
                baseCardInfo.setHidden(CUPPayCodeControlUtil.isCardSupportedForQrCode(baseCardInfo));
                arrayList.add(baseCardInfo);
            }
        }
        return arrayList;
    }

    /**
     * Reads the default card from WalletTaManager and maps it to the entry in list with the same
     * reference id, which must also carry the hidden flag. Returns null if either step finds
     * nothing.
     */
    public static BaseCardInfo getDefaultAvailableCard(Context context, List<BaseCardInfo> list) {
        BaseCardInfo defaultCard = WalletTaManager.getOrInitInstance(context).getDefaultCard();
        if (defaultCard == null) {
            LogC.infoWithFlag(TAG, "getDefaultCard : defaultCard is null or is not support open qrCode card", false);
            return null;
        }
        return findCardById(defaultCard.getReferenceId(), list);
    }

    /**
     * Matches on reference id and hidden flag together and returns the first hit, so a card with
     * the right id but the flag cleared is skipped. An empty id, or a null or empty list, gives
     * null.
     */
    public static BaseCardInfo findCardById(String str, List<BaseCardInfo> list) {
        if (TextUtils.isEmpty(str) || list == null || list.isEmpty()) {
            return null;
        }
        for (BaseCardInfo baseCardInfo : list) {
            if (baseCardInfo.getReferenceId().equals(str) && baseCardInfo.isHidden()) {
                return baseCardInfo;
            }
        }
        return null;
    }

    public static BaseCardInfo getLastAvailableCard(List<BaseCardInfo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        BaseCardInfo baseCardInfo = null;
        // Prefer the last usable card of type 3, otherwise the last usable card of any type
        for (int size = list.size() - 1; size >= 0; size--) {
            // Walks backwards so the card nearest the end wins; null entries are skipped.
            // baseCardInfo is reset after each rejected card, so a pass that finds nothing leaves
            // it null for the check below.
            if (list.get(size) != null) {
                baseCardInfo = list.get(size);
                if (3 == baseCardInfo.getCardType() && isAvailableCard(baseCardInfo) && baseCardInfo.isHidden()) {
                    break;
                }
                baseCardInfo = null;
            }
        }
        // The second pass drops the card-type test. Example: for [A type 3 usable flagged, B type
        // 2 usable flagged], the first pass returns A even though B is later; with A's flag
        // cleared, the second pass returns B.
        if (baseCardInfo == null) {
            for (int size = list.size() - 1; size >= 0; size--) {
                if (list.get(size) != null) {
                    baseCardInfo = list.get(size);
                    if (isAvailableCard(baseCardInfo) && baseCardInfo.isHidden()) {
                        break;
                    }
                    baseCardInfo = null;
                }
            }
        }
        return baseCardInfo;
    }

    /**
     * Both branches require card group 1. The required status is 2 when
     * CommonUtil.isDeviceUnsupported() is true and 0 otherwise, so a status-0 card is unavailable
     * on such devices. Null is unavailable.
     */
    public static boolean isAvailableCard(BaseCardInfo baseCardInfo) {
        if (baseCardInfo == null) {
            return false;
        }
        if (CommonUtil.isDeviceUnsupported()) {
            if (1 != baseCardInfo.getCardGroup() || baseCardInfo.getCardStatus() != 2) {
                return false;
            }
            return true;
        } else if (1 != baseCardInfo.getCardGroup() || baseCardInfo.getCardStatus() != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the first card in list order with the hidden flag set; a null list or no match gives
     * null.
     */
    public static BaseCardInfo getFirstDefaultCard(List<BaseCardInfo> list) {
        if (list == null) {
            return null;
        }
        for (BaseCardInfo baseCardInfo : list) {
            if (baseCardInfo.isHidden()) {
                return baseCardInfo;
            }
        }
        return null;
    }

    /**
     * Tries in order: the requested reference id in list; then the last type-0 transaction card,
     * looked up in a freshly built getAvailableCardList rather than in list; then the last flagged
     * usable card of list.
     */
    public static BaseCardInfo getCardForPayment(Context context, String str, List<BaseCardInfo> list) {
        BaseCardInfo findCardById = findCardById(str, list);
        if (findCardById == null) {
            findCardById = findCardById(FinancialRouter.getBankCardApi(context).getLastTransactionCard(context, 0), getAvailableCardList(context));
        }
        return findCardById == null ? getLastAvailableCard(list) : findCardById;
    }

    public static BaseCardInfo getCardForDetail(Context context, String str, String str2, List<BaseCardInfo> list) {
        BaseCardInfo baseCardInfo = null;
        // A card is fetched by aid only when the caller is the card detail swipe screen and an aid
        // is given. It is dropped unless it is in group 1 and is not a pay-change card, and it is
        // returned without the hidden-flag test that the later fallbacks apply.
        if ("CardDetailSwipeActivity".equals(str) && !TextUtils.isEmpty(str2)) {
            LogC.infoWithFlag(TAG, "Start to loadData. from Pay CardDetail page", false);
            baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(context, str2);
            if (baseCardInfo == null || 1 != baseCardInfo.getCardGroup() || AvailablePayChangeCardUtil.isPayChangeCard(baseCardInfo)) {
                baseCardInfo = null;
            }
        }
        // The fallbacks run in order: last type-0 transaction card in list, then the default card
        // in list, then the first flagged card.
        if (baseCardInfo == null) {
            baseCardInfo = findCardById(FinancialRouter.getBankCardApi(context).getLastTransactionCard(context, 0), list);
        }
        if (baseCardInfo == null) {
            baseCardInfo = getDefaultAvailableCard(context, list);
        }
        return baseCardInfo == null ? getFirstDefaultCard(list) : baseCardInfo;
    }

    /**
     * Unlike getAvailableCardList, this does not refresh an empty list, does not check status and
     * does not set the hidden flag. It keeps group-1 cards that are not pay-change cards and have
     * no conflicting backup card.
     */
    public static List<BaseCardInfo> getAllAvailableCardList(Context context) {
        List taCardInfoList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        List<BaseCardInfo> arrayList = new ArrayList();
        if (ListUtils.isEmpty(taCardInfoList)) {
            return arrayList;
        }
        LogC.infoWithFlag(TAG, "getAllAvailableCardList taCardInfoList.size():" + taCardInfoList.size(), false);
        for (int i = 0; i < taCardInfoList.size(); i++) {
            boolean z = !TextUtils.equals(((BaseCardInfo) taCardInfoList.get(i)).getCardNickname(), "1") && !BankCommonUtil.isLiteCard(((BaseCardInfo) taCardInfoList.get(i)).getCardNickname(), ((BaseCardInfo) taCardInfoList.get(i)).getBankProductId(), ((BaseCardInfo) taCardInfoList.get(i)).getCardType());
            // A conflicting card is only logged and left out of the result.
            if (hasConflictingBackupCard(context, ((BaseCardInfo) taCardInfoList.get(i)).getBankIssuerId())) {
                LogC.infoWithFlag(TAG, "index:(" + i + ")--dealWithOtherCardForChildAccount: true", false);
            } else if (1 != ((BaseCardInfo) taCardInfoList.get(i)).getCardGroup()) {
                continue;
            } else if (z) {
                arrayList.add((BaseCardInfo) taCardInfoList.get(i));
            }
        }
        LogC.infoWithFlag(TAG, "getAllAvailableCardList cardInfos.size():" + arrayList.size(), false);
        return arrayList;
    }

    /**
     * Returns true only for a child account that has not set is_child_account_othercard, when the
     * issuer id is one of the two app ids tested by UnionPayUtil and that id's backup-success flag
     * is false. A missing preference reads as false.
     */
    public static boolean hasConflictingBackupCard(Context context, String str) {
        if (AccountComonUtil.isChildAccount() && !UserCenterPreferences.getInstance(context).getBoolean("is_child_account_othercard", false)) {
            if (UnionPayUtil.isSecondaryAppId(str) && !UserCenterPreferences.getInstance(context).getBoolean("Meituan_quickpass_backup_success", false)) {
                LogC.infoWithFlag(TAG, "There exist Meituan_quickpass.", false);
                return true;
            }
            if (UnionPayUtil.isPrimaryAppId(str) && !UserCenterPreferences.getInstance(context).getBoolean("JD_quickpass_backup_success", false)) {
                LogC.infoWithFlag(TAG, "There exist JD_quickpass.", false);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first pay-change card in the manager's list whose status fits the device rule (2
     * when isDeviceUnsupported() is true, 0 otherwise). It does not refresh an empty list or check
     * the card group.
     */
    public static BaseCardInfo getDefaultPayCard(Context context) {
        List payableBankCardInfoList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        if (payableBankCardInfoList == null) {
            return null;
        }
        Iterator it;
        BaseCardInfo baseCardInfo;
        if (CommonUtil.isDeviceUnsupported()) {
            it = payableBankCardInfoList.iterator();
            while (it.hasNext()) {
                baseCardInfo = (BaseCardInfo) it.next();
                if (AvailablePayChangeCardUtil.isPayChangeCard(baseCardInfo) && baseCardInfo.getCardStatus() == 2) {
                    return baseCardInfo;
                }
            }
        } else {
            it = payableBankCardInfoList.iterator();
            while (it.hasNext()) {
                baseCardInfo = (BaseCardInfo) it.next();
                if (AvailablePayChangeCardUtil.isPayChangeCard(baseCardInfo) && baseCardInfo.getCardStatus() == 0) {
                    return baseCardInfo;
                }
            }
        }
        return null;
    }

    /**
     * The card in list whose dpan digest equals dpanDigest and that supports QR codes; null when
     * none matches.
     */
    public static BaseCardInfo getSupportQrCodeCardInfoByDpanDigest(String dpanDigest, List<BaseCardInfo> list) {
        if (TextUtils.isEmpty(dpanDigest) || list == null) {
            return null;
        }
        for (BaseCardInfo baseCardInfo : list) {
            // Null entries are skipped; the card's own isSupportQrCode is used here, not the
            // hidden flag.
            if (baseCardInfo != null && dpanDigest.equals(baseCardInfo.getDpanDigest()) && baseCardInfo.isSupportQrCode()) {
                return baseCardInfo;
            }
        }
        return null;
    }

    /**
     * eSE phones: the card holding applet aid (with the QR flag set), else the card that
     * getCardForPayment picks for cardRefId.
     */
    public static BaseCardInfo getAvailableEseCard(Context context, String aid, String cardRefId, List<BaseCardInfo> list) {
        if (!TextUtils.isEmpty(aid) && list != null) {
            for (BaseCardInfo baseCardInfo : list) {
                if (baseCardInfo != null && aid.equals(baseCardInfo.getAid()) && baseCardInfo.isHidden()) {
                    return baseCardInfo;
                }
            }
        }
        // An empty aid, a null list or no flagged match falls through to the full
        // getCardForPayment chain.
        return getCardForPayment(context, cardRefId, list);
    }

    /**
     * The cards of getAvailableCardList that hold an applet in the eSE (a non-empty aid).
     */
    public static List<BaseCardInfo> getAvailableEseCards(Context context) {
        List<BaseCardInfo> eseCards = new ArrayList<>();
        // Builds a fresh available list, so the refresh and setHidden calls of
        // getAvailableCardList happen here too.
        for (BaseCardInfo baseCardInfo : getAvailableCardList(context)) {
            if (!TextUtils.isEmpty(baseCardInfo.getAid())) {
                eseCards.add(baseCardInfo);
            }
        }
        return eseCards;
    }

    /**
     * The first card in list order that is not a pay-change card; null when there is none.
     */
    public static BaseCardInfo getNonpayFirstCard(List<BaseCardInfo> list) {
        if (list == null) {
            return null;
        }
        for (BaseCardInfo baseCardInfo : list) {
            // Null entries are skipped rather than treated as a match.
            if (baseCardInfo != null && !AvailablePayChangeCardUtil.isPayChangeCard(baseCardInfo)) {
                return baseCardInfo;
            }
        }
        return null;
    }
}
