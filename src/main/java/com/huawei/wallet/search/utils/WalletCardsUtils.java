/*
 * Decides whether a wallet card described by a "|"-separated mapping string is present, and
 * whether the card's category may be shown on this device. checkCardConditions splits the string
 * with parseMappingType and passes the parts to isCardOpened. isCardOpened picks a checker by
 * service prefix: stored pass data for loyalty, license and epidemic cards, a dynamically loaded
 * bundle for ride codes, or the TA card list for everything else. Each successful check stores the
 * found card in the shared static CARD_CACHE, and dealTACard keeps the account id in the static
 * userId between calls. dealControl answers the separate "supported here" question through
 * SupportConditionManage and pass-group status lookups.
 */
package com.huawei.wallet.search.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;

import java.util.HashMap;
import java.util.List;

public class WalletCardsUtils {
    public static final String DEFAULT = "default";
    public static final String DEFAULT_VALUE = "defaultValue";
    public static final String DISCOUNT_PASS_TYPE = "hwpass.cn.com.upcard.pass.discount";
    /**
     * Shared by every checker: the key is the card type (or reserve card type), and the value is
     * the first matching pass entry or TACardInfo. A later hit on the same key overwrites the
     * entry, and nothing in this class removes entries.
     */
    public static final HashMap<String, Object> CARD_CACHE = new HashMap<>();
    public static final String ALL = "all";
    public static final String FLAG_TRUE = "1";
    public static final String FLAG_FALSE = "0";
    /**
     * Filled lazily by dealTACard and then reused by all later calls. It stays empty, and is
     * fetched again on the next call, when both account sources return empty.
     */
    public static String userId = "";
    public static final String TAG = "Search_WalletCardsUtils";
    public static final String MAPPING_TYPE_TO_URL = "mappingTypeToUrl";
    public static final String SERVICE_KEY = "key";
    public static final String SERVICE_LISENCE = "lisence";
    public static final String SERVICE_LOYALTY = "loyalty";
    public static final String SERVICE_BANK = "bank";
    public static final String SERVICE_TRANSPORT = "transport";
    public static final String RIDE_CODE = "ridecode";
    public static final String SERVICE_EPIDEMIC = "epidemic";
    public static final String SERVICE_LICENSE = "license";
    public static final String SERVICE_ONECARD = "onecard";
    public static final String VERSION_1 = "v1";
    public static final String VERSION_2 = "v2";
    /**
     * Written by the ride-code bundle callback and read back as the return value of
     * checkRideCodeControl.
     */
    public static boolean rideCodeExist = false;
    public static final int PARAM_COUNT = 4;

    /**
     * Returns true when flag "1" meets an opened card, or flag "0" meets an unopened one; any
     * other flag gives false. Example: "loyalty|typeA|1|typeB" parses to service "loyalty",
     * cardType "typeA", reserve "typeB", flag "1", so the result equals isCardOpened.
     */
    public static boolean checkCardConditions(Context context, String denoteURI) {
        LogC.debug(TAG, "checkCardConditions begin, mappingType is " + denoteURI, false);
        String[] paramArr = parseMappingType(denoteURI);
        String service = paramArr[0];
        String cardType = paramArr[1];
        String reserveCardType = paramArr[2];
        String flag = paramArr[3];
        boolean isOpen = isCardOpened(context, service, cardType, reserveCardType);

        // Flag and open state are compared as a pair: "1" means the condition requires the card,
        // and "0" means it requires its absence.
        return (FLAG_TRUE.equals(flag) && isOpen) || (FLAG_FALSE.equals(flag) && !isOpen);
    }

    /**
     * Returns four slots: service, cardType, reserveCardType and a fourth value. With one to three
     * segments, the fourth slot holds segment 2, or "v1" when there is none. With four or more
     * segments, it holds segment 2 and segment 3 becomes the reserve type. Extra segments beyond
     * four are ignored.
     */
    public static String[] parseMappingType(String denoteUrl) {
        String[] paramArr = new String[PARAM_COUNT];
        // The pipe is escaped because split takes a regex. An empty input yields one empty
        // segment, which later makes isCardOpened return false.
        String[] mappingTypeArray = denoteUrl.split("\\|");
        String version = VERSION_1;
        if (mappingTypeArray == null || mappingTypeArray.length == 0) {
            LogC.info(TAG, "isCardOpened mappingTypeArray is null", false);
            return paramArr;
        }
        if (mappingTypeArray.length > 2) {
            version = mappingTypeArray[2];
        }
        // 当仅有service存在时，按照全部存在处理
        if (mappingTypeArray.length == 1) {
            // Example: "bank" becomes ["bank", "all", "all", "v1"].
            paramArr = new String[] {mappingTypeArray[0], ALL, ALL, version };
        } else if (mappingTypeArray.length > 1 && mappingTypeArray.length <= 3) {
            // Example: "transport|ridecode" becomes ["transport", "ridecode", "ridecode", "v1"],
            // so cardType doubles as the reserve type.
            paramArr = new String[] {mappingTypeArray[0], mappingTypeArray[1], mappingTypeArray[1], version };
        } else if (mappingTypeArray.length <= 3) {
            LogC.info(TAG, "getParamFormMappingType mappingTypeArray is not match", false);
            return paramArr;
        } else {
            // Example: "key|typeA|1|typeB" becomes ["key", "typeA", "typeB", "1"]: segments 2 and
            // 3 swap places.
            paramArr = new String[] {mappingTypeArray[0], mappingTypeArray[1], mappingTypeArray[3],
                mappingTypeArray[2] };
        }
        return paramArr;
    }

    /**
     * Whether the wallet's TA holds a card with this id (the card's AID).
     */
    public static boolean isCardExist(Context context, String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return false;
        }
        // getOrInitInstance may create the TA manager on first use, so this check also initializes
        // it.
        return WalletTaManager.getOrInitInstance(context).getCardByAid(cardId) != null;
    }

    /**
     * Any empty or null part, including the nulls left in an unfilled parse result, gives false
     * before any lookup. Services are matched by prefix, so "bank2" takes the bank path. The order
     * of the checks decides the path: through this method, a license service stops at step 2 and
     * never reaches the TA license check.
     */
    public static boolean isCardOpened(Context context, String service, String cardType, String reserveCardType) {
        if (TextUtils.isEmpty(service) || TextUtils.isEmpty(cardType) || TextUtils.isEmpty(reserveCardType)) {
            LogC.info(TAG, "isCardOpened service and cardType is null", false);
            return false;
        }
        LogC.debug(TAG, "isCardOpened service = " + service + " , cardType = " + cardType
            + ", reserveCardType = " + reserveCardType, false);

        // 优先级1：会员卡
        if (service.startsWith(SERVICE_LOYALTY)) {
            return checkLoyaltyPassExist(cardType, reserveCardType);
        }
        // 优先级2：证照
        if (service.startsWith(SERVICE_LICENSE) || service.startsWith(SERVICE_LISENCE)) {
            return checkLicensePassExist(cardType);
        }
        // 优先级3：乘车码
        if (service.startsWith(SERVICE_TRANSPORT) && TextUtils.equals(cardType, RIDE_CODE)) {
            return checkRideCodeControl(context, cardType);
        }
        // 优先级4：防疫码
        if (service.startsWith(SERVICE_EPIDEMIC)) {
            return checkEpidemicPassExist(cardType);
        }
        // 优先级5：所有依赖TA存在的卡片
        return dealTACard(context, service, reserveCardType);
    }

    /**
     * Discount passes are looked up by the reserve type through MembershipDataManager and are not
     * cached. Other loyalty types are found through the pass list, and the first element is cached
     * under cardType.
     */
    public static boolean checkLoyaltyPassExist(String cardType, String reserveCardType) {
        if (TextUtils.equals(cardType, DISCOUNT_PASS_TYPE)) {
            boolean isOpen = MembershipDataManager.isExistDiscountCard(reserveCardType);
            LogC.debug(TAG, "checkLoyaltyPassExist card is discountCard, isOpen = " + isOpen, false);
            return isOpen;
        }
        List<?> list = new IPassManagerImpl().listPassDataByType(cardType);
        if (list != null && !list.isEmpty()) {
            CARD_CACHE.put(cardType, list.get(0));
            return true;
        }
        return false;
    }

    public static boolean checkLicensePassExist(String cardType) {
        List<?> list = new IPassManagerImpl().listPassDataByType(cardType);
        if (list != null && !list.isEmpty()) {
            CARD_CACHE.put(cardType, list.get(0));
            return true;
        }
        return false;
    }

    /**
     * Only an Activity can host the bundle load, so any other Context gives false. The flag is
     * reset first, so a value left by an earlier call cannot be returned. The method returns
     * whatever the loadBundle callback has written to rideCodeExist by the time loadBundle
     * returns.
     */
    public static boolean checkRideCodeControl(Context context, String denoteReserveCardType) {
        if (!(context instanceof Activity)) {
            LogC.info(TAG, "context not instanceof Activity", false);
            return false;
        }
        rideCodeExist = false;
        // Read before loading, so the callback knows whether this call installed the bundle just
        // now. In that case ride-code data is synced before the local list is read.
        boolean bundleInstalled = BundleDFManager.getInstance().isBundleInstalled("DFBusiness");
        BundleDFManager.getInstance().loadBundle((Activity) context, "DFBusiness", result -> {
            // A callback result of Integer 0 is treated as a successful load. Any other result is
            // reported as a failure and leaves the flag false.
            if (result instanceof Integer && (Integer) result == 0) {
                if (!bundleInstalled) {
                    Router.getInstance(context).syncRideCodeData(context);
                }
                List<?> list = Router.getTransportationRideCodeManager(context).getLocalRideCodeData(context);
                if (list != null && list.size() > 0) {
                    CARD_CACHE.put(denoteReserveCardType, list.get(0));
                    LogC.debug(TAG, "checkRideCodeExist list is not null", false);
                    rideCodeExist = true;
                } else {
                    LogC.debug(TAG, "checkRideCodeExist list is null", false);
                    rideCodeExist = false;
                }
            } else {
                BundleDFManager.getInstance().reportFailure(TAG, "check rideCode has open");
                rideCodeExist = false;
            }
        });
        return rideCodeExist;
    }

    public static boolean checkEpidemicPassExist(String cardType) {
        List<?> list = new IPassManagerImpl().listPassDataByType(cardType);
        if (list != null && !list.isEmpty()) {
            LogC.print(TAG, "checkEpidemicPassExist is exist");
            CARD_CACHE.put(cardType, list.get(0));
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any TA card passes checkTACardStatus, so the order of the list
     * decides which card gets cached. An empty or null list gives false without fetching the user
     * id.
     */
    public static boolean dealTACard(Context context, String service, String denoteReserveCardType) {
        WalletTaManager taManager = WalletTaManager.getOrInitInstance(context);
        List<TACardInfo> localTAList = taManager.getCardList();
        if (localTAList == null || localTAList.size() == 0) {
            LogC.debug(TAG, "dealTACard localTAList is null", false);
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            LogC.debug(TAG, "dealTACard userId is null, need obtain", false);
            // The NFC account name is tried first, and the id kept in preferences is the fallback.
            userId = NFCAccountManager.getAccountName2();
            if (TextUtils.isEmpty(userId)) {
                userId = AccountManager.getInstance().getUserIdFromPreferences(context);
            }
        }
        for (TACardInfo info : localTAList) {
            if (checkTACardStatus(service, denoteReserveCardType, userId, info)) {
                LogC.info(TAG, "dealTACard card exist", false);
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the service prefix in the order transport, key, bank, license. An unknown
     * service gives false for every card, so dealTACard then returns false.
     */
    public static boolean checkTACardStatus(String service, String denoteReserveCardType, String userId, TACardInfo taCardInfo) {
        if (service.startsWith(SERVICE_TRANSPORT)) {
            return checkTransportTAStatus(taCardInfo, denoteReserveCardType, userId);
        }
        if (service.startsWith(SERVICE_KEY)) {
            return checkKeyTAStatus(taCardInfo, denoteReserveCardType, userId);
        }
        if (service.startsWith(SERVICE_BANK)) {
            return checkBankTAStatus(taCardInfo, denoteReserveCardType, userId);
        }
        if (service.startsWith(SERVICE_LICENSE) || service.startsWith(SERVICE_LISENCE)) {
            return checkLicenseTAStatus(taCardInfo, denoteReserveCardType, userId);
        }
        return false;
    }

    /**
     * The card matches on issuer id or on product id, and it must have status 2. Unlike the key,
     * bank and license checks, there is no user id comparison here.
     */
    public static boolean checkTransportTAStatus(TACardInfo taCardInfo, String denoteReserveCardType, String userId) {
        if (!taCardInfo.matchesIssuerId(denoteReserveCardType)
            && !TextUtils.equals(taCardInfo.getProductId(), denoteReserveCardType)) {
            LogC.info(TAG, "checkTransportTAStatus cardType not match, taIssuerId = " + taCardInfo.getIssuerId()
                + " ,taPassType = " + taCardInfo.getTaPassType(), false);
            return false;
        }
        if (taCardInfo.getStatus() != 2) {
            LogC.info(TAG, "checkTransportTAStatus ta status exception, status = " + taCardInfo.getStatus(), false);
            return false;
        }
        CARD_CACHE.put(denoteReserveCardType, taCardInfo);
        return true;
    }
    
    @SuppressWarnings("all")
    public static boolean checkKeyTAStatus(TACardInfo taCardInfo, String denoteReserveCardType, String userId) {
        if (!checkUserIdMatch(userId, taCardInfo)) {
            return false;
        }
        if (14 == taCardInfo.getCardCategory()
            || 13 == taCardInfo.getCardCategory()
            || 17 == taCardInfo.getCardCategory()) {
            // 继续判断
        } else {
            // 不再继续判断
            LogC.info(TAG, "checkKeyTAStatus taCardInfo = " + taCardInfo.getCardCategory(), false);
            return false;
        }
        if (!TextUtils.equals(taCardInfo.getTaPassType(), denoteReserveCardType)) {
            LogC.info(TAG, "checkKeyTAStatus cardType not match taPassType, " + "taPassType = "
                + taCardInfo.getCardCategory(), false);
            return false;
        }
        if (taCardInfo.getStatus() != 0
            && taCardInfo.getStatus() != 2) {
            LogC.info(TAG, "checkKeyTAStatus taPassType status exception ," + "status = "
                + taCardInfo.getStatus(), false);
            return false;
        }
        CARD_CACHE.put(denoteReserveCardType, taCardInfo);
        return true;
    }

    /**
     * A match comes from both strings containing "HuaweiCard", or from an issuer id or product id
     * match. Example: reserve "HuaweiCardX" with product "HuaweiCardY" matches even though the two
     * are not equal. Status must be 2 in every case.
     */
    public static boolean checkBankTAStatus(TACardInfo taCardInfo, String denoteReserveCardType, String userId) {
        if (!checkUserIdMatch(userId, taCardInfo)) {
            return false;
        }
        boolean cardTypeMatch = false;
        // 特殊处理HuaweiCard
        if (!TextUtils.isEmpty(denoteReserveCardType) && !TextUtils.isEmpty(taCardInfo.getProductId())) {
            if (denoteReserveCardType.contains("HuaweiCard") && taCardInfo.getProductId().contains("HuaweiCard")) {
                cardTypeMatch = true;
            }
        }
        if (taCardInfo.matchesIssuerId(denoteReserveCardType)
            || TextUtils.equals(taCardInfo.getProductId(), denoteReserveCardType)) {
            cardTypeMatch = true;
        }
        if (taCardInfo.getStatus() != 2 || !cardTypeMatch) {
            return false;
        }
        CARD_CACHE.put(denoteReserveCardType, taCardInfo);
        LogC.info(TAG, "checkBankTAStatus cardType match, taIssuerId = " + taCardInfo.getIssuerId()
            + " ,taProductId = " + taCardInfo.getProductId(), false);
        return true;
    }

    /**
     * Even when the TA card matches with status 2, the result depends on stored pass data for the
     * reserve type. The cached value is that pass entry, not the TACardInfo.
     */
    public static boolean checkLicenseTAStatus(TACardInfo taCardInfo, String denoteReserveCardType, String userId) {
        if (!checkUserIdMatch(userId, taCardInfo)) {
            return false;
        }
        if (!TextUtils.equals(taCardInfo.getTaPassType(), denoteReserveCardType)) {
            LogC.info(TAG, "checkLicenseTAStatus cardType not match, taPassType = " + taCardInfo.getTaPassType(),
                false);
            return false;
        }
        if (taCardInfo.getStatus() != 2) {
            LogC.info(TAG, "checkLicenseTAStatus taPassType status exception, " + "status = "
                + taCardInfo.getStatus(), false);
            return false;
        }
        List<?> taPassList = new IPassManagerImpl().listPassDataByType(denoteReserveCardType);
        // PassData存在则缓存并返回true
        if (taPassList != null && !taPassList.isEmpty()) {
            CARD_CACHE.put(denoteReserveCardType, taPassList.get(0));
            return true;
        } else {
            LogC.info(TAG, "checkLicenseTAStatus ta status ok, db passData is null", false);
            return false;
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal. So a null userId matches a card with a null user
     * id, but an empty string does not match null.
     */
    public static boolean checkUserIdMatch(String userId, TACardInfo taCardInfo) {
        if (!TextUtils.equals(userId, taCardInfo.getUserId())) {
            LogC.debug(TAG, "checkUserIdDuplicate userId is not match", false);
            return false;
        }
        return true;
    }

    /**
     * Answers whether the card category is supported, independent of whether a card exists. A
     * service with no matching prefix always gives true. For transport, the ride-code test uses
     * reserveCardType, which parseMappingType sets equal to cardType when there are three or fewer
     * segments.
     */
    public static boolean dealControl(Context context, String service, String cardType, String reserveCardType) {
        LogC.debug(TAG, "dealControl service = " + service + ", cardType = " + cardType
            + ", reserveCardType =" + reserveCardType, false);
        // license
        if (service.startsWith(SERVICE_LISENCE) || service.startsWith(SERVICE_LICENSE)) {
            return checkLicenseControl(reserveCardType, context);
        }
        // loyalty
        if (service.startsWith(SERVICE_LOYALTY)) {
            if (TextUtils.equals((cardType),
                "hwpass.ihg.wallet.pass.membercard")) {
                // This one membership type is judged by a fixed pass group instead of the general
                // loyalty support flag.
                return checkPassGroupControl(context, cardType, "ihg_hotel_control");
            } else {
                return SupportConditionManage.getInstance().isLoyaltySupported(context);
            }
        }
        // transport
        if (service.startsWith(SERVICE_TRANSPORT)) {
            if (TextUtils.equals(reserveCardType, RIDE_CODE)) {
                return SupportConditionManage.getInstance().isRideCodeShown(context);
            } else {
                return SupportConditionManage.getInstance().isTransportSupported(context);
            }
        }
        // bank
        if (service.startsWith(SERVICE_BANK)) {
            return SupportConditionManage.getInstance().isBankSupported(context);
        }
        // key
        if (service.startsWith(SERVICE_KEY)) {
            return checkAccessControl((cardType),
                context);
        }
        // epidemic
        if (service.startsWith(SERVICE_EPIDEMIC)) {
            return SupportConditionManage.getInstance().isEpidemicSupported(context);
        }

        // 未适配到的以上分类 始终返回true
        return true;
    }

    /**
     * checkLicenseControl.
     *
     * @param reserveCardType String
     * @param context         Context
     * @return boolean
     */
    public static boolean checkLicenseControl(String reserveCardType, Context context) {
        // Switching on a String throws NullPointerException for null, so reserveCardType must be
        // non-null. Unknown types give false.
        switch (reserveCardType) {
            // 中国大陆身份证
            case "hwpass.eid.cn.base":
                return SupportConditionManage.getInstance().isEidSupported(context);
            case "hwpass.com.huawei.pass.driving":
                return SupportConditionManage.getInstance().isDrivingLicenseSupported(context);
            // 驾驶证
            case "hwpass.com.huawei.pass.driver":
                return SupportConditionManage.getInstance().isDriverLicenseSupported(context);
            case "hwpass.license.hkandmacao":
                return SupportConditionManage.getInstance().isHkMacaoPassSupported(context);
            case "hwpass.license.idcard":
                return SupportConditionManage.getInstance().isIdCardSupported(context);
            // 其他
            case "hwpass.license.other":
                return SupportConditionManage.getInstance().isOtherLicenseSupported(context);
            // 护照
            case "hwpass.com.huawei.pass.passport":
                return SupportConditionManage.getInstance().isPassportSupported(context);
            // 未包含的类型返回false
            default:
                LogC.info(TAG, "checkLicenseControl cardType is not match", false);
                return false;
        }
    }

    /**
     * "all" asks for general access-card support. Blank cards use a stored support state. Any
     * other type falls back to the pass-group lookup with no preset group.
     */
    public static boolean checkAccessControl(String cardType, Context context) {
        if (TextUtils.equals(cardType, ALL)) {
            return SupportConditionManage.getInstance().isAccessCardSupported(context);
        }
        // 门禁卡
        if (TextUtils.equals(cardType, "hwpass.ac.common")) {
            return SupportConditionManage.getInstance().isCommonAccessCardSupported(context);
        }
        // 空白卡
        if (TextUtils.equals(cardType, "hwpass.ac.blankcard")) {
            int isAuthed = AccessCardUtils.getSupportBlankState(context);
            // A stored value of -2 triggers a fresh query. The result is written back, so later
            // calls skip the query.
            if (isAuthed == -2) {
                isAuthed = AccessCardUtils.querySupportState("t_huawei_mjk_blank",
                    context.getApplicationContext());
                AccessCardUtils.setSupportBlank(context, isAuthed);
            }

            return isAuthed == 0;
        }
        // 其他类型按passGroup查询开户点
        return checkPassGroupControl(context, cardType, "");
    }

    /**
     * 通过cardType获取PassTypeId相关信息
     * 若信息为空或no support 则为不支持查询开户点
     */
    public static boolean checkPassGroupControl(Context context, String cardType, String passGroup) {
        if (TextUtils.equals(cardType, "hwpass.organization.amber")) {
            passGroup = "key_organization";
        }
        // 通过PassGroup获取开户点
        if (TextUtils.isEmpty(passGroup)) {
            FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);
            PassTableExpandDBInfo expandDBInfo = fetchPassTypeIdManager.getPassTypeIdInfo(cardType);
            if (expandDBInfo != null && !TextUtils.isEmpty(expandDBInfo.getPassTypeGroup())) {
                passGroup = expandDBInfo.getPassTypeGroup();
            }
        }
        // 都为空 则为不支持查询开户点
        if (TextUtils.isEmpty(passGroup)) {
            LogC.print(TAG, "checkPassGroupControl is empty");
            return false;
        }
        // 查询是否拿到passGroup 的开户点
        int status = SupportConditionManage.getInstance().getPassGroupStatus(context, passGroup);
        if (status == -99) {
            LogC.debug(TAG, "dealControl need query, passGroup = " + passGroup, false);
            status = new IPassManagerImpl().getPassStatusLegacy(context.getApplicationContext(),
                passGroup);
            SupportConditionManage.getInstance().savePassGroupStatus(context, passGroup, status);
        }

        return status == 0 || status == -2;
    }
}
