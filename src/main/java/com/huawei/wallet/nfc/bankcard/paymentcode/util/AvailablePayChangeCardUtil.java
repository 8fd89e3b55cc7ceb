/*
 * Handles the pay-change and lite cards that the payment-code screen treats apart from ordinary
 * bank cards. It builds their list from the shared payable list, chooses which one to preselect,
 * and opens or queries the lite card through a scheme read from cfg.properties and the card
 * manager API. isPayChangeCard is the shared test; AvailableCardUtil also uses it to keep these
 * cards out of its bank card lists. The selection methods rely on AvailableCardUtil.findCardById,
 * so the hidden flag set in getAvailablePayChangeCards decides which cards they can return.
 * savedAvailableCards keeps the last saved list between calls.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.router.BankCardManager;
import com.huawei.wallet.business.financialcommon.api.HuaweiCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.bean.HcardLiteReward;
import com.huawei.wallet.business.financialcommon.api.callback.CallBack;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.PropertiesUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class AvailablePayChangeCardUtil {
    public static final String AMOUNT_LIMIT_TEXT = "¥50,000";
    public static final String CGB_BANK_ID = "CGB";
    public static final String LITE_BANK_ID = "LITE";
    /**
     * Prefixed to the upper-cased argument by buildLiteProductId.
     */
    public static final String LITE_CARD_PREFIX = "HuaweiCard_Lite_";
    /**
     * Key looked up in the cfg.properties asset by openLiteCard to get the intent URI string.
     */
    public static final String LITE_CARD_SCHEME_KEY = "open_lite_card_scheme";
    public static final String TAG = "AvailablePayChangeCardUtil";

    /**
     * The pay-change cards the account offered when its QR code was last opened (saveAvailableCards).
     */
    public static final List<BaseCardInfo> savedAvailableCards = new CopyOnWriteArrayList<>();

    /**
     * An empty list is refreshed through isCardSupported only when
     * CommonUtil.isDeviceUnsupported() is false; on unsupported devices an empty list is returned
     * at once.
     */
    public static List<BaseCardInfo> getAvailablePayChangeCards(Context context) {
        List<BaseCardInfo> arrayList = new ArrayList();
        List<BaseCardInfo> payableBankCardInfoList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        if (Util.isListEmpty(payableBankCardInfoList) && CommonUtil.isDeviceUnsupported()) {
            return arrayList;
        }
        if (Util.isListEmpty(payableBankCardInfoList) && !CommonUtil.isDeviceUnsupported()) {
            FinancialRouter.getBankCardApi(context).isCardSupported(context);
            payableBankCardInfoList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
            if (Util.isListEmpty(payableBankCardInfoList)) {
                return arrayList;
            }
        }
        LogC.infoWithFlag(TAG, "getAvailablePayChangeCardList allCardData.size(): " + payableBankCardInfoList.size(), false);
        for (BaseCardInfo baseCardInfo : payableBankCardInfoList) {
            // Unwrapped, the condition keeps a card when it is in group 1, passes
            // AvailableCardUtil.isAvailableCard, and either has nickname "1" or satisfies
            // ConvergenceUtil.isBankCardMatch. Kept cards get the QR-support hidden flag, just as
            // in AvailableCardUtil.
            if (!(1 != baseCardInfo.getCardGroup() || !AvailableCardUtil.isAvailableCard(baseCardInfo) || (!TextUtils.equals(baseCardInfo.getCardNickname(), "1") && !ConvergenceUtil.isBankCardMatch(baseCardInfo.getCardNickname(), baseCardInfo.getBankProductId(), baseCardInfo.getCardType())))) {
                baseCardInfo.setHidden(CUPPayCodeControlUtil.isCardSupportedForQrCode(baseCardInfo));
                arrayList.add(baseCardInfo);
            }
        }
        LogC.infoWithFlag(TAG, "getAvailablePayChangeCardList availableCards.size():" + arrayList.size(), false);
        return arrayList;
    }

    /**
     * Keeps a copy of the cards, replacing the previous ones; null or empty clears them.
     */
    public static void saveAvailableCards(List<BaseCardInfo> cards) {
        savedAvailableCards.clear();
        if (!Util.isListEmpty(cards)) {
            savedAvailableCards.addAll(cards);
        }
        LogC.infoWithFlag(TAG, "saveAvailableCards size: " + savedAvailableCards.size(), false);
    }

    /**
     * Unlike AvailableCardUtil.findCardById, this ignores the hidden flag and compares with
     * TextUtils.equals, so a null id matches a card whose reference id is also null.
     */
    public static BaseCardInfo findPayChangeCardById(List<BaseCardInfo> list, String str) {
        if (Util.isListEmpty(list)) {
            return null;
        }
        for (BaseCardInfo baseCardInfo : list) {
            if (TextUtils.equals(str, baseCardInfo.getReferenceId())) {
                return baseCardInfo;
            }
        }
        return null;
    }

    /**
     * Returns the lite icon when ConvergenceUtil.isBankCardMatch accepts the nickname, product id
     * and type, and the pay-change icon otherwise.
     */
    public static int getPayChangeIconRes(String str, String str2, int i) {
        return ConvergenceUtil.isBankCardMatch(str, str2, i) ? R.drawable.ic_paycode_lite : R.drawable.ic_paycode_paychange;
    }

    /**
     * Same lookup as AvailableCardUtil.getDefaultAvailableCard, but the default comes from the
     * bank card info operate instance instead of WalletTaManager.
     */
    public static BaseCardInfo getDefaultPayChangeCard(Context context, List<BaseCardInfo> list) {
        BaseCardInfo defaultCard = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getDefaultCard();
        if (defaultCard != null) {
            return AvailableCardUtil.findCardById(defaultCard.getReferenceId(), list);
        }
        LogC.infoWithFlag(TAG, "getDefaultCard : defaultCard is null", false);
        return null;
    }

    /**
     * Order: the requested id in list (hidden flag required, empty id skipped), then a card newly
     * added compared with list2, then the last type-1 transaction card, then the last flagged
     * usable card of list.
     */
    public static BaseCardInfo getPayChangeCardForPayment(Context context, String str, List<BaseCardInfo> list, List<BaseCardInfo> list2) {
        BaseCardInfo findCardById = !TextUtils.isEmpty(str) ? AvailableCardUtil.findCardById(str, list) : null;
        if (findCardById == null) {
            findCardById = findNewlyAddedCard(list, list2);
        }
        if (findCardById == null) {
            findCardById = AvailableCardUtil.findCardById(FinancialRouter.getBankCardApi(context).getLastTransactionCard(context, 1), list);
        }
        return findCardById == null ? AvailableCardUtil.getLastAvailableCard(list) : findCardById;
    }

    // Returns the first card of the new list whose product id is absent from the old list
    public static BaseCardInfo findNewlyAddedCard(List<BaseCardInfo> list, List<BaseCardInfo> list2) {
        int size = !Util.isListEmpty(list2) ? list2.size() : 0;
        int size2 = !Util.isListEmpty(list) ? list.size() : 0;
        // Returns null unless the new list is at least one longer than the old one and the old one
        // is non-empty. Example: old [P1, P2] and new [P1, P2, P3] give P3; old [P1] and new [P1]
        // give null, since 1 − 1 < 1. The inner loop counts old entries before a product-id match,
        // so reaching size means no match.
        if (size2 - size < 1 || size <= 0) {
            return null;
        }
        for (BaseCardInfo baseCardInfo : list) {
            int i = 0;
            for (BaseCardInfo baseCardInfo2 : list2) {
                if (TextUtils.equals(baseCardInfo.getBankProductId(), baseCardInfo2.getBankProductId())) {
                    break;
                }
                i++;
            }
            if (i == size) {
                return baseCardInfo;
            }
        }
        return null;
    }

    /**
     * Rebuilds the pay-change list and returns the first card whose issuer's card type, as a
     * decimal string, equals str. Each card costs one issuer lookup.
     */
    public static BaseCardInfo findPayChangeCardByCardType(String str) {
        List<BaseCardInfo> availablePayChangeCards = getAvailablePayChangeCards(BaseCommonContext.getAppContext());
        if (Util.isListEmpty(availablePayChangeCards)) {
            return null;
        }
        for (BaseCardInfo baseCardInfo : availablePayChangeCards) {
            if (TextUtils.equals(String.valueOf(FinancialRouter.getIssuerApi(BaseCommonContext.getAppContext()).getIssuerInfo(baseCardInfo.getBankIssuerId()).getCardType()), str)) {
                return baseCardInfo;
            }
        }
        return null;
    }

    /**
     * Like getPayChangeCardForPayment, but the requested id is looked up without the hidden-flag
     * test and kept only for a group-1 card with nickname "1". The fallbacks add the default
     * pay-change card before the first flagged card.
     */
    public static BaseCardInfo selectPayChangeCard(Context context, String str, List<BaseCardInfo> list, List<BaseCardInfo> list2) {
        BaseCardInfo baseCardInfo = null;
        if (!TextUtils.isEmpty(str)) {
            LogC.infoWithFlag(TAG, "Start to loadData. from Pay CardDetail page", false);
            baseCardInfo = findPayChangeCardById(list, str);
            if (baseCardInfo == null || 1 != baseCardInfo.getCardGroup() || !"1".equals(baseCardInfo.getCardNickname())) {
                baseCardInfo = null;
            }
        }
        if (baseCardInfo == null) {
            baseCardInfo = findNewlyAddedCard(list, list2);
        }
        if (baseCardInfo == null) {
            baseCardInfo = AvailableCardUtil.findCardById(FinancialRouter.getBankCardApi(context).getLastTransactionCard(context, 1), list);
        }
        if (baseCardInfo == null) {
            baseCardInfo = getDefaultPayChangeCard(context, list);
        }
        return baseCardInfo == null ? AvailableCardUtil.getFirstDefaultCard(list) : baseCardInfo;
    }

    public static boolean hasLiteCardSettings(List<CardSettings> list, String str) {
        return containsLiteCard(list, str);
    }

    /**
     * Example: "cgb" becomes LITE_CARD_PREFIX + "CGB". Locale.ENGLISH keeps the upper-casing the
     * same whatever the device locale is.
     */
    public static String buildLiteProductId(String str) {
        return LITE_CARD_PREFIX + str.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Returns true when some settings entry has bank id LITE and the product id that
     * buildLiteProductId makes from str; an empty or null list gives false.
     */
    public static boolean containsLiteCard(List<CardSettings> list, String str) {
        if (Util.isListEmpty(list)) {
            return false;
        }
        if (!Util.isListEmpty(list)) {
            for (CardSettings cardSettings : list) {
                if (TextUtils.equals(LITE_BANK_ID, cardSettings.getBankId()) && TextUtils.equals(buildLiteProductId(str), cardSettings.getProductId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The pay-change (balance) card, which keeps its own default slot apart from the bank cards. */
    public static boolean isSpecialCard(BaseCardInfo baseCardInfo) {
        return isPayChangeCard(baseCardInfo);
    }

    /**
     * Returns true for nickname "1" or for what BankCommonUtil.isLiteCard accepts; null is false.
     */
    public static boolean isPayChangeCard(BaseCardInfo baseCardInfo) {
        return baseCardInfo == null ? false : TextUtils.equals(baseCardInfo.getCardNickname(), "1") || BankCommonUtil.isLiteCard(baseCardInfo.getCardNickname(), baseCardInfo.getBankProductId(), baseCardInfo.getCardType());
    }

    /**
     * Types 95 to 98 count only when CommonUtil.isDeviceUnsupported() is true; otherwise the
     * result is always false.
     */
    public static boolean isPayChangeCardType(int i) {
        return CommonUtil.isDeviceUnsupported() && (i == 95 || i == 96 || i == 97 || i == 98);
    }

    public static void openLiteCard(Activity activity) {
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "openHuaWeiCardLiteCard null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "openHuaWeiCardLiteCard", false);
        try {
            // The URI string comes from the cfg.properties asset. The parsed intent goes through
            // sanitizeIntent and gets this app's package name through
            // ActivityUtil.setIntentPackage before it starts. A malformed URI is only logged.
            Intent parseUri = Intent.parseUri(PropertiesUtil.readAssetProperty(BaseCommonContext.getAppContext(), "cfg.properties", LITE_CARD_SCHEME_KEY), 0);
            SafeStartActivityUtil.sanitizeIntent(parseUri);
            ActivityUtil.setIntentPackage(parseUri, activity.getPackageName());
            activity.startActivity(parseUri);
        } catch (URISyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "openHuaWeiCardLiteCard url error", false);
        }
    }

    /**
     * Asks the card manager for the settings of the lite product built from str; the results
     * arrive in the callback. Without a manager API the callback is never called.
     */
    public static void queryLiteCardStatus(String str, HuaweiCardInfoCallBack huaweiCardInfoCallBack) {
        HuaweiCardManagerApi managerApi = FinancialRouter.getHuaweiCardManagerApi(BaseCommonContext.getAppContext());
        if (managerApi == null) {
            LogC.error(TAG, "getLiteCardAccountStatus managerApi null");
        } else {
            managerApi.queryCardSettings(BaseCommonContext.getAppContext(), buildLiteProductId(str), huaweiCardInfoCallBack);
        }
    }

    /**
     * Turns the settings list into a Boolean via hasLiteCardSettings; a null callback drops the
     * answer.
     */
    public static void queryLiteCardOpened(final String str, final CallBack<Boolean> callback) {
        queryLiteCardStatus(str, new HuaweiCardInfoCallBack() {
            @Override
            public void onCardInfoLoaded(List<CardSettings> list) {
                if (callback != null) {
                    callback.onData(Boolean.valueOf(AvailablePayChangeCardUtil.hasLiteCardSettings(list, str)));
                }
            }
        });
    }

    /**
     * Queries rewards for the LITE bank id; as with queryLiteCardStatus, a missing API means no
     * callback.
     */
    public static void queryLiteCardReward(CallBack<HcardLiteReward> callback) {
        HuaweiCardManagerApi managerApi = FinancialRouter.getHuaweiCardManagerApi(BaseCommonContext.getAppContext());
        if (managerApi == null) {
            LogC.error(TAG, "queryLiteCardReward managerApi null");
        } else {
            managerApi.queryCardReward(BaseCommonContext.getAppContext(), callback, LITE_BANK_ID);
        }
    }

    /**
     * Looks the card up by wallet id and records its reference id as the last type-1 transaction
     * card, passing 0L as the last argument; selectPayChangeCard and getPayChangeCardForPayment
     * read this back as a fallback. An empty id, or a card without a reference id, changes
     * nothing.
     */
    public static void selectDefaultCard(String str) {
        if (!TextUtils.isEmpty(str)) {
            BaseCardInfo queryCardByWalletId = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getAppContext()).queryCardByWalletId(str);
            if (queryCardByWalletId != null && !TextUtils.isEmpty(queryCardByWalletId.getReferenceId())) {
                BankCardManager.getInstance(BaseCommonContext.getAppContext()).setLastTransactionCard(BaseCommonContext.getAppContext(), 1, queryCardByWalletId.getReferenceId(), 0L);
            }
        }
    }
}
