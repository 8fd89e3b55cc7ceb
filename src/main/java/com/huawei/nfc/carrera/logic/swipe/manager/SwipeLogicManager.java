/*
 * Remembers and looks up the card last used for a swipe in each of three card categories.
 * Categories come from CardCategoryUtil: category 1 uses the bank key, 2 the bus key and 4 the
 * access key. getRecentUsedCard maps a card group and issuer to a category and key, then
 * queryRecentUsedCard prefers the TA's record of the last traffic or access card, or the bank
 * manager's last transaction card, before falling back to the AID stored under that key.
 * saveRecentUsedCard writes AIDs under the same keys. The class also holds the static current
 * swipe AID and issuer, forwards analytics events, saves the pay form and publishes the current
 * card type to a global setting.
 */
package com.huawei.nfc.carrera.logic.swipe.manager;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.platform.RomVersionUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.util.CardCategoryUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchTaUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public final class SwipeLogicManager {
    public static final String accessCardSpKeyPrefix = "used_access_card_sp_key";
    public static final String bankCardSpKeyPrefix = "used_bank_card_sp_key";
    public static final String busCardSpKeyPrefix = "used_bus_card_sp_key";
    public static final String exitOnActivityResultFinish = "onActivityResult finish exit";
    public static final String exitOnAddCardActivity = "gotoAddCardActivity exit";
    public static final String exitOnAddCardCurve = "gotoAddCardActivity Curve exit";
    public static final String exitOnAddCardDcep = "gotoAddCardActivity DCEP exit";
    public static final String exitOnAddCardHce = "gotoAddCardActivity HCE exit";
    public static final String exitOnAddCardTransportation = "gotoAddCardActivity Transportation exit";
    public static final String exitOnHandlerFinish = "handler activity finish exit";
    public static final String exitOnHomeLongPressed = "on home long pressed exit";
    public static final String exitOnHomePressed = "on home pressed exit";
    public static final String exitOnKeyPage = "gotoKeyPage exit";
    public static final String exitOnMultiWindowMode = "on key multi window mode exit";
    public static final String exitOnPasswordCancel = "on password cancel exit";
    public static final String exitOnPasswordNotSet = "dialog not payment password set exit";
    public static final String exitOnStopActivity = "stop activity to finish";
    public static final String exitOnUpdateFingerCancel = "update all finger cancel exit";
    public static final String exitOnWalletSetting = "go to wallet setting exit";
    public static final String logEidSwipeAuthFail = "eID swipe authentication fail.";
    public static final byte[] lock = new byte[0];
    public static final String logOpenChannelError = "open logic channel error.";
    public static final String logTag = SwipeLogicManager.class.getSimpleName();
    public static final String logWhiteAccessSwipeFail = "white access swipe fail.";
    public static final String nfcTag = "nfc";
    public static final String payFormKey = "payForm";
    public static final String swipeAccessSuccessEvent = "swipe_access_success";
    public static String sCurrentSwipeAid = null;
    public static volatile SwipeLogicManager sInstance = null;
    public Context mContext;
    public String mStrAccessCardSpKey;
    public String mStrBankCardSpKey;
    public String mStrBusCardSpKey;

    /**
     * The singleton can outlive its caller, so an Activity is replaced by its application context;
     * any other context is kept as given.
     */
    public SwipeLogicManager(Context context) {
        if (context instanceof Activity) {
            this.mContext = context.getApplicationContext();
        } else {
            this.mContext = context;
        }
        // The three preference keys end in the udid's hashCode, or 0 when the udid is empty. A
        // udid hashing to -5 gives "used_bus_card_sp_key-5"; with no udid the key is
        // "used_bus_card_sp_key0".
        String udidValue = PhoneDeviceUtil.getUdidValue(this.mContext);
        int i = 0;
        if (!StringUtil.isEmpty(udidValue, true)) {
            LogC.info(logTag, "use udid as card sp key", false);
            i = udidValue.hashCode();
        }
        this.mStrBusCardSpKey = busCardSpKeyPrefix + i;
        this.mStrBankCardSpKey = bankCardSpKeyPrefix + i;
        this.mStrAccessCardSpKey = accessCardSpKeyPrefix + i;
    }

    /**
     * Returns str2, the TA's last card id, only when the TA has a card for it and that card's
     * category equals i. If the card is unknown or of another category, it returns the AID saved
     * under preference key str, or null if none is saved.
     */
    public final String getLastCardAidString(int i, String str, String str2, TACardInfo tACardInfo) {
        if (tACardInfo == null) {
            LogC.info(logTag, "getLastCardAidString cardInfoByAid is null", false);
            return NFCPreferences.getInstance(this.mContext).getString(str, null);
        } else if (i != CardCategoryUtil.getCardCategory(tACardInfo.getCardGroup(), tACardInfo.getIssuerId())) {
            LogC.info(logTag, "getLastCardAidString cardCategory != accessCardCategory", false);
            return NFCPreferences.getInstance(this.mContext).getString(str, null);
        } else {
            LogC.info(logTag, "getLastCardAidString lastCardFromTaSysInfo " + str2, false);
            return str2;
        }
    }

    /**
     * Parameter i is the category and str is the preference key chosen by getRecentUsedCard. Bus
     * and access lookups consult the TA only when its last-card value is non-empty. The bank
     * branch never reads str, so an AID saved by saveRecentUsedCard under the bank key is not used
     * here.
     */
    public final String queryRecentUsedCard(int i, String str) {
        String lastAccessAndWhiteCard = IntelligentSwitchTaUtil.getLastAccessAndWhiteCard(this.mContext);
        String lastTrafficCard = IntelligentSwitchTaUtil.getLastTrafficCard(this.mContext);
        // A category 2 request with no TA traffic record skips to the last branch and reads the
        // bus preference key directly.
        if (2 == i && !StringUtil.isEmpty(lastTrafficCard, true)) {
            LogC.info(logTag, "getRecentUsedCard BUS cardCategory " + i, false);
            return getLastCardAidString(i, str, lastTrafficCard, WalletTaManager.getOrInitInstance(this.mContext).queryCardByWalletId(lastTrafficCard));
        } else if (4 == i && !StringUtil.isEmpty(lastAccessAndWhiteCard, true)) {
            LogC.info(logTag, "getRecentUsedCard accessAndwhite cardCategory " + i, false);
            // the stored value may hold several ids separated by '|'; the first one is looked up
            String str2 = lastAccessAndWhiteCard.contains("|") ? lastAccessAndWhiteCard.substring(0, lastAccessAndWhiteCard.indexOf("|")) : lastAccessAndWhiteCard;
            return getLastCardAidString(i, str, str2, WalletTaManager.getOrInitInstance(this.mContext).queryCardByWalletId(str2));
        } else if (1 == i) {
            LogC.info(logTag, "getRecentUsedCard BANK cardCategory " + i, false);
            // The second argument is 3 unless CommonUtil.isNonPay() is true, in which case it is
            // 2.
            return FinancialRouter.getBankCardManager(this.mContext).getLastTransactionCard(this.mContext, !CommonUtil.isNonPay() ? 3 : 2);
        } else {
            LogC.info(logTag, "getRecentUsedCard != bus and access " + str, false);
            return NFCPreferences.getInstance(this.mContext).getString(str, null);
        }
    }

    /**
     * The value is static and shared by every caller, independent of any SwipeLogicManager
     * instance.
     */
    public static String getCurrentSwipeAid() {
        return sCurrentSwipeAid;
    }

    /**
     * Uses double-checked locking on the volatile sInstance. Only the first call's context builds
     * the instance, so later calls ignore their context.
     */
    public static SwipeLogicManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new SwipeLogicManager(context);
                }
            }
        }
        return sInstance;
    }

    public static void setCurrentSwipeAid(String str) {
        sCurrentSwipeAid = str;
    }

    /** The issuer of the card the swipe page switched to, next to sCurrentSwipeAid. */
    public static volatile String sCurrentIssuerId = null;

    public static String getCurrentIssuerId() {
        return sCurrentIssuerId;
    }

    public static void setCurrentIssuerId(String issuerId) {
        sCurrentIssuerId = issuerId;
    }

    /** Where the swipe page was started from: 1 field on, 2 fingerprint or password, 3 to 7 the other entrances, 0 unknown. */
    public volatile int swipeCardTypeFlag = 0;

    public int getSwipeCardTypeFlag() {
        return swipeCardTypeFlag;
    }

    public void setSwipeCardTypeFlag(int swipeCardTypeFlag) {
        this.swipeCardTypeFlag = swipeCardTypeFlag;
    }

    /**
     * Categories other than 1, 2 and 4 return null without reading the TA or the preferences.
     */
    public String getRecentUsedCard(int i, String str) {
        String str2;
        int cardCategory = CardCategoryUtil.getCardCategory(i, str);
        LogC.info(logTag, "getRecentUsedCard, cardCategory: " + cardCategory, false);
        if (1 == cardCategory) {
            str2 = this.mStrBankCardSpKey;
        } else if (2 == cardCategory) {
            str2 = this.mStrBusCardSpKey;
        } else if (4 == cardCategory) {
            str2 = this.mStrAccessCardSpKey;
        } else {
            return null;
        }
        return queryRecentUsedCard(cardCategory, str2);
    }

    /**
     * The four reporting methods below only forward to NfcHianalyticsUtil, using the stored
     * application context unless a context is passed in.
     */
    public void reportActivityExit() {
        NfcHianalyticsUtil.reportEvent(this.mContext, "swipe_activity_exit");
    }

    public void reportHeartBeat(Context context, WalletHeartReportBean walletHeartReportBean, String str) {
        NfcHianalyticsUtil.reportHeartBeat(context, walletHeartReportBean, str);
    }

    public void reportSwipeEvent(int i) {
        NfcHianalyticsUtil.reportSwipeEvent(this.mContext, i);
    }

    /**
     * The literal "payForm" equals payFormKey, and the value goes to PaySettingPreferences, not
     * NFCPreferences.
     */
    public void savePayForm(String str) {
        PaySettingPreferences.getInstance(this.mContext).putString("payForm", str);
    }

    /**
     * Writes the AID under the same category key that the fallback lookups read. A category
     * outside 1, 2 and 4 is ignored silently, and a null item is only logged.
     */
    public void saveRecentUsedCard(CardListItem cardListItem) {
        String str;
        if (cardListItem != null) {
            int cardCategory = CardCategoryUtil.getCardCategory(cardListItem.getCardGroup(), cardListItem.getIssuerId());
            LogC.info(logTag, "saveRecentUsedCard, cardCategory: " + cardCategory, false);
            if (1 == cardCategory) {
                str = this.mStrBankCardSpKey;
            } else if (2 == cardCategory) {
                str = this.mStrBusCardSpKey;
            } else if (4 != cardCategory) {
                return;
            } else {
                str = this.mStrAccessCardSpKey;
            }
            LogC.info(logTag, "saveRecentUsedCard spKey " + str, false);
            NFCPreferences.getInstance(this.mContext).putString(str, cardListItem.getAid());
            return;
        }
        LogC.info(logTag, "saveRecentUsedCard currentCard is null", false);
    }

    /**
     * cardListItem is dereferenced at once, so it must not be null. The value written is the card
     * group, "|", and a label: the card name for groups 1 and 2, fixed Chinese labels for groups
     * 3, 4 and 6, and a generic label for any other group. For example, group 1 with name N is
     * written as "1|N".
     */
    public void syncCurrentSwipeCardToNfc(CardListItem cardListItem) {
        String str;
        String str2;
        int cardGroup = cardListItem.getCardGroup();
        if (cardGroup == 1 || cardGroup == 2) {
            str2 = cardListItem.getName();
        } else if (cardGroup == 3) {
            str2 = "身份证";
        } else if (cardGroup != 4) {
            str2 = cardGroup != 6 ? "其他" : "白卡";
        } else {
            str2 = "门禁卡";
        }
        LogC.info(logTag, "SwipeLogicManager syncCurrentSwipeCardToNFC type : " + cardGroup, false);
        // One of two global setting keys is chosen by RomVersionUtil.isNewHonorApi(); the written
        // value is the same either way.
        if (RomVersionUtil.isNewHonorApi()) {
            str = "honorpay_card_emulation_switch_prm";
        } else {
            str = "huaweipay_card_emulation_switch_prm";
        }
        // Settings.Global can only be written by callers holding the permission to write secure
        // settings; otherwise Android throws SecurityException, and the report below is not sent.
        Settings.Global.putString(this.mContext.getContentResolver(), str, cardGroup + "|" + str2);
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "syncCurrentSwipeCardToNFC setting huaweipay_card_emulation_switch_prm success ,the type is " + cardGroup);
    }
}
