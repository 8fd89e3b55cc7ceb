package com.huawei.wallet.transportationcard.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;
import com.huawei.wallet.transportationcard.function.octopus.OctopusSupportBankInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * What an issuer of transport cards is and supports. The kind of card comes from the issuer record
 * (card type: 3, 5, 7, 9 rent, 11 no-prepay; issuer type: 3 Octopus, 5 Nol; mode 15 overseas);
 * the rest from the issuer's extras, where a flag counts as set when its value is "1" or "true".
 */
public final class IssuerInfoUtils {
    private static final String TAG = "IssuerInfoUtils";

    private static final int CARD_TYPE_RENT = 9;

    private static final int CARD_TYPE_NO_PREPAY = 11;

    private static final int ISSUER_TYPE_OCTOPUS = 3;

    private static final int ISSUER_TYPE_NOL = 5;

    private static final int MODE_OVERSEAS = 15;

    private IssuerInfoUtils() {
    }

    private static Context ctx(Context context) {
        return context != null ? context : BaseCommonContext.getContext();
    }

    private static IssuerInfoItem info(Context context, String issuerId) {
        if (TextUtils.isEmpty(issuerId)) {
            return null;
        }
        return WalletCardInfoDBManager.getInstance(ctx(context)).queryIssuerInfo(issuerId);
    }

    private static String extra(Context context, String issuerId, String key) {
        if (TextUtils.isEmpty(issuerId)) {
            return null;
        }
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extras =
                WalletCardInfoDBManager.getInstance(ctx(context)).queryIssuerExtras(issuerId, key);
        return extras == null || extras.isEmpty() ? null : extras.get(0).getExtraValue();
    }

    private static boolean flag(Context context, String issuerId, String key) {
        String value = extra(context, issuerId, key);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    private static boolean flag(IssuerInfoItem item, String key) {
        return item != null && flag(null, item.getIssuerId(), key);
    }

    private static boolean cardType(IssuerInfoItem item, int type) {
        return item != null && item.getCardType() == type;
    }

    private static boolean issuerType(IssuerInfoItem item, int type) {
        return item != null && item.getIssuerType() == type;
    }

    // Card types

    public static boolean isCardTypeThree(IssuerInfoItem item) {
        return cardType(item, 3);
    }

    public static boolean isCardTypeThreeById(Context context, String issuerId) {
        return isCardTypeThree(info(context, issuerId));
    }

    public static boolean isCardTypeFive(IssuerInfoItem item) {
        return cardType(item, 5);
    }

    public static boolean isCardTypeFiveById(Context context, String issuerId) {
        return isCardTypeFive(info(context, issuerId));
    }

    public static boolean isCardTypeThreeOrFiveById(Context context, String issuerId) {
        IssuerInfoItem item = info(context, issuerId);
        return isCardTypeThree(item) || isCardTypeFive(item);
    }

    public static boolean isCardTypeSeven(IssuerInfoItem item) {
        return cardType(item, 7);
    }

    public static boolean isCardTypeSevenById(Context context, String issuerId) {
        return isCardTypeSeven(info(context, issuerId));
    }

    public static boolean isCardTypeNine(IssuerInfoItem item) {
        return cardType(item, CARD_TYPE_RENT);
    }

    public static boolean isCardTypeNineById(Context context, String issuerId) {
        return isCardTypeNine(info(context, issuerId));
    }

    // No-prepay (pay after riding) cards

    public static boolean isNoPrePayCard(IssuerInfoItem item) {
        return cardType(item, CARD_TYPE_NO_PREPAY);
    }

    public static boolean isNoPrePayCard(Context context, String issuerId) {
        return isNoPrePayCard(info(context, issuerId));
    }

    public static boolean isNoPrePayCard(String issuerId) {
        return isNoPrePayCard(null, issuerId);
    }

    public static boolean isNoPrePayCardById(Context context, String issuerId) {
        return isNoPrePayCard(context, issuerId);
    }

    public static boolean isNoPrepayCard(Context context, String issuerId) {
        return isNoPrePayCard(context, issuerId);
    }

    public static boolean isNoPrepayIssuer(Context context, String issuerId) {
        return isNoPrePayCard(context, issuerId);
    }

    public static boolean isNoPrePayCardInDefaultContext(String issuerId) {
        return isNoPrePayCard(null, issuerId);
    }

    public static boolean isNoPrePayCardIssuer(String issuerId) {
        return isNoPrePayCard(null, issuerId);
    }

    public static boolean isNoPrePayIssuer(String issuerId) {
        return isNoPrePayCard(null, issuerId);
    }

    public static boolean isNoPrePayCardItem(IssuerInfoItem item) {
        return isNoPrePayCard(item);
    }

    /** Reads the issuer from the card-and-issuer cache instead of the database. */
    public static boolean isNoPrePayCardByRouter(String issuerId) {
        return !TextUtils.isEmpty(issuerId) && isNoPrePayCard(
                Router.getCardAndIssuerInfoCache(BaseCommonContext.getContext()).getIssuerInfoItem(issuerId));
    }

    /** A card of the no-prepay open (its page opens it through the service manager, not a paid order). */
    public static boolean isPrePayCard(IssuerInfoItem item) {
        return isNoPrePayCard(item);
    }

    public static boolean isPrePaidCard(Context context, String issuerId) {
        IssuerInfoItem item = info(context, issuerId);
        return item != null && !isNoPrePayCard(item);
    }

    // Nol, Octopus and other overseas cards

    public static boolean isNolCard(IssuerInfoItem item) {
        return issuerType(item, ISSUER_TYPE_NOL);
    }

    public static boolean isNolCard(Context context, String issuerId) {
        return isNolCard(info(context, issuerId));
    }

    public static boolean isNol(IssuerInfoItem item) {
        return isNolCard(item);
    }

    public static boolean isNolIssuer(Context context, String issuerId) {
        return isNolCard(context, issuerId);
    }

    public static boolean isNolGlobalCard(Context context, String issuerId) {
        return isNolCard(context, issuerId) && flag(context, issuerId, "nolGlobalCard");
    }

    /** The card type that a Nol card's applet reports ("cardType" of its customer info). */
    public static String getNolCardType(CardInfo cardInfo) {
        JSONObject custInfo = cardInfo == null ? null : cardInfo.getCustCardInfoJson();
        return custInfo == null ? "" : custInfo.optString("cardType", "");
    }

    public static boolean isOctopus(IssuerInfoItem item) {
        return issuerType(item, ISSUER_TYPE_OCTOPUS);
    }

    public static boolean isOctopus(Context context, String issuerId) {
        return isOctopus(info(context, issuerId));
    }

    public static boolean isOctopusCard(IssuerInfoItem item) {
        return isOctopus(item);
    }

    public static boolean isOctopusCard(Context context, String issuerId) {
        return isOctopus(context, issuerId);
    }

    /** Whether the card with this applet AID belongs to an Octopus issuer. */
    public static boolean isOctopusCardAid(Context context, String cardAid) {
        List<IssuerInfoItem> issuers = WalletCardInfoDBManager.getInstance(ctx(context)).queryIssuerInfos();
        if (issuers == null || TextUtils.isEmpty(cardAid)) {
            return false;
        }
        for (IssuerInfoItem item : issuers) {
            if (isOctopus(item) && (cardAid.equals(item.getAid()) || cardAid.equals(item.getCardAid()))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOverseasIssuer(Context context, String issuerId) {
        IssuerInfoItem item = info(context, issuerId);
        return item != null && (item.getMode() == MODE_OVERSEAS || isOctopus(item) || isNolCard(item));
    }

    // Rent cards

    public static boolean isRentCard(Context context, String issuerId) {
        return isCardTypeNineById(context, issuerId);
    }

    public static boolean isRentCardIssuer(IssuerInfoItem item) {
        return isCardTypeNine(item);
    }

    public static boolean isRentMode(Context context, int mode) {
        return mode == CARD_TYPE_RENT;
    }

    public static boolean isRentCardSwipeRecharge(Context context, String issuerId) {
        return isRentCard(context, issuerId) && isSwipeCard(context, issuerId);
    }

    // Names, currency and texts

    public static IssuerInfoItem getIssuerInfo(Context context, String issuerId) {
        return info(context, issuerId);
    }

    /** Never null: an unknown issuer gives an empty record. */
    public static IssuerInfoItem of(Context context, String issuerId) {
        IssuerInfoItem item = info(context, issuerId);
        return item != null ? item : new IssuerInfoItem();
    }

    public static String getIssuerName(Context context, IssuerInfoItem item) {
        if (item == null) {
            return "";
        }
        return !TextUtils.isEmpty(item.getName()) ? item.getName() : item.getIssuerName();
    }

    public static String getIssuerName(Context context, String issuerId) {
        return getIssuerName(context, info(context, issuerId));
    }

    public static String getIssuerNameById(Context context, String issuerId) {
        return getIssuerName(context, issuerId);
    }

    public static String getCardDisplayName(Context context, IssuerInfoItem item) {
        if (item != null && !TextUtils.isEmpty(item.getCardDisplayName())) {
            return item.getCardDisplayName();
        }
        return getIssuerName(context, item);
    }

    public static String getCardName(Context context, String issuerId) {
        return getCardDisplayName(context, info(context, issuerId));
    }

    /** "1" adult, "2" senior, "3" personalised card, as the issuer configures it. */
    public static String getCardType(Context context, String issuerId) {
        String type = extra(context, issuerId, "cardType");
        return type == null ? "" : type;
    }

    public static String getTechSupport(IssuerInfoItem item) {
        return item == null || item.getProvider() == null ? "" : item.getProvider();
    }

    public static String getCardProvider(CardProductInfoItem item) {
        return item == null || item.getIssuerName() == null ? "" : item.getIssuerName();
    }

    public static String getProductInfoText(CardProductInfoItem item) {
        return item == null || item.getProductDesc() == null ? "" : item.getProductDesc();
    }

    public static String getLocalizedProductName(CardProductInfoItem item) {
        if (item == null) {
            return "";
        }
        return !TextUtils.isEmpty(item.getProductName()) ? item.getProductName() : item.getName();
    }

    public static String getPictureUrl(Context context, String url) {
        return url == null ? "" : url.trim();
    }

    public static CurrencyBean getCurrencyBean(Context context, String issuerId) {
        return TransportCommonUtil.getCurrencyBeanByIssuer(context, issuerId);
    }

    public static CurrencyBean getCurrency(Context context, String issuerId) {
        return getCurrencyBean(context, issuerId);
    }

    public static CurrencyBean getCurrencyInfo(Context context, String issuerId) {
        return getCurrencyBean(context, issuerId);
    }

    public static CurrencyBean getIssuerCurrency(Context context, String issuerId) {
        return getCurrencyBean(context, issuerId);
    }

    public static String getForceShowInSearchResult(Context context, String issuerId) {
        return extra(context, issuerId, "forceShowInSearchResult");
    }

    public static boolean hasForceShowInSearchResult(Context context, String issuerId) {
        return !TextUtils.isEmpty(getForceShowInSearchResult(context, issuerId));
    }

    public static boolean isForceShowSupported(Context context, String issuerId) {
        return hasForceShowInSearchResult(context, issuerId);
    }

    public static OctopusSupportBankInfo getHuaweiPaySupportBankInfo(Context context, String issuerId) {
        String json = extra(context, issuerId, "huaweiPaySupportBankInfo");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, OctopusSupportBankInfo.class);
        } catch (JsonSyntaxException e) {
            LogTransUtil.logError(TAG, "support bank info is not json");
            return null;
        }
    }

    /** The newest client config for this service country that the running version satisfies. */
    public static OctopusSupportBankInfo.ClientConfigBean getMatchingClientConfig(Context context,
            OctopusSupportBankInfo bankInfo, String countryCode) {
        if (bankInfo == null || bankInfo.getClientConfig() == null) {
            return null;
        }
        long version = 0;
        try {
            Context c = ctx(context);
            version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            LogTransUtil.logError(TAG, "version code not found");
        }
        OctopusSupportBankInfo.ClientConfigBean best = null;
        for (OctopusSupportBankInfo.ClientConfigBean config : bankInfo.getClientConfig()) {
            if (config != null && TextUtils.equals(countryCode, config.getServiceCountryCode())
                    && config.getClientVersion() <= version
                    && (best == null || config.getClientVersion() > best.getClientVersion())) {
                best = config;
            }
        }
        return best;
    }

    public static int getPurseMaxBalance(Context context, String issuerId, NolAmountInfo.EpurseParamBean epurseParam) {
        return epurseParam == null ? 0 : epurseParam.getPurseMaxRV();
    }

    public static int getRechargeLimit(Context context, String issuerId, NolAmountInfo.EpurseParamBean epurseParam) {
        return epurseParam == null ? 0 : epurseParam.getMaxTopupAmount();
    }

    public static boolean matchesIssuerType(Context context, String issuerId, int type) {
        return issuerType(info(context, issuerId), type);
    }

    /** The card number with all but its digits dropped. */
    public static String normalizeCardNumber(String cardNumber) {
        return cardNumber == null ? "" : cardNumber.replaceAll("[^0-9]", "");
    }

    // Availability

    public static boolean isKnownTransportIssuer(String issuerId) {
        return info(null, issuerId) != null;
    }

    public static boolean isServiceDisabled(IssuerInfoItem item) {
        return item == null || item.isStopServing();
    }

    public static boolean isIssuerAvailable(Context context, String issuerId) {
        return !isServiceDisabled(info(context, issuerId));
    }

    public static boolean isFilteredIssuer(String issuerId) {
        return isServiceDisabled(info(null, issuerId));
    }

    public static boolean isOpenCardDisabled(Context context, String issuerId) {
        return isServiceDisabled(info(context, issuerId)) || flag(context, issuerId, "openCardDisabled");
    }

    public static boolean isOpenCardHidden(IssuerInfoItem item) {
        return flag(item, "openCardHidden");
    }

    public static boolean isSpecialIssuer(String issuerId) {
        IssuerInfoItem item = info(null, issuerId);
        return item != null && item.isSpecial();
    }

    public static boolean isSpecialIssuer(Context context, String issuerId) {
        IssuerInfoItem item = info(context, issuerId);
        return item != null && item.isSpecial();
    }

    public static boolean isActivationSupported(IssuerInfoItem item) {
        return item != null && item.isNeedActivate();
    }

    public static boolean isSwipeCard(Context context, String issuerId) {
        IssuerInfoItem item = info(context, issuerId);
        return item != null && !TextUtils.isEmpty(item.getSwipeConfig());
    }

    public static boolean isFlowModeTwo(Context context, String issuerId) {
        return "2".equals(extra(context, issuerId, "flowMode"));
    }

    /** Features that a client version needs at least: the extra holds that version code. */
    public static boolean isSupportFunction(Context context, String issuerId, String function, int versionCode) {
        String minVersion = extra(context, issuerId, function);
        return !TextUtils.isEmpty(minVersion) && TransportNumberUtil.parseInt(minVersion, Integer.MAX_VALUE) <= versionCode;
    }

    // Recharge and payment

    public static boolean allowsRecharge(Context context, String issuerId) {
        IssuerInfoItem item = info(context, issuerId);
        return item != null && !"0".equals(item.getRechargeSupport());
    }

    public static boolean isNotSupportRecharge(Context context, String issuerId) {
        return !allowsRecharge(context, issuerId);
    }

    public static boolean isRechargeHidden(Context context, String issuerId) {
        return !allowsRecharge(context, issuerId) || flag(context, issuerId, "rechargeHidden");
    }

    public static boolean needJumpToIssuerRecharge(Context context, String issuerId) {
        IssuerInfoItem item = info(context, issuerId);
        return item != null && !TextUtils.isEmpty(item.getRechargeUrl());
    }

    public static boolean isCashPaySupported(IssuerInfoItem item) {
        return item != null && TransportCommonUtil.isValueInList(item.getPayType(), "Cash");
    }

    public static boolean supportsCashPay(IssuerInfoItem item) {
        return isCashPaySupported(item);
    }

    public static boolean isCustomCardFace(IssuerInfoItem item) {
        return item != null && item.getCardArtSupport() == 1;
    }

    public static boolean isUseDefaultCardPic(Context context, String productId) {
        CardProductInfoItem product = WalletCardInfoDBManager.getInstance(ctx(context)).queryCardProductInfo(productId);
        return product == null || TextUtils.isEmpty(product.getPictureUrl());
    }

    /** Set by the user when closing the swipe-recharge tip of this issuer. */
    public static boolean isSwipeRechargeTipClosed(Context context, String issuerId) {
        return NFCPreferences.getInstance(ctx(context)).getBooleanValue("swipe_recharge_tip_closed_" + issuerId, false);
    }

    // Issuer switches kept in the issuer's extras

    public static boolean isAccountBoundCard(Context context, String issuerId) {
        return flag(context, issuerId, "accountBound");
    }

    public static boolean isAccountRequired(Context context, String issuerId) {
        return isAccountBoundCard(context, issuerId);
    }

    public static boolean isAcceptSpecialStatus(IssuerInfoItem item) {
        return flag(item, "acceptSpecialStatus");
    }

    public static boolean isAbsentAsOutStation(Context context, String issuerId) {
        return flag(context, issuerId, "absentAsOutStation");
    }

    public static boolean canDeleteCardInStation(Context context, String issuerId) {
        return flag(context, issuerId, "deleteInStation");
    }

    public static boolean canDeleteInStation(Context context, String issuerId) {
        return canDeleteCardInStation(context, issuerId);
    }

    public static boolean canViewSupportModels(Context context, String issuerId) {
        return flag(context, issuerId, "viewSupportModels");
    }

    public static boolean hasIssuerCard(Context context, String issuerId) {
        return flag(context, issuerId, "hasIssuerCard");
    }

    public static boolean isSupportRestore(Context context, String issuerId) {
        return flag(context, issuerId, "supportRestore");
    }

    public static boolean isSupportCancelRestore(Context context, String issuerId) {
        return flag(context, issuerId, "supportCancelRestore");
    }

    public static boolean isCancelRestoreSupported(Context context, String issuerId) {
        return isSupportCancelRestore(context, issuerId);
    }

    public static boolean isSupportReissue(Context context, String issuerId) {
        return flag(context, issuerId, "supportReissue");
    }

    public static boolean isSupportRetryPersonalize(IssuerInfoItem item) {
        return flag(item, "supportRetryPersonalize");
    }

    public static boolean isSupportAutoBindCard(Context context, String issuerId) {
        return flag(context, issuerId, "supportAutoBindCard");
    }

    public static boolean isSupportAutoRecharge(Context context, String issuerId) {
        return flag(context, issuerId, "supportAutoRecharge");
    }

    public static boolean isSupportOpenCardAmount(Context context, String issuerId) {
        return flag(context, issuerId, "supportOpenCardAmount");
    }

    public static boolean isSupportVirtualCard(Context context, IssuerInfoItem item) {
        return flag(item, "supportVirtualCard");
    }

    public static boolean isVirtualCard(Context context, IssuerInfoItem item) {
        return flag(item, "virtualCard");
    }

    public static boolean isVirtualIssuer(Context context, String issuerId) {
        return isVirtualCard(context, info(context, issuerId));
    }

    public static boolean isVirtualCardVersionSupportedById(Context context, String issuerId) {
        return isSupportVirtualCard(context, info(context, issuerId));
    }

    /** Whether the issuer shows tip bubbles over its function icons. */
    public static boolean isBubbleSupported(Context context, String issuerId) {
        return flag(context, issuerId, "bubble");
    }

    public static boolean isCardRecordIssuer(Context context, String issuerId) {
        return flag(context, issuerId, "cardRecord");
    }

    public static boolean isOrderRecordIssuer(IssuerInfoItem item) {
        return flag(item, "orderRecord");
    }

    public static boolean isDirectRecordIssuer(Context context, String issuerId) {
        return flag(context, issuerId, "directRecord");
    }

    public static boolean isDeferredRecordIssuer(Context context, String issuerId) {
        return flag(context, issuerId, "deferredRecord");
    }

    public static boolean isSpecialRecordIssuer(Context context, String issuerId) {
        return flag(context, issuerId, "specialRecord");
    }

    public static boolean isReadRecordsFromAppletOnly(Context context, String issuerId) {
        return flag(context, issuerId, "readRecordsFromApplet");
    }

    public static boolean isExtendQueryIssuer(Context context, String issuerId) {
        return flag(context, issuerId, "extendQuery");
    }

    public static boolean isCleanSpaceSupported(Context context, String issuerId) {
        return flag(context, issuerId, "cleanSpace");
    }

    public static boolean isCouponDisabled(Context context, String issuerId) {
        return flag(context, issuerId, "couponDisabled");
    }

    public static boolean isCustomBalanceIssuer(Context context, String issuerId) {
        return flag(context, issuerId, "customBalance");
    }

    public static boolean isLargeThresholdCardById(Context context, String issuerId) {
        return flag(context, issuerId, "largeThreshold");
    }

    public static boolean isMonthlyCard(Context context, String issuerId) {
        return flag(context, issuerId, "monthlyCard");
    }

    public static boolean isNeedCheckEligibility(Context context, String issuerId) {
        return flag(context, issuerId, "checkEligibility");
    }

    public static boolean isNeedHandleUnfinishedOrder(Context context, String issuerId) {
        return flag(context, issuerId, "handleUnfinishedOrder");
    }

    public static boolean isNeedNotify(Context context, String issuerId) {
        return flag(context, issuerId, "needNotify");
    }

    public static boolean isNeedRefreshCard(Context context, String issuerId) {
        return flag(context, issuerId, "needRefreshCard");
    }

    public static boolean isNewSignPackageShCard(Context context, String issuerId) {
        return flag(context, issuerId, "newSignPackage");
    }

    public static boolean isShIssuerSignatureValid(Context context, String issuerId) {
        return flag(context, issuerId, "oldSignature");
    }

    public static boolean isShowCardType(Context context, String issuerId) {
        return flag(context, issuerId, "showCardType");
    }

    public static boolean isSkipBalanceCheck(IssuerInfoItem item) {
        return flag(item, "skipBalanceCheck");
    }

    public static boolean isSkipQueryOrder(Context context, String issuerId) {
        return flag(context, issuerId, "skipQueryOrder");
    }

    public static boolean isPrivilegeHidden(Context context, String issuerId) {
        return flag(context, issuerId, "privilegeHidden");
    }

    public static boolean isGiftIssuer(String issuerId) {
        return flag(null, issuerId, "giftCard");
    }

    public static boolean isSwipeGiftCard(String issuerId) {
        return isGiftIssuer(issuerId) && isSwipeCard(null, issuerId);
    }

    public static boolean isPickUpSupported(String issuerId) {
        return flag(null, issuerId, "pickUpCard");
    }

    public static boolean supportActivityLabels(Context context, String issuerId) {
        return flag(context, issuerId, "activityLabels");
    }

    public static boolean supportWithdraw(IssuerInfoItem item) {
        return flag(item, "supportWithdraw");
    }

    public static boolean useIssuerNameAsServiceName(IssuerInfoItem item) {
        return flag(item, "issuerNameAsServiceName");
    }

    public static boolean useNewBalanceLackContent(Context context, String issuerId) {
        return flag(context, issuerId, "newBalanceLackContent");
    }
}
