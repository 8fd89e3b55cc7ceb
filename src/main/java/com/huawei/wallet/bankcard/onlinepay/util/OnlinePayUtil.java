/*
 * Static helpers for the online-pay screens. They format an amount with its currency symbol, pick
 * the user's bank cards of one type, and decide whether a card is usable and meets an issuer rule
 * and a card-level rule. The status checks depend on CommonUtil.isPayEnabled(), so the same card
 * can pass or fail depending on that switch. isCardSupported chains the issuer check and the
 * card-level check, and isConfigChanged tells whether two Configuration objects differ in display
 * settings. The class keeps no state; each method works from its arguments and the global settings
 * or managers it queries.
 */
package com.huawei.wallet.bankcard.onlinepay.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.CurrencyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 处理公用方法
 */
public class OnlinePayUtil {
    public static final String TAG = "OnlinePayUtil";

    /**
     * The plain ¥ sign is used only when the currency code is "156" and the device language is
     * Chinese. Every other case takes the symbol CurrencyUtil gives for the code. In both cases
     * one space separates the symbol from the MoneyUtils-formatted amount.
     */
    public static String formatAmount(String amount, String currencyCode) {
        // "156" is the ISO 4217 numeric code of the Chinese yuan
        if (TextUtils.equals(Locale.getDefault().getLanguage(), Locale.CHINESE.getLanguage()) &&
                TextUtils.equals("156", currencyCode)) {
            return "¥ " + MoneyUtils.formatMoney(amount);
        }
        return CurrencyUtil.getCurrencySymbol(currencyCode) + " " + MoneyUtils.formatMoney(amount);
    }

    /**
     * Returns a new list that is empty, not null, when nothing matches, and keeps the order
     * getAllCards gives.
     */
    public static List<DBBankCardInfo> getBankCardsByType(Context context, int bankCardType) {
        ArrayList cardList = new ArrayList();
        List allCards = WalletCardInfoManagerUtil.getInstance(context).getAllCards();
        if (!Util.isEmpty(allCards)) {
            Iterator iterator = allCards.iterator();
            while (true) {
                BaseCardInfo cardInfo;
                if (!iterator.hasNext()) {
                    break;
                }
                cardInfo = (BaseCardInfo) iterator.next();
                // Only cards with group type 1 go on to the status and type checks.
                if (cardInfo.getCardGroupType() != 1) {
                    continue;
                }
                // A card passes when its status is 10000, or when pay is disabled and its status
                // is 0. For example, with pay enabled a status-0 card is skipped. Unlike
                // isCardAvailable, a status-10000 card passes here even with pay disabled.
                if (cardInfo.getCardStatus() != 10000
                        && ((CommonUtil.isPayEnabled()) || (cardInfo.getCardStatus() != 0))) {
                    continue;
                }
                // The bank card type is read from DBBankCardInfo, so cards of any other
                // BaseCardInfo subclass are dropped.
                if (cardInfo instanceof DBBankCardInfo) {
                    DBBankCardInfo bankCardInfo = (DBBankCardInfo) cardInfo;
                    if (bankCardInfo.getBankCardType() == bankCardType) {
                        cardList.add(bankCardInfo);
                    }
                }
            }
        }
        return cardList;
    }

    /**
     * With pay enabled only status 10000 is available; with pay disabled only status 0 is; every
     * other status is unavailable.
     */
    public static boolean isCardAvailable(int status) {
        LogOnlinePay.logVerbose(TAG, "isCardAvailable ;status=" + status);
        boolean isAvailable = false;
        if (CommonUtil.isPayEnabled()) {
            if (status == 10000) {
                isAvailable = true;
            } else {
                isAvailable = false;
            }
        } else if (status == 0) {
            isAvailable = true;
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * An empty list means no restriction, so every issuer passes. Otherwise the match is exact and
     * case-sensitive through TextUtils.equals, which also treats two nulls as equal. The loop does
     * not stop at the first match, but duplicate entries do not change the result.
     */
    public static boolean isCardIssuerSupported(String cardIssuer, List<String> supportIssuerList) {
        boolean isSupport = false;
        if (!Util.isEmpty(supportIssuerList)) {
            for (String tmpIssuerName : supportIssuerList) {
                if (TextUtils.equals(cardIssuer, tmpIssuerName)) {
                    isSupport = true;
                }
            }
        } else {
            LogOnlinePay.logNotice(TAG, "isCardIssuerSupport supportIssuerList is empty");
            isSupport = true;
        }
        LogOnlinePay.logVerbose(TAG, "isCardIssuerSupport isSupport result is " + isSupport);
        return isSupport;
    }

    public static boolean isCardSupported(int cardLevel, String cardLevelName, String cardIssuer, List<String> supportIssuerList) {
        // The issuer check runs first and short-circuits, so the card-level check and its logging
        // run only for a supported issuer. cardLevelName is passed in as the supported card type
        // code.
        return isCardIssuerSupported(cardIssuer, supportIssuerList) && isCardTypeSupported(cardLevel, cardLevelName);
    }

    /**
     * Rules in order: level 4, or an empty type code, is accepted; code 02 accepts only level 3;
     * code 01 accepts only level 2; any other code accepts all levels. For example, level 3 with
     * code 01 reaches the third branch and returns false.
     */
    public static boolean isCardTypeSupported(int cardLevel, String supportCardType) {
        boolean isSupport = false;
        if (cardLevel == 4 || TextUtils.isEmpty(supportCardType)) {
            isSupport = true;
        } else if (TextUtils.equals(supportCardType, "02")) {
            if (cardLevel == 3) {
                isSupport = true;
            }
        } else if (TextUtils.equals(supportCardType, "01")) {
            if (cardLevel == 2) {
                isSupport = true;
            }
        } else {
            isSupport = true;
            LogOnlinePay.logNotice(TAG, "isCardTypeSupport supportCardType validate");
        }
        LogOnlinePay.logVerbose(TAG, "isCardTypeSupport isSupport result is " + isSupport);
        return isSupport;
    }

    public static boolean isConfigChanged(Configuration curConfig, Configuration overrideConfig) {
        int curUiMode = curConfig.uiMode;
        int defaultUiMode = overrideConfig.uiMode;
        float defaultScale = overrideConfig.fontScale;
        float curScale = curConfig.fontScale;
        int defaultDensityDpi = overrideConfig.densityDpi;
        int curDensityDpi = curConfig.densityDpi;
        LogOnlinePay.logVerbose(TAG, "isConfigChange uiMode is " + curUiMode + " and defaultMode is " + defaultUiMode);
        LogOnlinePay.logVerbose(TAG, "isConfigChange scale is " + curScale + " and defaultScale is " + defaultScale);
        LogOnlinePay.logVerbose(TAG, "isConfigChange densityDpi is " + curDensityDpi + " and defaultDensityDpi is " + defaultDensityDpi);
        LogOnlinePay.logVerbose(TAG, "isConfigChange colorMode is "
                + curConfig.colorMode + " and defaultColorMode is " + overrideConfig.colorMode);

        Locale curLocale = curConfig.getLocales().get(0);
        Locale defaultLocale = overrideConfig.getLocales().get(0);
        LogOnlinePay.logVerbose(TAG, "isConfigChange locale is " + curLocale + " and defaultLocale is " + defaultLocale);

        boolean isChange;
        // Font scale is compared with a 1e-7 tolerance to absorb float rounding. Density and
        // uiMode must match exactly. Locales are compared by the string form of their first entry,
        // so en_US against en_GB counts as a change. colorMode is only logged and does not affect
        // the result.
        if (Math.abs((defaultScale - curScale)) > 1e-7
                || Math.abs((defaultDensityDpi - curDensityDpi)) > 1e-7
                || !TextUtils.equals(defaultLocale.toString(), curLocale.toString())
                || defaultUiMode != curUiMode) {
            isChange = true;
        } else {
            isChange = false;
        }
        LogOnlinePay.logVerbose(TAG, "isConfigChange result is" + isChange);
        return isChange;
    }

    /**
     * True only when pay is disabled and CommonUtil.isOtherPayPhone() is false; if either flag is
     * true the result is false.
     */
    public static boolean isNonpay() {
        boolean nonpay = true;
        if (CommonUtil.isPayEnabled() || CommonUtil.isOtherPayPhone()) {
            nonpay = false;
        }
        LogOnlinePay.logVerbose(TAG, "isNonpay=" + nonpay);
        return nonpay;
    }
}
