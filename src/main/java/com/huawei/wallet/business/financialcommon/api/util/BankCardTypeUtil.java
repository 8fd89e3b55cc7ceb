package com.huawei.wallet.business.financialcommon.api.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

/**
 * 不同卡种,获取卡类型的工具. <br>
 */
public final class BankCardTypeUtil {

    public static final String TAG = "BankCardTypeUtil";

    /**
     * 将 spi 模式转换为卡品牌.
     *
     * @param mPairedMode spi 模式
     * @return 卡品牌, 无匹配时返回 11
     */
    public static int getCardBrand(int mPairedMode) {
        // Modes with no case fall back to brand 11, the same brand that mode 13 gives.
        int mDefaultMode = 11;
        // This reverses getSpiMode for codes 11 to 15. For example, code "14" gives mode 24 and
        // mode 24 gives back 14. Mode 32, which getSpiMode returns for code "19", has no case here
        // and ends up as 11.
        switch (mPairedMode) {
            case 13: {
                return 11;
            }
            case 24: {
                return 14;
            }
            case 15: {
                return 12;
            }
            case 30: {
                return 13;
            }
            case 31: {
                return 15;
            }
            default: {
                LogC.warn(TAG, "getCardBrand nothing match", false);
                return mDefaultMode;
            }
        }
    }

    /**
     * 将卡编码转换为 spi 模式.
     *
     * @param mPairedMode 卡编码
     * @return spi 模式, 为空或无匹配时返回 13
     */
    public static int getSpiMode(String mPairedMode) {
        int mDefaultMode = 13;
        // Null and empty codes both give mode 13, the same as code "11". The check must come
        // before the switch, because switching on a null String throws NullPointerException.
        if (TextUtils.isEmpty(mPairedMode)) {
            return mDefaultMode;
        }
        switch (mPairedMode) {
            case "11": {
                mDefaultMode = 13;
                break;
            }
            case "12": {
                mDefaultMode = 15;
                break;
            }
            case "13": {
                mDefaultMode = 30;
                break;
            }
            case "14": {
                mDefaultMode = 24;
                break;
            }
            case "15": {
                mDefaultMode = 31;
                break;
            }
            case "19": {
                mDefaultMode = 32;
                break;
            }
            default: {
                LogC.warn(TAG, "getSpiMode nothing match", false);
                break;
            }
        }

        return mDefaultMode;
    }

    /**
     * Only DBBankCardInfo carries a code: its status-2 number written as a decimal string, so 14
     * becomes "14". A null card or any other subclass gives null, which getSpiMode maps to 13.
     */
    public static String getCardCode(BaseCardInfo baseCardInfo) {
        if (baseCardInfo == null) {
            return null;
        }
        if (baseCardInfo instanceof DBBankCardInfo) {
            DBBankCardInfo info = (DBBankCardInfo) baseCardInfo;
            return "" + info.getCardStatus2();
        }
        return null;
    }

    /**
     * 是否是 HCE 独立卡
     *
     * @param mode spi 模式
     * @return 是否为 32
     */
    public static boolean isHceMode(int mode) {
        return mode == 32;
    }

    public static boolean isHceCard(BaseCardInfo baseCardInfo) {
        // A card without a code resolves to mode 13, so it is never reported as HCE here.
        String cardCode = BankCardTypeUtil.getCardCode(baseCardInfo);
        return isHceMode(BankCardTypeUtil.getSpiMode(cardCode));
    }

    /**
     * 是否是 HUAWEI0SIM
     *
     * @param code 卡编码
     * @return 是否相等
     */
    public static boolean isHuaweiSimCard(String code) {
        return TextUtils.equals(code, "HUAWEI0SIM");
    }

    /**
     * 判断传入的卡类型是否是 DEFAULT
     *
     * @param mode spi 模式
     * @return 是否为 13
     */
    public static boolean isDefaultBrand(int mode) {
        return mode == 13;
    }

    /**
     * 判断是否是 BRAND24
     *
     * @param mode spi 模式
     * @return 是否为 24
     */
    public static boolean isBrand24(int mode) {
        return mode == 24;
    }

    /**
     * 判断是否是 BRAND24
     *
     * @param baseCardInfo 卡信息
     * @return 是否为 24
     */
    public static boolean isBrand24Card(BaseCardInfo baseCardInfo) {
        // A null or non-DBBankCardInfo card resolves to mode 13 and so returns false. The other
        // isBrandXxCard methods behave the same way.
        int mode = BankCardTypeUtil.getSpiMode(BankCardTypeUtil.getCardCode(baseCardInfo));
        return BankCardTypeUtil.isBrand24(mode);
    }

    public static boolean isPaywiserCard(String name) {
        // Names that StringUtil treats as empty are never Paywiser.
        if (StringUtil.isEmpty(name, true)) {
            return false;
        }
        // The match ignores case and finds the word anywhere in the name. Locale.ROOT keeps
        // upper-casing the same whatever the device language is.
        if (name.toUpperCase(Locale.ROOT).contains("PAYWISER")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是 BRAND15
     *
     * @param mode spi 模式
     * @return 是否为 15
     */
    public static boolean isBrand15(int mode) {
        return mode == 15;
    }

    /**
     * 判断是否是 BRAND15
     *
     * @param baseCardInfo 卡信息
     * @return 是否为 15
     */
    public static boolean isBrand15Card(BaseCardInfo baseCardInfo) {
        String cardCode = BankCardTypeUtil.getCardCode(baseCardInfo);
        int spiMode = BankCardTypeUtil.getSpiMode(cardCode);
        return BankCardTypeUtil.isBrand15(spiMode);
    }

    public static boolean isUmpsHceCard(BaseCardInfo card) {
        boolean result = false;
        if (card == null) {
            return false;
        }
        if (!(card instanceof DBBankCardInfo)) {
            return false;
        }
        DBBankCardInfo wiseCardInfo = (DBBankCardInfo) card;
        // The result depends only on a non-empty reference id 2, not on the card code that
        // isHceCard uses.
        result = !TextUtils.isEmpty(wiseCardInfo.getReferenceId2());
        LogC.info(TAG, "isUmpsHceCard = " + result);
        return result;
    }

    /**
     * 判断是否是BRAND30
     *
     * @param mode spi 模式
     * @return 是否为 30
     */
    public static boolean isBrand30(int mode) {
        return mode == 30;
    }

    /**
     * 判断是否是BRAND30
     *
     * @param info 卡信息
     * @return 是否为 30
     */
    public static boolean isBrand30Card(BaseCardInfo info) {
        int spimode = getSpiMode(getCardCode(info));
        return BankCardTypeUtil.isBrand30(spimode);
    }

    /**
     * 判断是否是BRAND31
     *
     * @param mode spi 模式
     * @return 是否为 31
     */
    public static boolean isBrand31(int mode) {
        return mode == 31;
    }

    /**
     * 判断是否是BRAND31
     *
     * @param info 卡信息
     * @return 是否为 31
     */
    public static boolean isBrand31Card(BaseCardInfo info) {
        int spimode = getSpiMode(getCardCode(info));
        return BankCardTypeUtil.isBrand31(spimode);
    }

    /**
     * The two card kinds whose status text comes before any number or description: UMPS HCE cards
     * and brand-31 cards, the pair OverseaCardChangeBeanUtil.fillCardViewBean also treats apart
     * whatever their status.
     */
    public static boolean isSpecialCardType(BaseCardInfo info) {
        return isUmpsHceCard(info) || isBrand31Card(info);
    }

    public static boolean isZapperCard(BaseCardInfo info) {
        return isBrand31Card(info);
    }

    public static boolean isUmpsCard(BaseCardInfo info) {
        return isUmpsHceCard(info);
    }

    /**
     * Bancomat cards are HCE standalone cards: card code "19" (the brand the Bancomat
     * transaction queries send), which getSpiMode maps to mode 32.
     */
    public static boolean isBancomatCard(BaseCardInfo info) {
        return isHceMode(getSpiMode(getCardCode(info)));
    }

    /**
     * UMPS issuers carry spi mode 15 (see the TA card upload, which treats mode 15 as UMPS).
     */
    public static boolean isUmpsMode(int mode) {
        return isBrand15(mode);
    }

    /**
     * Whether a card's brand code (DBBankCardInfo cardStatus2, see getCardCode) is the oversea
     * brand: code 12, whose SPI mode is the UMPS mode 15 (the oversea card code, as
     * OverseaCardChangeBeanUtil's brand-12 check).
     */
    public static boolean isOverseasCard(int cardCode) {
        return isUmpsMode(getSpiMode(String.valueOf(cardCode)));
    }

    /**
     * An issuer is Bancomat when its issuer info carries the HCE standalone mode 32, the mode
     * isBancomatCard reads from the card code.
     */
    public static boolean isBancomatIssuer(String issuerId) {
        if (TextUtils.isEmpty(issuerId)) {
            return false;
        }
        IssuerInfoItem issuerInfo = Router.getIssuerInfoManager(BaseCommonContext.getContext()).queryIssuerInfo(issuerId);
        return issuerInfo != null && isHceMode(issuerInfo.getMode());
    }

    /**
     * A card the user has hidden; a null card is not hidden.
     */
    public static boolean isHiddenCard(BaseCardInfo info) {
        return info != null && info.isHidden();
    }

    /**
     * A Bancomat issuer's card pays through the Bancomat flow, not the HCE swipe whose help page
     * HceSwipeManager opens, so the swipe screen offers it no help link.
     */
    public static boolean isNoHelpCard(String issuerId) {
        return isBancomatIssuer(issuerId);
    }

    /**
     * An issuer card type a bank card pays with: debit, credit, or both (UniCardInfo's bank types
     * 2, 3 and 4). A missing type is not valid.
     */
    public static boolean isValidCardType(Integer cardType) {
        return cardType != null && (cardType == UniCardInfo.CARD_TYPE_BANK_DEBIT
            || cardType == UniCardInfo.CARD_TYPE_BANK_CREDIT || cardType == UniCardInfo.CARD_TYPE_BANK_DEBIT_AND_CREDIT);
    }
}
