/*
 * Classifies stored passes: NFC white card, amber house card, park or organization card, and
 * activated card. Most checks load the pass record through PassOperateManager, parse its JSON
 * passData into PassDataInfo, and then inspect the LinkDevicePass NFC type and whether the applet
 * for the source pass type is installed. A small set of core methods does the work:
 * getSourcePassType, isNfcWhiteCard, isOrganizationPassType, isAmberHouseCard, isParkCard and
 * hasValidNfcLink. Most of the other public methods only delegate to one of them. The static
 * passTypeGroupMap is a process-wide cache that getPassTypeGroup fills lazily. Missing records and
 * parse failures generally come back as null, "" or false instead of being thrown.
 */
package com.huawei.wallet.passcommon.business.whitecard.oversea.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.passui.overseaui.OverseaViews;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OverseaWhiteCardUtils {
    public static final String TAG = "OverseaWhiteCardUtils";
    public static final String VALUE_ONE = "1";
    public static final String NFC_TYPE_AMBER_HOUSE = "amber_house";
    /**
     * Matched with startsWith in isOrganizationPassType, so "hwpass.organization.amber" and any
     * other identifier with this prefix count as organization pass types.
     */
    public static final String ORGANIZATION_PASS_TYPE_PREFIX = "hwpass.organization";
    // cache of pass type identifier to pass type group
    public static volatile ConcurrentHashMap<String, String> passTypeGroupMap = new ConcurrentHashMap<>();
    /**
     * The set is filled in the static block and tested with an exact, case-sensitive match in
     * isSupportedCardType.
     */
    public static final Set<String> SUPPORTED_CARD_TYPES;

    static {
        // The field is assigned before the entries are added, but all of this runs during class
        // initialization, so other code sees the complete set of eight groups.
        Set<String> hashSet = new HashSet<>();
        SUPPORTED_CARD_TYPES = hashSet;
        hashSet.add("key_amber_house");
        hashSet.add("key_parkcard");
        hashSet.add("card_other");
        hashSet.add("MembershipCard_NFC");
        hashSet.add("key_stdcar");
        hashSet.add("RechargeCard_Car");
        hashSet.add("key_hwhousehold");
        hashSet.add("key_hotel_composite_card");
    }

    public static void startAccessCardList(Context context) {
        Intent intent = new Intent();
        // The activity is addressed by class name inside this app's own package. With
        // FLAG_ACTIVITY_REORDER_TO_FRONT, an instance already in the task is brought forward
        // instead of a new one being stacked.
        intent.setClassName(context.getPackageName(),
                "com.huawei.wallet.usercenter.walletcard.accesscard.UserAccessListActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartActivityUtil.startActivity(context, new SafeIntent(intent));
    }

    public static void toUserAccessList(Context context) {
        startAccessCardList(context);
    }

    /**
     * The value returned is the AID stored in the TA card record found for aid. It is "" when
     * there is no record or the record has no AID.
     */
    public static String getCardNumber(Context context, String aid) {
        BaseCardInfo cardInfo = WalletTaManager.getInstance(context).queryCardInfo(aid);
        String str = "";
        if (cardInfo != null) {
            String cardAid = cardInfo.getAid();
            if (cardAid != null) {
                str = cardAid;
            }
        }
        return str;
    }

    /**
     * Returns null at every step that finds nothing: no table info, no pass record, or passData
     * that parses to nothing. Gson returns null for null JSON text, so the following
     * getLinkDevicePass call throws, and the generic catch turns that into null too.
     */
    public static LinkDevicePass getLinkDevicePass3(Context context, String passTypeIdentifier, String passId) {
        MainSubTableInfo tableInfo = PassOperateManager.getInstance(context).queryPassInfo(passTypeIdentifier, passId);
        if (tableInfo == null) {
            LogC.e(TAG, "get MainSubTableInfo failed");
            return null;
        }
        PassDBInfo passDBInfo = tableInfo.getPassDBInfo();
        if (passDBInfo == null) {
            return null;
        }
        String passData = passDBInfo.getPassData();
        try {
            return new Gson().fromJson(passData, PassDataInfo.class).getLinkDevicePass();
        } catch (IllegalStateException e) {
            LogC.e(TAG, "IllegalStateException");
            return null;
        } catch (Exception e2) {
            LogC.e(TAG, "Exception");
            return null;
        }
    }

    /**
     * The style identifier is compared case-insensitively with "DevicePassStyle". A null record is
     * not a device pass.
     */
    public static boolean isDevicePassStyle(PassDBInfo passDBInfo) {
        if (passDBInfo != null) {
            return "DevicePassStyle".equalsIgnoreCase(passDBInfo.getPassStyleIdentifier());
        }
        return false;
    }

    public static PassDBInfo getPassDBInfo(Context context, String passTypeIdentifier, String passId) {
        MainSubTableInfo tableInfo = PassOperateManager.getInstance(context).queryPassInfo(passTypeIdentifier, passId);
        if (tableInfo != null) {
            return tableInfo.getPassDBInfo();
        }
        LogC.e(TAG, "get MainSubTableInfo failed");
        return null;
    }

    /**
     * A null or empty string returns null before Gson is called. Only JsonSyntaxException is
     * caught here, so any other exception from Gson reaches the caller.
     */
    public static PassDataInfo parsePassDataInfo(String passData) {
        if (TextUtils.isEmpty(passData)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(passData, PassDataInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "get passDataInfo from json failed.");
            return null;
        }
    }

    /**
     * Looks in the cache first and falls back to the pass type expand table. Only non-blank groups
     * are cached, so a pass type without a group queries the database again on every call. The
     * miss result is "", not null.
     */
    public static String getPassTypeGroup(String passTypeIdentifier, Context context) {
        LogC.info(TAG, "getPassTypeGroup enter", false);
        if (!StringUtil.isEmpty(passTypeGroupMap.get(passTypeIdentifier), true)) {
            LogC.info(TAG, "getPassTypeGroup from map of BaseOperator", false);
            return passTypeGroupMap.get(passTypeIdentifier);
        }
        PassTableExpandDBInfo expandInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeIdentifier);
        if (!(expandInfo == null || StringUtil.isEmpty(expandInfo.getPassTypeGroup(), true))) {
            // After the first database hit, later calls for this identifier are answered from the
            // static map until the process ends. Nothing in this class removes entries.
            passTypeGroupMap.put(passTypeIdentifier, expandInfo.getPassTypeGroup());
            LogC.info(TAG, "getPassTypeGroup from passTableExpandDBInfo of database", false);
            return expandInfo.getPassTypeGroup();
        }
        LogC.info(TAG, "getPassTypeGroup, return null", false);
        return "";
    }

    /**
     * The result is "sp_server" only when the commonField value is exactly the text "true",
     * compared case-sensitively. Any other value, or an absent value, gives "sdk". A missing pass
     * gives "".
     */
    public static String getPassChannel(String passTypeIdentifier, String passId) {
        PassDataInfo passDataInfo = OverseaViews.getPassDataInfo(passTypeIdentifier, passId);
        if (passDataInfo == null) {
            return "";
        }
        return TextUtils.equals("true", PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "getLinkDevicePassData", "commonField", "value")) ? "sp_server" : "sdk";
    }

    /**
     * Standard cards, standard car keys and BYD car keys are returned unchanged, with no database
     * read. A CCC car key is replaced by the fixed "hwpass.ccccarkey.ccc" before the lookup, so
     * every CCC key is found under that one type with its own passId. Otherwise the record's
     * source pass type is returned, or "" when there is no record.
     */
    public static String getSourcePassType(Context context, String passTypeIdentifier, String passId) {
        if (StandardCardOperator.isStandardCard(passTypeIdentifier) || StandardCardOperator.isStandardCarKey(passTypeIdentifier) || BydCarKeyUtils.isBydCarKey(passTypeIdentifier)) {
            return passTypeIdentifier;
        }
        if (CCCDigitalKeyUtil.isCccCarKey(passTypeIdentifier)) {
            passTypeIdentifier = "hwpass.ccccarkey.ccc";
        }
        PassDBInfo passDBInfo = getPassDBInfo(context, passTypeIdentifier, passId);
        if (passDBInfo != null) {
            return passDBInfo.getSrcPassTypeIdentifier();
        }
        LogC.e(TAG, "passDBInfo is null");
        return "";
    }

    @Deprecated
    public static String getCarKeyPassType(Context context, String passTypeIdentifier, String passId) {
        if (StandardCardOperator.isStandardCard(passTypeIdentifier) || StandardCardOperator.isStandardCarKey(passTypeIdentifier) || BydCarKeyUtils.isBydCarKey(passTypeIdentifier)) {
            return passTypeIdentifier;
        }
        PassDBInfo passDBInfo = getPassDBInfo(context, passTypeIdentifier, passId);
        if (passDBInfo != null) {
            return passDBInfo.getSrcPassTypeIdentifier();
        }
        LogC.e(TAG, "passDBInfo is null");
        return "";
    }

    /**
     * The checks run in a fixed order. Car keys are decided by CarKeyUtil. Next, a TA record
     * matched by pass id decides alone. Only when that record is missing does the method fall back
     * to the source applet card and its AFL file.
     */
    public static boolean isCardActivated(Context context, String passTypeIdentifier, String instanceId) {
        if (CarKeyUtil.isCarKey(passTypeIdentifier)) {
            return CarKeyUtil.isCarKeyActivated(passTypeIdentifier, instanceId);
        }
        BaseCardInfo cardInfo = WalletTaManager.getInstance(context).getCardInfoByPassId(instanceId);
        // The household check comes before the status check, so a household card counts as
        // activated whatever its status is.
        if (cardInfo != null && TextUtils.equals("key_hwhousehold", cardInfo.getIssuerId())) {
            return true;
        }
        if (cardInfo != null) {
            // Status 2 is the only status accepted as activated, both here and for the source card
            // below.
            return cardInfo.getCardStatus() == 2;
        }
        // With no card record for the pass itself, the card record held for its source pass type
        // is used instead.
        String sourcePassType = getSourcePassType(context, passTypeIdentifier, instanceId);
        BaseCardInfo sourceCardInfo = WalletTaManager.getInstance(context).getCardInfoByPassType(sourcePassType);
        if (sourceCardInfo == null) {
            return false;
        }
        if (sourceCardInfo.getCardStatus() != 2) {
            return false;
        }
        AFLFile aFLFile = new AFLFile(context, sourceCardInfo.getAid(), passTypeIdentifier);
        // Requires the source card's user id to equal the signed-in account's id. isPassActivated
        // is only evaluated when the ids match. For example, a source card with status 2 and a
        // matching user whose AFL file lists instanceId gives true.
        return TextUtils.equals(AccountManager.getInstance().getUserId(context), sourceCardInfo.getUserId()) && aFLFile.isPassActivated(instanceId);
    }

    public static boolean isAmberHouseActive(PassDBInfo passDBInfo, Context context) {
        // passDBInfo must not be null, since its data is read without a check. All three
        // conditions must hold: a link exists, its NFC type is exactly "amber_house", and the
        // applet for the source pass type is installed.
        PassDataInfo parsePassDataInfo = parsePassDataInfo(passDBInfo.getPassData());
        if (parsePassDataInfo == null) {
            return false;
        }
        LinkDevicePass linkDevicePass = parsePassDataInfo.getLinkDevicePass();
        return linkDevicePass != null && TextUtils.equals(linkDevicePass.getNfcType(), NFC_TYPE_AMBER_HOUSE) && PassUtil.isAppletInstalled(context, passDBInfo.getSrcPassTypeIdentifier());
    }

    public static boolean isAmberHouseCard(String passTypeIdentifier, String instanceId, Context context) {
        // The amber organization identifier is accepted directly, without any database read. For
        // any other identifier the record must exist and isAmberHouseActive must hold.
        if (TextUtils.equals(passTypeIdentifier, "hwpass.organization.amber")) {
            return true;
        }
        PassDBInfo passDBInfo = getPassDBInfo(context, passTypeIdentifier, instanceId);
        if (passDBInfo != null) {
            return isAmberHouseActive(passDBInfo, context);
        }
        LogC.e(TAG, "passDBInfo is null");
        return false;
    }

    public static boolean isParkCardInfo(PassDataInfo passDataInfo) {
        if (passDataInfo == null) {
            return false;
        }
        // Only the pass type identifier stored inside the parsed data is examined.
        if (isOrganizationPassType(passDataInfo.getPassTypeIdentifier())) {
            return true;
        }
        return false;
    }

    public static boolean isParkCardDb(PassDBInfo passDBInfo) {
        if (passDBInfo == null) {
            return false;
        }
        // The check fails when the record is null or its data does not parse.
        PassDataInfo passDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            return false;
        }
        return isParkCardInfo(passDataInfo);
    }

    public static boolean isParkCard(String passTypeIdentifier, String instanceId, Context context) {
        // The identifier given by the caller is checked first, and then the identifier stored in
        // the record's passData, which can differ from it.
        if (isOrganizationPassType(passTypeIdentifier)) {
            return true;
        }
        PassDBInfo passDBInfo = getPassDBInfo(context, passTypeIdentifier, instanceId);
        if (passDBInfo != null) {
            return isParkCardDb(passDBInfo);
        }
        LogC.e(TAG, "passDBInfo is null");
        return false;
    }

    public static boolean isOrganizationPassType(String passType) {
        if (passType == null) {
            return false;
        }
        // "hwpass.organization.amber" is true by prefix and "hwpass.type.parkcard.hmspublic" by
        // exact match. "hwpass.type.parkcard" is false.
        if (TextUtils.equals(passType, "hwpass.type.parkcard.hmspublic") || passType.startsWith(ORGANIZATION_PASS_TYPE_PREFIX)) {
            return true;
        }
        return false;
    }

    public static boolean hasValidNfcLink(String passTypeIdentifier, String instanceId, Context context) {
        // When no record exists under the given type, the mapped pass type is tried with the same
        // instance id. Only if both lookups miss does the method give up.
        PassDBInfo passDBInfo = getPassDBInfo(context, passTypeIdentifier, instanceId);
        if (passDBInfo == null) {
            String mappedPassType = new IPassManagerImpl().getMappedPassType(passTypeIdentifier);
            if (!TextUtils.isEmpty(mappedPassType)) {
                passDBInfo = getPassDBInfo(context, mappedPassType, instanceId);
            }
            if (passDBInfo == null) {
                LogC.e(TAG, "passDBInfo is null");
                return false;
            }
        }
        PassDataInfo parsePassDataInfo = parsePassDataInfo(passDBInfo.getPassData());
        if (parsePassDataInfo == null) {
            LogC.warn(TAG, "passDataInfo is empty.", false);
            return false;
        }
        LinkDevicePass linkDevicePass = parsePassDataInfo.getLinkDevicePass();
        if (linkDevicePass == null) {
            LogC.warn(TAG, "linkDevicePass is empty.", false);
            return false;
        }
        String nfcType = linkDevicePass.getNfcType();
        // A valid link needs an NFC type other than empty or "0" and a non-empty source class id
        // in the fields. Unlike isNfcWhiteCard, it does not check whether the applet is installed
        // or whether the type is amber_house.
        if (TextUtils.isEmpty(nfcType) || "0".equals(nfcType)) {
            LogC.warn(TAG, "nfc is empty.", false);
            return false;
        } else if (!TextUtils.isEmpty(parsePassDataInfo.getFields().getSrcClassId())) {
            return true;
        } else {
            LogC.warn(TAG, "srcPassTypeIdentifier is empty.", false);
            return false;
        }
    }

    public static boolean isAmberPassMissingLink(String passTypeIdentifier, String instanceId) {
        // Only the amber organization identifier can give true. For it, the method returns true
        // when the stored data does not parse or has no link. The getPass result is cast to
        // IPassDataImpl.
        if (TextUtils.equals(passTypeIdentifier, "hwpass.organization.amber")) {
            PassDataInfo passDataInfo = PassUtil.fromJson(((IPassDataImpl) new IPassManagerImpl().getPass(passTypeIdentifier, instanceId)).getPassData(), PassDataInfo.class);
            if (passDataInfo == null) {
                return true;
            }
            if (passDataInfo.getLinkDevicePass() == null) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOverseaWhiteCardExists() {
        Context context = PayCommonContext.getInstance().getContext();
        // Scans every stored pass with the app-wide context and stops at the first one that
        // isNfcWhiteCard accepts. Each record is checked using its organization pass id as the
        // instance id.
        List<MainSubTableInfo> list = PassOperateManager.getInstance(context).listAllMainSubTableInfo();
        if (list != null && list.size() > 0) {
            for (MainSubTableInfo tableInfo : list) {
                if (!(tableInfo == null || tableInfo.getPassDBInfo() == null || !isNfcWhiteCard(tableInfo.getPassDBInfo().getPassTypeIdentifier(), tableInfo.getPassDBInfo().getOrganizationPassId(), context))) {
                    LogC.e(TAG, "isOverseaWhiteCard, exist passType is " + tableInfo.getPassDBInfo().getPassTypeIdentifier());
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNfcWhiteCard(String passTypeIdentifier, String instanceId, Context context) {
        // Uses the same two-step lookup, given type then mapped type, as hasValidNfcLink.
        PassDBInfo passDBInfo = getPassDBInfo(context, passTypeIdentifier, instanceId);
        if (passDBInfo == null) {
            String mappedPassType = new IPassManagerImpl().getMappedPassType(passTypeIdentifier);
            if (!TextUtils.isEmpty(mappedPassType)) {
                passDBInfo = getPassDBInfo(context, mappedPassType, instanceId);
            }
            if (passDBInfo == null) {
                LogC.e(TAG, "passDBInfo is null");
                return false;
            }
        }
        PassDataInfo parsePassDataInfo = parsePassDataInfo(passDBInfo.getPassData());
        if (parsePassDataInfo == null) {
            return false;
        }
        LinkDevicePass linkDevicePass = parsePassDataInfo.getLinkDevicePass();
        if (linkDevicePass == null) {
            return false;
        }
        String nfcType = linkDevicePass.getNfcType();
        // Amber house and M1 links are excluded before the readiness check. For example, NFC type
        // "M1" gives false even when the applet is installed.
        if (TextUtils.equals(nfcType, NFC_TYPE_AMBER_HOUSE) || TextUtils.equals(nfcType, "M1")) {
            return false;
        }
        return isNfcPassReady(passDBInfo, linkDevicePass, context);
    }

    public static boolean isSupportedCardType(String str) {
        if (SUPPORTED_CARD_TYPES.contains(str)) {
            return true;
        }
        return false;
    }

    public static boolean isNfcPassReady(PassDBInfo passDBInfo, LinkDevicePass linkDevicePass, Context context) {
        // Short-circuit order matters: passDBInfo is dereferenced only after the link exists and
        // has a real NFC type.
        if (linkDevicePass == null || !hasNfcType(linkDevicePass.getNfcType()) || !PassUtil.isAppletInstalled(context, passDBInfo.getSrcPassTypeIdentifier())) {
            return false;
        }
        return true;
    }

    @Deprecated
    public static boolean isStdCarNotActivated(Context context, String passType, String instanceId) {
        LogC.debug(TAG, "[isStdCarNotActived][passType]" + passType + "[passId]" + PassUtil.anonymize(instanceId));
        if (StandardCardOperator.isStandardCarKey(passType)) {
            AFLFile aFLFile = new AFLFile(context, StandardCardOperator.getAid(passType, context), passType);
            if (!aFLFile.getActivatedList().contains(aFLFile.buildRecordKey(instanceId, passType))) {
                LogC.debug(TAG, "[isStdCarNotActived][true]");
                return true;
            }
        }
        LogC.debug(TAG, "[isStdCarNotActived][false]");
        return false;
    }

    public static boolean hasNfcType(String nfcType) {
        // null, "" and "0" give false. "1", "M1" and even " 0" (with its space) give true.
        return (TextUtils.isEmpty(nfcType) || nfcType.equals("0")) ? false : true;
    }

    /**
     * A count of zero or less gives "". For example, (3, "F") gives "FFF". A null key is appended
     * as the text "null".
     */
    public static String repeatString(int count, String key) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < count; i++) {
            stringBuffer.append(key);
        }
        return stringBuffer.toString();
    }

    public static boolean isCardNotOpened(String aid, String passType, String passId, Context context) {
        // The AFL file for aid is only opened when the pass is an NFC white card. The result is
        // true when that file is not marked opened.
        return isNfcWhiteCard(passType, passId, context) && !new AFLFile(context, aid, passType).isOpened();
    }

    /**
     * Each of these wrappers returns exactly what its target returns, including "" or false on a
     * miss.
     */
    public static String getSrcPassType(Context context, String passTypeIdentifier, String passId) {
        return getSourcePassType(context, passTypeIdentifier, passId);
    }

    public static LinkDevicePass getLinkDevicePass(Context context, String passTypeIdentifier, String passId) {
        return getLinkDevicePass3(context, passTypeIdentifier, passId);
    }

    public static boolean isOverseaWhiteCard(String passTypeIdentifier, String instanceId, Context context) {
        return isNfcWhiteCard(passTypeIdentifier, instanceId, context);
    }

    public static boolean isOverseaNfcType(String nfcType) {
        return hasNfcType(nfcType);
    }

    public static boolean isOverseaPass(String passTypeIdentifier, String instanceId, Context context) {
        return isNfcWhiteCard(passTypeIdentifier, instanceId, context);
    }

    public static boolean isAmberHousePass(String passTypeIdentifier, String instanceId, Context context) {
        return isAmberHouseCard(passTypeIdentifier, instanceId, context);
    }

    public static String getSrcPassTypeId(Context context, String passTypeIdentifier, String passId) {
        return getSourcePassType(context, passTypeIdentifier, passId);
    }

    public static String getRealPassTypeId(Context context, String passTypeIdentifier, String passId) {
        return getSourcePassType(context, passTypeIdentifier, passId);
    }

    public static boolean isAmberCard(String passTypeIdentifier, String instanceId, Context context) {
        return isAmberHouseCard(passTypeIdentifier, instanceId, context);
    }

    /** The issuer of a pass is its source pass type (an organization type for oversea cards). */
    public static String getIssuerId(Context context, String passTypeIdentifier, String passId) { return getSourcePassType(context, passTypeIdentifier, passId); }
    /**
     * Like getIssuerId, each of these names returns getSourcePassType, with the same CCC remap and
     * "" when the record is missing.
     */
    public static String getPassTypeId(Context context, String passTypeIdentifier, String passId) { return getSourcePassType(context, passTypeIdentifier, passId); }
    public static String getBindPassType(Context context, String passTypeIdentifier, String passId) { return getSourcePassType(context, passTypeIdentifier, passId); }
    public static String getCredentialPassType(Context context, String passTypeIdentifier, String passId) { return getSourcePassType(context, passTypeIdentifier, passId); }
    public static String getOrgPassType(Context context, String passTypeIdentifier, String passId) { return getSourcePassType(context, passTypeIdentifier, passId); }
    public static String getNfcSrcPassType(Context context, String passTypeIdentifier, String passId) { return getSourcePassType(context, passTypeIdentifier, passId); }
    public static String getFinalPassType(Context context, String passTypeIdentifier, String passId) { return getSourcePassType(context, passTypeIdentifier, passId); }
    public static String getReportPassType(Context context, String passTypeIdentifier, String passId) { return getSourcePassType(context, passTypeIdentifier, passId); }
    public static PassDBInfo queryPassDBInfo(Context context, String passTypeIdentifier, String passId) { return getPassDBInfo(context, passTypeIdentifier, passId); }
    /** Oversea white cards are issued by organizations: their issuer or group is an organization type. */
    public static boolean isOverseaWhiteCard(String issuerOrGroup) { return isOrganizationPassType(issuerOrGroup); }
    /**
     * All of these decide on the identifier alone, exactly as isOrganizationPassType does.
     */
    public static boolean isOverseaPassGroup(String passGroup) { return isOrganizationPassType(passGroup); }
    public static boolean isOverseaPassTypeGroup(String passGroup) { return isOrganizationPassType(passGroup); }
    public static boolean isOverseaPassType(String passType) { return isOrganizationPassType(passType); }
    // Hotel (organization or park) passes are told by their pass type, as isOrganizationPassType does.
    public static boolean isHotelPassType(String passType) { return isOrganizationPassType(passType); }
    public static boolean isAmberHotelIssuer(String srcPassType) { return isOrganizationPassType(srcPassType); }
    /**
     * passId and context are ignored. Only the pass type decides the result.
     */
    public static boolean isOrganizationCard(String passType, String passId, Context context) { return isOrganizationPassType(passType); }
    /**
     * These names all return isNfcWhiteCard, so the amber_house and M1 exclusions and the applet
     * check apply to each of them.
     */
    public static boolean isOverseaCard(String passType, String passId, Context context) { return isNfcWhiteCard(passType, passId, context); }
    public static boolean isJweWhiteCard(String passType, String passId, Context context) { return isNfcWhiteCard(passType, passId, context); }
    public static boolean isCloudWhiteCard(String passType, String passId, Context context) { return isNfcWhiteCard(passType, passId, context); }
    public static boolean isSupportNfc(String passType, String passId, Context context) { return isNfcWhiteCard(passType, passId, context); }
    public static boolean supportsNfc(String passType, String passId, Context context) { return isNfcWhiteCard(passType, passId, context); }
    /**
     * This name uses the looser hasValidNfcLink test, not isNfcWhiteCard, so a pass whose applet
     * is not installed can still count as valid.
     */
    public static boolean isValidWhiteCard(String passType, String passId, Context context) { return hasValidNfcLink(passType, passId, context); }
    public static boolean isAmberPass(String passType, String passId, Context context) { return isAmberHouseCard(passType, passId, context); }
    public static boolean isOverseaAmberPass(String passType, String passId, Context context) { return isAmberHouseCard(passType, passId, context); }
    public static boolean isAmberParkPass(String passType, String passId, Context context) { return isParkCard(passType, passId, context); }
    public static boolean isAmberParkCard(String passType, String passId, Context context) { return isParkCard(passType, passId, context); }
    /** The applet already holds the card when it is an NFC white card whose AFL file marks it opened. */
    public static boolean hasCardsInApplet(String aid, String passType, String passId, Context context) { return isNfcWhiteCard(passType, passId, context) && new AFLFile(context, aid, passType).isOpened(); }
    /**
     * Same as getPassTypeGroup, with the arguments in the same order and the shared cache.
     */
    public static String getPassGroup(String passType, Context context) { return getPassTypeGroup(passType, context); }

    /** A pass counts as a standard card when its source pass type belongs to the standard card groups. */
    public static boolean isStandardCard(String passTypeIdentifier, String passId, Context context) {
        // A standard identifier passes through getSourcePassType unchanged, so it is tested
        // directly. Any other identifier is tested through the source type stored in its record.
        return StandardCardOperator.isStandardCard(getSourcePassType(context, passTypeIdentifier, passId));
    }

    /**
     * The server keeps an AID-pass relation for access cards (BackupRecoveryUtil
     * operateAidPassRelationship); it is added when such a card is claimed and dropped when it is
     * deleted.
     */
    public static boolean needOperateAidRelation(String passTypeId, String passId, Context context) {
        // Only the pass type id decides the result. passId and context do not affect it.
        return AccessCardUtil.isAccessCardType(passTypeId);
    }

    /** A card counts as issued once the TA holds a card record for the pass. */
    public static boolean isCardIssued(String passTypeId, String passId) {
        // Uses the app-wide context instead of a caller's. Any non-null TA record counts as
        // issued.
        return WalletTAProxy.getCardInfo(PayCommonContext.getInstance().getContext(), passTypeId, passId) != null;
    }

    /** The merchant card groups (amber house, park, membership NFC and other cards): see SUPPORTED_CARD_TYPES. */
    public static boolean isMerchantPassGroup(String passTypeGroup) {
        return isSupportedCardType(passTypeGroup);
    }

    /** Usage records are kept for the same merchant card groups. */
    public static boolean isSupportUsageRecord(String passTypeGroup) {
        return isSupportedCardType(passTypeGroup);
    }

    /** A pass with no NFC link needs no applet, so deleting it locally is enough. */
    public static boolean isLocalDeleteSupported(Context context, String passTypeIdentifier, String passId) {
        // Also true when there is no record or the data does not parse, because the link then
        // comes back null. A link with NFC type "0" also gives true.
        LinkDevicePass linkDevicePass = getLinkDevicePass(context, passTypeIdentifier, passId);
        return linkDevicePass == null || !hasNfcType(linkDevicePass.getNfcType());
    }
}
