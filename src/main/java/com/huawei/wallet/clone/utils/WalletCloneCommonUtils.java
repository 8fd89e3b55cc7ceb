/*
 * Decides which cards from another device may be cloned onto this one and prepares them for
 * display. It drops cards that duplicate local bank cards, classifies cards by numeric type, and
 * resolves each card's picture through a chain of fallback sources. It also reads the clone
 * control switch, checks storage permission, and opens the add-card screen. filterLocalBankCards
 * feeds filterOutLocalDuplicates, which calls isDuplicateCard once per candidate. getPictureUrl
 * routes each card to the bank, transit or pass picture helper by its type. The class is stateless
 * apart from the preferences that isWalletCloneControlOpen writes.
 */
package com.huawei.wallet.clone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.devicemanager.util.CardProductInfoManager;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageControl;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletCloneCommonUtils {
    public static final String EVENT_CLONE_KEY = "event_clone";

    public static final String IS_SHOW_SKIP_BTN_KEY = "is_show_skip_btn";

    public static final String IS_SUPPORT_CLONE_KEY = "is_support_clone";

    /**
     * Resolves to "CLONE_WalletCloneCommonUtils" and is shared by every log and analytics call in
     * this class.
     */
    public static final String LOG_TAG = "CLONE_" + WalletCloneCommonUtils.class.getSimpleName();

    public static final String SHOW_CLONE_ADD_TIP_KEY = "show_clone_add_tip";

    /**
     * Stores an access-card function type on the entity. It builds a minimal pass record from the
     * trusted-app (TA) data and the entity's issuer id, then hands it to
     * AccessCardBeanUtil.getFuncType. On a null entity or when the TA has no record for the card,
     * it logs and returns, leaving the function type unset.
     */
    public static void buildKeyFunctionType(Context context, WalletCloneCardsEntity walletCloneCardsEntity) {
        if (walletCloneCardsEntity == null) {
            LogC.error(LOG_TAG, "buildFuncType entity is null");
            return;
        }
        // The entity's own aid wins; the nested NFC entity's aid is used only when the top-level
        // one is empty.
        String aid = walletCloneCardsEntity.getAid();
        if (TextUtils.isEmpty(aid) && walletCloneCardsEntity.getNFCCardsInfoEntity() != null) {
            aid = walletCloneCardsEntity.getNFCCardsInfoEntity().getAid();
        }
        TACardInfo queryCardData = WalletTaManager.getOrInitInstance(context).getCardByNumber(aid);
        if (queryCardData == null) {
            LogC.error(LOG_TAG, "buildFuncType ta is null");
            return;
        }
        String passTypeIdentifier = queryCardData.getPassTypeIdentifier();
        String organizationPassId = queryCardData.getOrganizationPassId();
        String issuerId = walletCloneCardsEntity.getIssuerId();
        MainSubTableInfo mainSubTableInfo = new MainSubTableInfo();
        // The issuer id becomes the pass type group of the sub-table row, while the pass type and
        // organization pass id come from the TA record, not from the entity.
        PassTableExpandDBInfo subInfo = new PassTableExpandDBInfo();
        subInfo.setPassTypeGroup(issuerId);
        mainSubTableInfo.setSubInfo(subInfo);
        PassDBInfo passDBInfo = new PassDBInfo();
        passDBInfo.setPassTypeIdentifier(passTypeIdentifier);
        passDBInfo.setOrganizationPassId(organizationPassId);
        mainSubTableInfo.setMainInfo(passDBInfo);
        IPassDataImpl iPassDataImpl = new IPassDataImpl();
        iPassDataImpl.setPassDBInfo(mainSubTableInfo);
        walletCloneCardsEntity.setKeyFunctionType(new AccessCardBeanUtil(context).getFuncType(walletCloneCardsEntity.getCardType(), queryCardData, iPassDataImpl));
    }

    /**
     * Returns the input list unchanged unless the account-match preference is true and local bank
     * cards exist. An empty or null input always gives a new empty list, so callers never receive
     * null.
     */
    public static List<WalletCloneCardsEntity> filterLocalBankCards(Context context, List<WalletCloneCardsEntity> list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList();
        }
        LogC.info(LOG_TAG, "checkLocalBankCardData start, size :" + list.size());
        if (!NFCPreferences.getInstance(context).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", false)) {
            LogC.info(LOG_TAG, "checkLocalBankCardData end, isAccountMatch not match , size:" + list.size());
            return list;
        }
        List<BaseCardInfo> allCards = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getAllCards();
        if (allCards == null || allCards.isEmpty()) {
            LogC.info(LOG_TAG, "checkLocalBankCardData end, mData is null or empty, size:" + list.size());
            return list;
        }
        List<BaseCardInfo> arrayList = new ArrayList<>();
        for (BaseCardInfo parseObject : allCards) {
            // Only local cards whose card group equals 1 count as candidates for duplicate
            // matching.
            if (parseObject.getCardGroup() == 1) {
                arrayList.add(parseObject);
            }
        }
        LogC.info(LOG_TAG, "checkLocalBankCardData pay, local card size :" + arrayList.size());
        list = filterOutLocalDuplicates(list, arrayList);
        LogC.info(LOG_TAG, "checkLocalBankCardData end, size:" + list.size());
        return list;
    }

    /**
     * Delegates to CardManageControl with no extra argument and returns "" for a null entity.
     */
    public static String getAiPassPictureUrl(Context context, NFCCardsInfoEntity nFCCardsInfoEntity) {
        if (nFCCardsInfoEntity != null) {
            return CardManageControl.getCardPictureUrl(context, nFCCardsInfoEntity, null);
        }
        LogC.error(LOG_TAG, "getAiPassPictureUrl nfcEntity == null");
        return "";
    }

    /**
     * Tries picture sources in a fixed order and returns the first non-empty one. The order is the
     * card art looked up by pass ids, then CardManageControl for amber-missing or car-key cards,
     * then the entity's picture URL, then the access pass picture, and finally CardManageControl.
     */
    public static String getAiPassPictureUrlForOOBE(Context mContext, NFCCardsInfoEntity nfcCardsInfo) {
        String aid = nfcCardsInfo.getAid();
        String organizationPassId = "";
        String passTypeIdentifier = "";
        TACardInfo queryCardData = WalletTaManager.getOrInitInstance(mContext).getCardByNumber(aid);
        if (queryCardData != null) {
            organizationPassId = queryCardData.getOrganizationPassId();
            passTypeIdentifier = queryCardData.getPassTypeIdentifier();
        }
        String str = LOG_TAG;
        LogC.log(str, "getAiPassPictureUrlForOOBE: query passinfo from TA " + aid + " passId is empty " + TextUtils.isEmpty(organizationPassId) + " passTypeId is empty " + TextUtils.isEmpty(passTypeIdentifier), false);
        // If either TA value is empty, both ids are replaced by the entity's product id and pass
        // type. This keeps the pair from mixing sources.
        if (TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(organizationPassId)) {
            organizationPassId = nfcCardsInfo.getProductId();
            passTypeIdentifier = nfcCardsInfo.getPassType();
            LogC.log(str, "getAiPassPictureUrlForOOBE: query passinfo from entity " + aid + " passId is empty " + TextUtils.isEmpty(organizationPassId) + " passTypeId is empty " + TextUtils.isEmpty(passTypeIdentifier), false);
        }
        String cardArtImgUrl = AccessCardArtUtil.getCardArtImgUrl(mContext, passTypeIdentifier, organizationPassId, nfcCardsInfo.getCardType());
        if (!TextUtils.isEmpty(cardArtImgUrl)) {
            LogC.log(str, "getAiPassPictureUrlForOOBE: query passinfo from artUrl " + aid, false);
            return cardArtImgUrl;
        } else if (CardManageHandler.isAmberCardMissing(mContext, nfcCardsInfo.getAid()) || CarKeyUtil.isCarKeyPassType(nfcCardsInfo.getPassType())) {
            return CardManageControl.getCardPictureUrl(mContext, nfcCardsInfo, null);
        } else {
            // An entity picture URL is skipped for oversea white-card issuers, so those cards fall
            // through to the access-pass lookup.
            if (!TextUtils.isEmpty(nfcCardsInfo.getPictureUrl()) && !OverseaWhiteCardUtils.isOverseaWhiteCard(nfcCardsInfo.getIssuerId())) {
                LogC.log(str, "getAiPassPictureUrlForOOBE: query passinfo from PictureUrl " + aid, false);
                return nfcCardsInfo.getPictureUrl();
            }
            cardArtImgUrl = CardManageCommonUtil.getAccessPassPicture(mContext, null, nfcCardsInfo, null);
            if (!TextUtils.isEmpty(cardArtImgUrl)) {
                LogC.log(str, "getAiPassPictureUrlForOOBE: query passinfo from accessPassPic " + aid, false);
                return cardArtImgUrl;
            }
            return CardManageControl.getCardPictureUrl(mContext, nfcCardsInfo, null);
        }
    }

    /**
     * Prefers the URL stored on the entity. When that is empty, it asks CardProductInfoManager by
     * product id, passing a one-element list holding the entity itself.
     */
    public static String getBankCardPictureUrl(NFCCardsInfoEntity nFCCardsInfoEntity) {
        if (nFCCardsInfoEntity == null) {
            LogC.error(LOG_TAG, "getBankCardPictureUrl nfcEntity == null");
            return "";
        }
        String productId = nFCCardsInfoEntity.getProductId();
        String pictureUrl = nFCCardsInfoEntity.getPictureUrl();
        if (TextUtils.isEmpty(pictureUrl)) {
            List<NFCCardsInfoEntity> arrayList = new ArrayList<>();
            arrayList.add(nFCCardsInfoEntity);
            pictureUrl = CardProductInfoManager.getInstance().getPicUrl(productId, arrayList);
            LogC.debug(LOG_TAG, "getBankCardPictureUrl empty & query");
        }
        LogC.debug(LOG_TAG, "getBankCardPictureUrl normal pictureResult=" + pictureUrl);
        return pictureUrl;
    }

    /**
     * Cuts a card name just after the first "银行" (bank), so "ABC银行Card" (index 3) becomes "ABC银行".
     * A string that starts with "银行" (index 0), lacks it, or is empty is returned unchanged.
     */
    public static CharSequence truncateAfterBankName(String str) {
        if (!TextUtils.isEmpty(str)) {
            int indexOf = str.indexOf("银行");
            if (indexOf > 0) {
                str = str.substring(0, indexOf + 2);
            }
        }
        return str;
    }

    /**
     * Looks up the issuer row by issuer id and builds the URL from its picture key and the card
     * number. Unlike the other picture helpers, it returns null rather than "" when no issuer row
     * is found.
     */
    public static String getTransitCardPictureUrl(Context context, NFCCardsInfoEntity nFCCardsInfoEntity) {
        if (nFCCardsInfoEntity == null) {
            LogC.error(LOG_TAG, "getTransitCardPictureUrl nfcEntity == null");
            return "";
        }
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(nFCCardsInfoEntity.getIssuerId());
        String str = null;
        if (issuerInfo != null) {
            str = CardPicRescManager.getInstance(context).getCardPicUrl(issuerInfo.getIssuerPicKey(), nFCCardsInfoEntity.getCardNumber());
        }
        return str;
    }

    /**
     * Keeps list order and returns a new list. Each candidate is checked against the local cards
     * with a starting result of false.
     */
    public static List<WalletCloneCardsEntity> filterOutLocalDuplicates(List<WalletCloneCardsEntity> list, List<BaseCardInfo> list2) {
        List<WalletCloneCardsEntity> arrayList = new ArrayList<>();
        for (WalletCloneCardsEntity walletCloneCardsEntity : list) {
            if (!isDuplicateCard(list2, arrayList, walletCloneCardsEntity, false)) {
                arrayList.add(walletCloneCardsEntity);
            }
        }
        return arrayList;
    }

    /** Debit (2), credit (3) or debit-and-credit (4) bank card, as in UniCardInfo. */
    public static boolean isBankCard(int i) {
        return i == 2 || i == 3 || i == 4;
    }

    /**
     * True only for card types 13, 14 and 17.
     */
    public static boolean isSpecialCardType(int i) {
        return i == 13 || i == 14 || i == 17;
    }

    /**
     * Needs both the account region check and the ROM region check to pass, and a card type from 1
     * to 4. Every call logs its inputs.
     */
    public static boolean isDomesticCardType(int i) {
        LogC.info(LOG_TAG, "cardType " + i + " AccountComonUtil.isChina() " + AccountComonUtil.isChina() + ",RomUtil.isChina() " + RomUtil.isChina());
        return AccountComonUtil.isChina() && RomUtil.isChina() && (i == 1 || i == 2 || i == 3 || i == 4);
    }

    /**
     * True only for card type 12.
     */
    public static boolean isCardTypeTwelve(int i) {
        if (i != 12) {
            return false;
        }
        return true;
    }

    /**
     * Reports whether the candidate matches any local card. The last parameter is the result
     * returned when no local card matches. Candidates without an NFC entity or with an empty
     * issuer id are never duplicates.
     */
    public static boolean isDuplicateCard(List<BaseCardInfo> list, List<WalletCloneCardsEntity> list2, WalletCloneCardsEntity walletCloneCardsEntity, boolean z) {
        boolean z2 = z;
        if (walletCloneCardsEntity.getNFCCardsInfoEntity() == null) {
            return false;
        }
        String issuerId;
        // The NFC entity's issuer id is used when present; otherwise the bank issuer id of its
        // card info is used, and with no card info the card is not a duplicate.
        if (walletCloneCardsEntity.getNFCCardsInfoEntity().getIssuerId() == null) {
            if (walletCloneCardsEntity.getNFCCardsInfoEntity().getCardInfo() == null) {
                return false;
            }
            issuerId = walletCloneCardsEntity.getNFCCardsInfoEntity().getCardInfo().getBankIssuerId();
        } else {
            issuerId = walletCloneCardsEntity.getNFCCardsInfoEntity().getIssuerId();
        }
        if (TextUtils.isEmpty(issuerId)) {
            return false;
        }
        LogC.info(LOG_TAG, "getWalletCloneCardsEntities issuerId" + issuerId);
        for (BaseCardInfo baseCardInfo : list) {
            String substring;
            // Three tests run per local card, each needing the last four card-number characters to
            // equal the local card description. Huawei cards also match on a combined
            // product-issuer key. Every card can match on its issuer id. The third test looks up
            // the local card's issuer name, truncates both names after "银行", and additionally
            // requires equal card types.
            if (HuaweiCardUtil.isHuaweiCard(walletCloneCardsEntity.getNFCCardsInfoEntity().getProductId()) && TextUtils.equals(HuaweiCardUtil.buildProductIssuerKey(walletCloneCardsEntity.getNFCCardsInfoEntity().getProductId(), issuerId), HuaweiCardUtil.buildProductIssuerKey(baseCardInfo.getBankProductId(), baseCardInfo.getBankIssuerId()))) {
                substring = walletCloneCardsEntity.getNFCCardsInfoEntity().getCardNumber().substring(walletCloneCardsEntity.getNFCCardsInfoEntity().getCardNumber().length() - 4);
                String cardDesc = baseCardInfo.getCardDesc();
                if (TextUtils.equals(substring, cardDesc)) {
                    z2 = true;
                    break;
                }
            }
            if (TextUtils.equals(issuerId, baseCardInfo.getBankIssuerId())) {
                substring = walletCloneCardsEntity.getNFCCardsInfoEntity().getCardNumber().substring(walletCloneCardsEntity.getNFCCardsInfoEntity().getCardNumber().length() - 4);
                String cardDesc2 = baseCardInfo.getCardDesc();
                if (TextUtils.equals(substring, cardDesc2)) {
                    z2 = true;
                    break;
                }
            }
            IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerInfo(baseCardInfo.getBankIssuerId());
            String issuerName = "";
            if (issuerInfo != null) {
                issuerName = issuerInfo.getIssuerName();
            }
            CharSequence truncateAfterBankName = truncateAfterBankName(walletCloneCardsEntity.getNFCCardsInfoEntity().getCardName());
            boolean equals = TextUtils.equals(truncateAfterBankName(issuerName), truncateAfterBankName);
            // Example: the issuer name "ABC银行" and the card name "ABC银行Card" both truncate to
            // "ABC银行". With the same last four digits and the same card type, the method returns
            // true at once.
            if (equals && TextUtils.equals(walletCloneCardsEntity.getNFCCardsInfoEntity().getCardNumber().substring(walletCloneCardsEntity.getNFCCardsInfoEntity().getCardNumber().length() - 4), baseCardInfo.getCardDesc()) && walletCloneCardsEntity.getNFCCardsInfoEntity().getCardType() == baseCardInfo.getCardType()) {
                return true;
            }
            LogC.info(LOG_TAG, "checkLocalBankCardData do nothing" + list2.size());
        }
        return z2;
    }

    /**
     * True only when the device is not on the exclusion list, the SDK level is at least Android R,
     * and all-files access is not granted.
     */
    public static boolean isExternalStoragePermissionForbidden() {
        String str = LOG_TAG;
        LogC.info(str, "isForbidShowRAndWExtPermissionDialog entry");
        boolean z = false;
        if (RomUtil.isExcludedDevice()) {
            LogC.info(str, "isForbidShowRAndWExtPermissionDialog false for device");
            return false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            LogC.info(str, "isForbidShowRAndWExtPermissionDialog false for sdk");
            return false;
        } else {
            if (!Environment.isExternalStorageManager()) {
                z = true;
            }
            String str2 = "isForbidShowRAndWExtPermissionDialog end, isForbid = ";
            LogC.info(str, str2 + z);
            return z;
        }
    }

    /**
     * Picture of a card to clone: bank cards from the product, transit cards from the issuer,
     * the rest (access, white and pass cards) as AI pass pictures.
     */
    public static String getPictureUrl(Context context, NFCCardsInfoEntity nfcCardsInfoEntity) {
        if (nfcCardsInfoEntity == null) {
            return "";
        }
        int cardType = nfcCardsInfoEntity.getCardType();
        if (isBankCard(cardType)) {
            return getBankCardPictureUrl(nfcCardsInfoEntity);
        }
        if (isTrafficCardType(cardType)) {
            return getTransitCardPictureUrl(context, nfcCardsInfoEntity);
        }
        return getAiPassPictureUrl(context, nfcCardsInfoEntity);
    }

    /** True when the card is hosted on a device other than this one. */
    public static boolean isOtherDeviceCard(WalletCloneCardsEntity walletCloneCardsEntity) {
        // A card with no host device counts as local and gives false.
        if (walletCloneCardsEntity == null || walletCloneCardsEntity.getNFCCardsInfoEntity() == null) {
            return false;
        }
        Device device = walletCloneCardsEntity.getNFCCardsInfoEntity().getHostDevice();
        return device != null && !device.isCurrentDevice();
    }

    public static boolean isWalletPermissionGranted(Context context) {
        return WalletPermissionsUtil.hasStoragePermission();
    }

    /**
     * Type 11 is the type that getPictureUrl routes to the transit picture lookup.
     */
    public static boolean isTrafficCardType(int i) {
        if (i != 11) {
            return false;
        }
        return true;
    }

    /**
     * True only for a type-11 card whose device is present and is not a cloud device. A null
     * entity or device logs an error and gives false.
     */
    public static boolean isTrafficCardWithoutCloud(WalletCloneCardsEntity walletCloneCardsEntity) {
        if (walletCloneCardsEntity == null || walletCloneCardsEntity.getDevice() == null) {
            LogC.error(LOG_TAG, "isTrafficCardTypeWithoutCloud bean or device is null");
            return false;
        } else if (!isTrafficCardType(walletCloneCardsEntity.getCardType()) || walletCloneCardsEntity.getDevice().isCloudDevice()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Treats the pass status as open only when it is 0 or -2; for example, 1 gives false. Each
     * call stores the result in the wallet-clone and user-center preferences and reports it to
     * analytics. Callers reading those preferences therefore see the value from the most recent
     * call.
     */
    public static boolean isWalletCloneControlOpen(Context context) {
        String str = LOG_TAG;
        LogC.info(str, "isWalletCloneControlOpen begin");
        int passStatusLegacy = new IPassManagerImpl().getPassStatusLegacy(context, "wallet_clone_control_flag");
        boolean z = true;
        if (passStatusLegacy != 0) {
            if (passStatusLegacy != -2) {
                z = false;
            }
        }
        WalletClonePreferences.getInstance(context).putBoolean8("hasControlOpen", z);
        UserCenterPreferences.getInstance(context).saveBoolean(IS_SUPPORT_CLONE_KEY, z);
        String str2 = "isWalletCloneControlOpen controlFlag=" + passStatusLegacy + ", isControlOpen=" + z;
        LogC.info(str, str2);
        WalletCloneReportUtil.reportHianalytics(SHOW_CLONE_ADD_TIP_KEY, str, str2);
        return z;
    }

    /**
     * Starts the add-card screen named by the class inside the wallet package. The extras mark the
     * launch as coming from OOBE and as a third-party invocation, and carry the skip-button flag
     * and entrance 18. After the start, it reports both an analytics event and a BI event.
     */
    public static void jumpToAddCard(Activity activity, Class<?> cls, boolean z) {
        String simpleName = cls.getSimpleName();
        String name = cls.getName();
        String str = LOG_TAG;
        LogC.log(str, "jumpToAddCard & -> to " + simpleName, false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("come_from_oobe", true);
        safeIntent.putExtra(IS_SHOW_SKIP_BTN_KEY, z);
        safeIntent.setClassName("com.huawei.wallet", name);
        safeIntent.putExtra("key_third_invoke", true);
        safeIntent.putExtra("key_enterance", 18);
        SafeStartActivityUtil.safeStartActivity(activity, safeIntent);
        WalletCloneReportUtil.reportHianalytics(SHOW_CLONE_ADD_TIP_KEY, str, "jumpToAddCard & -> to" + simpleName);
        WalletCloneReportUtil.reportBI(EVENT_CLONE_KEY, "goto_add_bank_card");
    }
}
