/*
 * Builds the per-device card lists for card management from server card records, local wallet and
 * TA card data, and decrypted recovery entries. loadAllDevice copies its input lists, rewrites
 * bank card types from local data, and hands the sorted devices to parseDeviceAndCardData. Cloud
 * devices take the keys list as is, and every other device runs the whole server list through
 * parseOneDevice and parseOneCard, which filter each card and sort it into six category buckets.
 * parseBankCards then reconciles the current device's bank cards with local data and sets migrate
 * and copy states across devices, and the wear manager is updated last. The Device and card entity
 * objects passed in are changed in place, and the only shared state is the INSTANCE singleton.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCache;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.bankcard.devicemanager.util.CardProductInfoManager;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.base.crossdevice.entity.AdfInfo;
import com.huawei.wallet.base.crossdevice.entity.AidPassRelationship;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.qrcode.scankit.JSONHelper;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.CrossDeviceWearManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields beyond constants, so the instance methods and static helpers depend only on
 * their arguments and the singletons they call. Results are written back into the Device and
 * NFCCardsInfoEntity objects they receive.
 */
public class DeviceCardLoadManager {
    public static final String TAG = "DeviceCardLoadManager";

    /**
     * Same value as the literal "0" that parseOneCard, parseServerTrafficCard and
     * removeInvalidBankCards compare against a card's status string.
     */
    public static final String CARD_STATUS_NORMAL = "0";

    /**
     * Same config key that isFilterIssuer reads and queries as a literal.
     */
    public static final String DEVICE_FILTER_PASSGROUP = "device_filter_passgroup";

    public static final String DEVICE_FILTER_TERMINAL = "device_filter_terminal";

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    public static final DeviceCardLoadManager INSTANCE = new DeviceCardLoadManager();

    public static DeviceCardLoadManager getInstance() {
        return INSTANCE;
    }

    /**
     * On the current device only the picture URL is set, from CardManageControl with a null third
     * argument, and the method returns. On other devices car-key cards are left untouched. Every
     * other card is filled from one of three sources: its recovery relationship,
     * CardManageControl, or the caller's oldPassTypeCardPicUrl map. Which source applies depends
     * on issuer, the pass type from its AdfInfo, and card type.
     */
    public final void fillPassCardInfo(Device deviceProperty, NFCCardsInfoEntity nFCCardsInfoEntity, Map<String, String> oldPassTypeCardPicUrl, Map<String, Pair<String, String>> recoveryMap) {
        if (deviceProperty.isCurrentDevice()) {
            nFCCardsInfoEntity.setPictureUrl(CardManageControl.getCardPictureUrl(BaseCommonContext.getInstance().getContext(), nFCCardsInfoEntity, null));
            return;
        }
        if (!CarKeyUtil.isCarKeyCard(nFCCardsInfoEntity)) {
            // Parking and household cards use their recovery relationship only when it exists and
            // has a non-empty picture URL. Otherwise they fall through to the generic checks
            // below.
            if (TextUtils.equals(nFCCardsInfoEntity.getIssuerId(), "key_parkcard") || TextUtils.equals(nFCCardsInfoEntity.getIssuerId(), "key_hwhousehold")) {
                AidPassRelationship aidPassRelationship = getAidPassRelationship(deviceProperty, nFCCardsInfoEntity, recoveryMap).orElse(null);
                if (aidPassRelationship != null && !TextUtils.isEmpty(aidPassRelationship.getPicUrl())) {
                    nFCCardsInfoEntity.setPictureUrl(aidPassRelationship.getPicUrl());
                    nFCCardsInfoEntity.setLogoUrl(aidPassRelationship.getLogoUrl());
                    nFCCardsInfoEntity.setProductId(aidPassRelationship.getCardPassId());
                    nFCCardsInfoEntity.setPassType(aidPassRelationship.getCardPassTypeIdentifier());
                    return;
                }
            }
            String passTypeId = CardManageCommonUtil.getPassTypeFromAdfInfo(nFCCardsInfoEntity);
            // This check runs before the card type checks, so an access issuer or a hotel pass
            // type gets its picture from resolvePictureUrl even when its card type is 14, 13 or
            // 17.
            if (AccessCardUtil.isAccessCardIssuer(nFCCardsInfoEntity.getIssuerId()) || "super_accesscard".equals(nFCCardsInfoEntity.getIssuerId()) || TextUtils.equals(passTypeId, "hwpass.type.loyalty.hotel.m1")) {
                nFCCardsInfoEntity.setPictureUrl(CardManageControl.resolvePictureUrl(BaseCommonContext.getInstance().getContext(), nFCCardsInfoEntity));
            } else if (14 == nFCCardsInfoEntity.getCardType()) {
                fillWhiteCardInfo(deviceProperty, nFCCardsInfoEntity, oldPassTypeCardPicUrl, recoveryMap);
            } else if (13 == nFCCardsInfoEntity.getCardType() || 17 == nFCCardsInfoEntity.getCardType()) {
                // For card types 13 and 17 the recovery entry only supplies the card serial number
                // used as a key. Example: serial "S1" reads the map keys "S1", "S1textColor" and
                // "S1passTrusteeship_status".
                AidPassRelationship aidPassRelationship2 = getAidPassRelationship(deviceProperty, nFCCardsInfoEntity, recoveryMap).orElse(null);
                if (aidPassRelationship2 != null && !TextUtils.isEmpty(aidPassRelationship2.getCardSerialNumber())) {
                    // HashMap.get returns null for a missing key, so a serial without entries sets
                    // null picture, text colour and trusteeship status.
                    nFCCardsInfoEntity.setPictureUrl(oldPassTypeCardPicUrl.get(aidPassRelationship2.getCardSerialNumber()));
                    nFCCardsInfoEntity.setTextColor(oldPassTypeCardPicUrl.get(aidPassRelationship2.getCardSerialNumber() + "textColor"));
                    nFCCardsInfoEntity.setProductId(aidPassRelationship2.getCardPassId());
                    nFCCardsInfoEntity.setPassType(aidPassRelationship2.getCardPassTypeIdentifier());
                    nFCCardsInfoEntity.setPassTrusteeshipStatus(oldPassTypeCardPicUrl.get(aidPassRelationship2.getCardSerialNumber() + "passTrusteeship_status"));
                }
            }
        }
    }

    /**
     * Does nothing unless both aid and issuer id are non-empty. "key_stdcar" takes picture and
     * pass type from the recovery relationship, and stays unchanged when there is none. "key_car"
     * derives the pass type from the aid and builds a "detail.png" picture URL from it. Every
     * other issuer reads the caller's map.
     */
    public final void fillWhiteCardInfo(Device deviceProperty, NFCCardsInfoEntity nFCCardsInfoEntity, Map<String, String> map, Map<String, Pair<String, String>> recoveryMap) {
        AidPassRelationship aidPassRelationship;
        if (!TextUtils.isEmpty(nFCCardsInfoEntity.getAid()) && !TextUtils.isEmpty(nFCCardsInfoEntity.getIssuerId())) {
            if ("key_stdcar".equals(nFCCardsInfoEntity.getIssuerId())) {
                aidPassRelationship = getAidPassRelationship(deviceProperty, nFCCardsInfoEntity, recoveryMap).orElse(null);
                if (aidPassRelationship != null) {
                    nFCCardsInfoEntity.setPictureUrl(aidPassRelationship.getPicUrl());
                    nFCCardsInfoEntity.setPassType(aidPassRelationship.getCardPassTypeIdentifier());
                }
            } else if ("key_car".equals(nFCCardsInfoEntity.getIssuerId())) {
                String str = CarKeyUtil.getPassTypeByAid(nFCCardsInfoEntity.getAid());
                nFCCardsInfoEntity.setPictureUrl(CarKeyUtil.getCarKeyPictureUrl(getContext(), str, "", "detail.png"));
                nFCCardsInfoEntity.setPassType(str);
            } else {
                // The lookup key is aid plus issuer id with no separator. Example: aid "A0" and
                // issuer "X" read "A0XpassType", "A0X" and "A0XpassTrusteeship_status".
                String passTypeCardPicUrl = nFCCardsInfoEntity.getAid() + nFCCardsInfoEntity.getIssuerId();
                nFCCardsInfoEntity.setPassType(map.get(passTypeCardPicUrl + "passType"));
                nFCCardsInfoEntity.setPictureUrl(map.get(passTypeCardPicUrl));
                nFCCardsInfoEntity.setPassTrusteeshipStatus(map.get(passTypeCardPicUrl + "passTrusteeship_status"));
            }
        }
    }

    /**
     * Optional needs API 24 on Android, hence the annotation. Returns empty for a null entity,
     * device or map, an empty aid or serial number, a missing map entry, an empty first pair
     * element, an empty decryption result, or malformed JSON.
     */
    @RequiresApi(api = 24)
    public Optional<AidPassRelationship> getAidPassRelationship(Device deviceProperty, NFCCardsInfoEntity nFCCardsInfoEntity, Map<String, Pair<String, String>> recoveryMap) {
        Pair<String, String> pair;
        String cardRecoveryJsonStr;
        // The map key is the trimmed aid, a "|" and the trimmed device serial. Example: aid " A1 "
        // on device "SN9" looks up "A1|SN9". Both pair elements go to BackupRecoveryUtil.decrypt,
        // and its text is parsed as JSON below.
        if (nFCCardsInfoEntity == null || deviceProperty == null || TextUtils.isEmpty(nFCCardsInfoEntity.getAid()) || TextUtils.isEmpty(deviceProperty.getSn()) || recoveryMap == null || (pair = recoveryMap.get(nFCCardsInfoEntity.getAid().trim() + "|" + deviceProperty.getSn().trim())) == null || (TextUtils.isEmpty((CharSequence) pair.first) || TextUtils.isEmpty(cardRecoveryJsonStr = BackupRecoveryUtil.decrypt(pair.first, pair.second)))) {
            return Optional.empty();
        }
        // A new Gson is built on every call; JsonSyntaxException is the only parse failure mapped
        // to an empty result.
        Gson gson = new GsonBuilder().create();
        try {
            return Optional.ofNullable( gson.fromJson(cardRecoveryJsonStr, AidPassRelationship.class));
        }catch (JsonSyntaxException e){
            return Optional.empty();
        }
    }

    /**
     * Reads the pipe-separated copy-card-type string from the TA card on the current device, or
     * from the recovery relationship on other devices. It reports true only when the third field
     * is exactly "0E" or "0F".
     */
    public final boolean isMifareBlankCard(Device deviceProperty, NFCCardsInfoEntity nFCCardsInfoEntity, Map<String, Pair<String, String>> recoveryMap) {
        String uidAtqaCopyCardType;
        if (deviceProperty.isCurrentDevice()) {
            TACardInfo tACardInfo = WalletTaManager.getInstance(BaseCommonContext.getAppContext()).getCard(nFCCardsInfoEntity.getAid());
            if (tACardInfo != null) {
                uidAtqaCopyCardType = tACardInfo.getUidAtqaCopyCardType();
            } else {
                uidAtqaCopyCardType = null;
            }
        } else {
            AidPassRelationship aidPassRelationship = getAidPassRelationship(deviceProperty, nFCCardsInfoEntity, recoveryMap).orElse(null);
            // Without a recovery entry a card on another device is never reported as this kind of
            // card.
            if (aidPassRelationship == null) {
                return false;
            }
            uidAtqaCopyCardType = aidPassRelationship.getCardUidAtqaCopyCardType();
        }
        if (TextUtils.isEmpty(uidAtqaCopyCardType)) {
            return false;
        }
        // Example: "a|b|0E" splits into three fields and returns true. "a|b" has fewer than three
        // fields and returns false.
        String[] arr = uidAtqaCopyCardType.split("\\|");
        if (arr.length >= 3) {
            String str = arr[2];
            if ("0E".equals(str) || "0F".equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the device's cards with every non-null entry of the list and points each entry's
     * host device at it. The same entity objects are used for every cloud device, so with several
     * cloud devices each entity's host device ends up as the last one filled.
     */
    public final void fillCloudDeviceCards(Device deviceProperty, List<NFCCardsInfoEntity> list) {
        deviceProperty.clearCardList();
        for (NFCCardsInfoEntity nFCCardsInfoEntity : list) {
            if (nFCCardsInfoEntity != null) {
                nFCCardsInfoEntity.setHostDevice(deviceProperty);
                deviceProperty.addCard(nFCCardsInfoEntity);
            }
        }
    }

    /**
     * Returns true when a card with this issuer must be hidden from the device view. Empty issuers
     * and "key_car" are never hidden, and "key_stdcar" always is, before any config is read. Other
     * issuers are compared exactly, case-sensitive, with each pipe-separated entry of the
     * "device_filter_passgroup" config. Example: config "A|B" hides issuer "B" but not "b".
     */
    public final boolean isFilterIssuer(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (TextUtils.equals(str, "key_car")) {
            return false;
        }
        if (TextUtils.equals(str, "key_stdcar")) {
            return true;
        }
        String originFilterGroup = CfgUrlManager.getInstance(PayCommonContext.getInstance().getContext()).getConfig("device_filter_passgroup");
        if (TextUtils.isEmpty(originFilterGroup)) {
            // The query callback only logs, so this code never stores the result. While the config
            // stays empty every call starts a new query and uses the default list below.
            CfgUrlManager.getInstance(PayCommonContext.getInstance().getContext()).queryConfig("device_filter_passgroup", str2 -> onQueryFilterSuccess(str2));
            // "key_car" in this default never matches here, because that issuer already returned
            // false above.
            originFilterGroup = "key_car|CarKey_HQ";
        }
        String[] arr = originFilterGroup.split("\\|");
        if (arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                if (str.equals(arr[i])) {
                    LogC.debug(TAG, "device card need filter", false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Callback for the filter config query; it only logs the returned value.
     */
    public static void onQueryFilterSuccess(String str) {
        LogC.debug(TAG, "queryFilter success: " + str, false);
    }

    /**
     * Returns false for issuers that are not super access card issuers. For the rest it finds a
     * pass type and pass number and checks whether that pass exists. A true result makes
     * parseOneCard drop the card entirely.
     */
    public final boolean isSuperAccessCardWithoutPass(Device deviceProperty, NFCCardsInfoEntity nFCCardsInfoEntity) {
        TACardInfo tACardInfo;
        String passType;
        if (AccessCardUtil.isSuperAccessCardIssuer(nFCCardsInfoEntity.getIssuerId())) {
            String passNumber = "";
            String passType2 = "";
            // On the current device the TA card supplies pass number and type first; other devices
            // rely on AdfInfo alone.
            if (deviceProperty.isCurrentDevice() && (tACardInfo = WalletTaManager.getInstance(BaseCommonContext.getInstance().getContext()).getCard(nFCCardsInfoEntity.getAid())) != null) {
                passNumber = tACardInfo.getProductId();
                passType2 = tACardInfo.getPassTypeId();
            }
            // If the TA gave only one of the two values, both are replaced from the first AdfInfo
            // entry. A card with no AdfInfo at all counts as having no pass.
            if (TextUtils.isEmpty(passNumber) || TextUtils.isEmpty(passType2)) {
                List<AdfInfo> adfInfoList = nFCCardsInfoEntity.getAdfInfo();
                if (adfInfoList != null && adfInfoList.size() > 0) {
                    passNumber = adfInfoList.get(0).getPassNumber();
                    passType = adfInfoList.get(0).getPassType();
                } else {
                    LogC.warn(TAG, "Access adfInfo not exist", false);
                    return true;
                }
            } else {
                passType = passType2;
            }
            // Only when the local pass is missing is a download requested. The card counts as
            // having no pass only if both the local query and IPassManagerImpl still find nothing
            // right after that request.
            if (WhiteCardUtils.queryPass(passType, passNumber) == null) {
                LogC.e(TAG, "super access card no pass");
                CrossDeviceUtil.downloadKitPassByPassId(BaseCommonContext.getInstance().getContext(), passType, passNumber);
                return WhiteCardUtils.queryPass(passType, passNumber) == null && new IPassManagerImpl().queryPassInfo(passType, passNumber) == null;
            }
        }
        return false;
    }

    /**
     * True only for an issuer that is "key_parkcard" or a campus pass, whose card name is empty; a
     * named card of those issuers is kept.
     */
    public final boolean isUnnamedParkOrCampusCard(NFCCardsInfoEntity nFCCardsInfoEntity) {
        String issuerId = nFCCardsInfoEntity.getIssuerId();
        if (!TextUtils.equals(issuerId, "key_parkcard")) {
            if (!CampusPassTypeUtil.isCampusPass(issuerId)) {
                return false;
            }
        }
        return TextUtils.isEmpty(nFCCardsInfoEntity.getCardName());
    }

    /**
     * Returns true when the card must be left out of the device view. The checks run in order: the
     * issuer filter first, then household cards on wear devices, then unnamed park or campus
     * cards.
     */
    public final boolean filterCards(NFCCardsInfoEntity nFCCardsInfoEntity, Device deviceProperty) {
        if (isFilterIssuer(nFCCardsInfoEntity.getIssuerId())) {
            return true;
        }
        if (deviceProperty.isWearDevice() && nFCCardsInfoEntity.isHouseholdCard()) {
            return true;
        }
        return isUnnamedParkOrCampusCard(nFCCardsInfoEntity);
    }

    /**
     * Scans the device's cards for a bank card with the same aid and logs the result. A null aid
     * on the local card never matches, and a null argument returns false without logging.
     */
    public static boolean isExistInDeviceForBankCard(BaseCardInfo baseCardInfo, Device deviceProperty) {
        boolean isExistInDeviceForBankCard = false;
        if (baseCardInfo == null || deviceProperty == null) {
            return false;
        }
        List<NFCCardsInfoEntity> nfcCardsInfoLists = deviceProperty.getCopyedCardList();
        Iterator<NFCCardsInfoEntity> it = nfcCardsInfoLists.iterator();
        while (true) {
            if (it.hasNext()) {
                NFCCardsInfoEntity nFCCardsInfoEntity = it.next();
                if (nFCCardsInfoEntity.isBankCard() && baseCardInfo.getAid() != null && baseCardInfo.getAid().equals(nFCCardsInfoEntity.getAid())) {
                    isExistInDeviceForBankCard = true;
                    break;
                }
            } else {
                break;
            }
        }
        MigrateBindCardLogReportUtil.log("isExistInDeviceForBankCard : " + isExistInDeviceForBankCard);
        return isExistInDeviceForBankCard;
    }

    public static boolean isAccountMatch() {
        // Preference flag read on every call; an unset value counts as not matched.
        boolean isAccountMatch = NFCPreferences.getInstance(getContext()).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", false);
        MigrateBindCardLogReportUtil.log("isAccountMatch = " + isAccountMatch);
        return isAccountMatch;
    }

    /**
     * Goes through the device's bank cards and removes from the device every one that is unknown
     * locally or unusable. Both the iterated list and the device are updated on removal. Cards of
     * other types are never touched.
     */
    public static void removeInvalidBankCards(Device deviceProperty) {
        List<NFCCardsInfoEntity> nfcCardsInfoLists = deviceProperty.getCopyedCardList();
        Iterator<NFCCardsInfoEntity> it = nfcCardsInfoLists.iterator();
        while (it.hasNext()) {
            NFCCardsInfoEntity nfcCardsInfoEntity = it.next();
            if (!nfcCardsInfoEntity.isBankCard()) {
                continue;
            }
            BankCardInfoEntity.BankCardReservedData reservedData = nfcCardsInfoEntity.getBankCardReservedData();
            // A card with a non-empty hwMPanId whose cached combination card is active is kept
            // without the local wallet checks below. An inactive or missing combination card falls
            // through to those checks.
            if (reservedData != null && !TextUtils.isEmpty(reservedData.getHwMPanId())) {
                String hwMPanId = reservedData.getHwMPanId();
                DBCombinationBankCardInfo dbCombinationBankCardInfo = DBCombinationBankCardManager.getInstance(getContext()).findCachedCardByHwMPanId(hwMPanId);
                if (dbCombinationBankCardInfo != null && CardUtil.isCardActive(dbCombinationBankCardInfo.getCardStatus())) {
                    continue;
                }
            }
            BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(getContext(), nfcCardsInfoEntity.getAid());
            if (baseCardInfo == null) {
                MigrateBindCardLogReportUtil.reportLog("this card in server but not in ta cardStatus = " + nfcCardsInfoEntity.getStatus() + " cardType = " + nfcCardsInfoEntity.getCardType());
                it.remove();
                deviceProperty.remove(nfcCardsInfoEntity);
                continue;
            }
            // A local status of 2 on a card the server marks unavailable resets the server status
            // to "0" before the keep check below runs.
            if (baseCardInfo.getCardStatus() == 2 && !nfcCardsInfoEntity.isAvailable()) {
                MigrateBindCardLogReportUtil.reportLog("the local status is not same with the server cardStatus = " + nfcCardsInfoEntity.getStatus() + " cardType = " + nfcCardsInfoEntity.getCardType());
                nfcCardsInfoEntity.setStatus("0");
            }
            // A card is kept only when the server entry is available and the local card is not
            // unusable; otherwise it is logged and removed.
            if (nfcCardsInfoEntity.isAvailable() && !baseCardInfo.isUnusable()) {
                continue;
            }
            MigrateBindCardLogReportUtil.log("status = " + nfcCardsInfoEntity.getStatus() + "   cardType = " + nfcCardsInfoEntity.getCardType());
            it.remove();
            deviceProperty.remove(nfcCardsInfoEntity);
        }
    }

    /**
     * Local bank cards are loaded into the current device first, so the card list gathered next
     * already includes them. The copy made before the loop gives getPicUrl a fixed snapshot while
     * migration handling may add cards to devices.
     */
    public static void parseBankCards(List<Device> deviceList, boolean isAccountMatched) {
        Device currentDevice = BankCardMigrateUtil.getCurrentDevice(deviceList);
        loadCurrentDeviceBankCards(currentDevice, isAccountMatched);
        List<NFCCardsInfoEntity> copyCardInfos = BankCardMigrateUtil.getAllCards(deviceList);
        List<NFCCardsInfoEntity> cloneCopyCardInfos = new ArrayList<>(copyCardInfos);
        for (NFCCardsInfoEntity copyCardInfo : copyCardInfos) {
            if (copyCardInfo.isBankCard()) {
                parseHuaweiCardOfNoPay(copyCardInfo);
                // Missing pictures are looked up by product id only when the account matches;
                // otherwise such cards stay without a picture and are logged.
                if (TextUtils.isEmpty(copyCardInfo.getPictureUrl()) && isAccountMatched) {
                    copyCardInfo.setPictureUrl(CardProductInfoManager.getInstance().getPicUrl(copyCardInfo.getProductId(), cloneCopyCardInfos));
                }
                if (TextUtils.isEmpty(copyCardInfo.getPictureUrl())) {
                    MigrateBindCardLogReportUtil.log("has no picturlUrl productId = " + copyCardInfo.getProductId());
                    MigrateBindCardLogReportUtil.reportLog(copyCardInfo.getCardName() + " has no picturlUrl productId = " + copyCardInfo.getProductId());
                }
                // Only cards with a target device CPLC take part in migration handling.
                if (!TextUtils.isEmpty(copyCardInfo.getBankCardMigrateTargetDeviceCplc())) {
                    handleBankCardMigrate(deviceList, copyCardInfo);
                }
            }
        }
    }

    /**
     * Applies only to cards with an empty aid whose extInfo has a fourth pipe-separated field
     * equal to "2", ignoring case. Example: "a|b|c|2" proceeds, while "a|b|c" or a null extInfo
     * returns unchanged. Such cards get a shortened card number and a product id read from their
     * reserved JSON.
     */
    public static void parseHuaweiCardOfNoPay(NFCCardsInfoEntity nfcCardsInfoEntity) {
        if (!TextUtils.isEmpty(nfcCardsInfoEntity.getAid())) {
            return;
        }
        String extInfo = nfcCardsInfoEntity.getExtInfo();
        String productId = "";
        String[] extInfoArr = (extInfo != null ? nfcCardsInfoEntity.getExtInfo() : "").split("\\|");
        if (!"2".equalsIgnoreCase(extInfoArr.length > 3 ? extInfoArr[3] : "")) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        // keep only the last four digits of the card number
        String cardNumber = nfcCardsInfoEntity.getCardNumber();
        // Example: "123456789" becomes "6789". A number of four characters or fewer is set back
        // unchanged.
        if (!TextUtils.isEmpty(cardNumber) && cardNumber.length() > 4) {
            nfcCardsInfoEntity.setCardNumber(cardNumber.substring(cardNumber.length() - 4));
        } else {
            nfcCardsInfoEntity.setCardNumber(cardNumber);
        }
        String reserved = nfcCardsInfoEntity.getReserved();
        if (!TextUtils.isEmpty(reserved)) {
            try {
                productId = JSONHelper.getString(new JSONObject(reserved), "productId");
            } catch (JSONException e) {
                LogC.warn(TAG, "parseHuaweiCardOfNoPay JSONException", false);
            } catch (Exception e) {
                LogC.warn(TAG, "parseHuaweiCardOfNoPay Exception", false);
            }
            // Runs whenever reserved is non-empty, so a JSON failure still overwrites the product
            // id with "". An empty reserved leaves the product id as it was.
            nfcCardsInfoEntity.setProductId(productId);
        }
    }

    /**
     * Returns the first device, in list order, that CardManageUtil reports as this card's migrate
     * target, or null when none matches.
     */
    public static Device findDeviceForMoveIn(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list) {
        for (Device device : list) {
            if (CardManageUtil.isBankCardMigrateTarget(nFCCardsInfoEntity, device)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Records the target device on the card and sets its operate state. Migrate type 1 selects the
     * move states and any other value the copy states. If the target is the card's own host, the
     * card is moving in. Otherwise it is moving out, and the target gets a virtual move-in or
     * copy-in card, or the migration is cancelled when the target already has a usable or
     * nullified copy.
     */
    public static void handleBankCardMigrate(List<Device> deviceList, NFCCardsInfoEntity nfcCardsInfoEntity) {
        Device deviceForMoveIn = findDeviceForMoveIn(nfcCardsInfoEntity, deviceList);
        nfcCardsInfoEntity.setDeviceForMoveIn(deviceForMoveIn);
        boolean isFoundTargetDevice = true;
        // Compared by reference, so a card with no host device and no target found is also treated
        // as moving in.
        if (deviceForMoveIn == nfcCardsInfoEntity.getHostDevice()) {
            MigrateBindCardLogReportUtil.log("the device for move in is the host device, so it is moving in");
            nfcCardsInfoEntity.setBankCardOperateState(nfcCardsInfoEntity.getBankCardMigrateType() == 1 ? BankCardInfoEntity.BankCardOperateState.WAIT_FOR_MOVE_IN : BankCardInfoEntity.BankCardOperateState.WAIT_FOR_COPY_IN);
            return;
        }
        MigrateBindCardLogReportUtil.log("the device for move in is not host device, so it is moving out, find the target device for move in");
        nfcCardsInfoEntity.setBankCardOperateState(nfcCardsInfoEntity.getBankCardMigrateType() == 1 ? BankCardInfoEntity.BankCardOperateState.WAIT_FOR_MOVE_OUT : BankCardInfoEntity.BankCardOperateState.WAIT_FOR_COPY_OUT);
        if (deviceForMoveIn == null) {
            isFoundTargetDevice = false;
        }
        if (!isFoundTargetDevice) {
            MigrateBindCardLogReportUtil.log("getBankCardMigrateTargetDeviceCplc not null, but can not find the target Device");
            return;
        }
        boolean hasSameCardInDevice = BankCardMigrateUtil.hasSameCardInDevice(nfcCardsInfoEntity, deviceForMoveIn);
        MigrateBindCardLogReportUtil.log("hasSameCardInDevice = " + hasSameCardInDevice);
        if (!hasSameCardInDevice) {
            try {
                // The virtual card is a clone marked virtual and added to the target device; if
                // cloning fails this is only logged and nothing is added.
                NFCCardsInfoEntity virtualNFCCardsInfoEntity = nfcCardsInfoEntity.clone();
                virtualNFCCardsInfoEntity.setVirtaulCard(true);
                virtualNFCCardsInfoEntity.setBankCardOperateState(nfcCardsInfoEntity.getBankCardMigrateType() == 1 ? BankCardInfoEntity.BankCardOperateState.WAIT_FOR_MOVE_IN : BankCardInfoEntity.BankCardOperateState.WAIT_FOR_COPY_IN);
                virtualNFCCardsInfoEntity.setDeviceForMoveIn(deviceForMoveIn);
                deviceForMoveIn.addCard(virtualNFCCardsInfoEntity);
            } catch (CloneNotSupportedException e2) {
                LogC.e(TAG, "CloneNotSupportedException");
            }
        } else {
            NFCCardsInfoEntity canMoveInCopyCard = BankCardMigrateUtil.getSameCardInDevice(deviceForMoveIn, nfcCardsInfoEntity, false);
            if (canMoveInCopyCard != null) {
                BankCardInfoEntity.BankCardReservedData reservedData = canMoveInCopyCard.getBankCardReservedData();
                // A copy on the target with a non-empty hwMPanId is not cancelled by the
                // availability check below.
                boolean hasHmsCombineBankCard = reservedData != null && !TextUtils.isEmpty(reservedData.getHwMPanId());
                if (canMoveInCopyCard.isAvailable() && !hasHmsCombineBankCard) {
                    MigrateBindCardLogReportUtil.log("hasSameCardInCurrentDevice and isAvailable, cancelMigrateCard");
                    BankCardMigrateDataModel.cancelMigrateCard(nfcCardsInfoEntity, null);
                } else if (canMoveInCopyCard.getCardInfo() != null && canMoveInCopyCard.getCardInfo().getCardStatus() == 3) {
                    MigrateBindCardLogReportUtil.log("hasSameCardInDevice and NULLIFIED, cancelMigrateCard");
                    BankCardMigrateDataModel.cancelMigrateCard(nfcCardsInfoEntity, null);
                }
            }
        }
    }

    /**
     * Application context taken from BaseCommonContext's app context; used for every manager
     * lookup in this class.
     */
    public static Context getContext() {
        return BaseCommonContext.getAppContext().getApplicationContext();
    }

    /**
     * Returns every input device in its input order, with its cards filled. Cloud devices get the
     * keys list. Every other device parses the whole server list, and parseOneCard keeps only the
     * cards that are on that device.
     */
    public final List<Device> parseDeviceAndCardData(List<Device> deviceShowLists, List<NFCCardsInfoEntity> list, List<NFCCardsInfoEntity> hwKeysCardsInfoList, Map<String, String> oldPassTypeCardPicUrl, Map<String, Pair<String, String>> recoveryMap) {
        LogC.info(TAG, "parseDeviceAndCardData.size " + deviceShowLists.size() + " " + list.size());
        List<Device> cardManageDeviceShowLists = new ArrayList<>();
        CrossDeviceWearManager mCurWearManager = CrossDeviceWearManager.getInstance(getContext());
        Device watchDevice = mCurWearManager.getWearDevice();
        int size = deviceShowLists.size();
        for (int i = 0; i < size; i++) {
            Device deviceProperty = deviceShowLists.get(i);
            if (deviceProperty.isCloudDevice()) {
                cardManageDeviceShowLists.add(deviceProperty);
                fillCloudDeviceCards(deviceProperty, hwKeysCardsInfoList);
            } else {
                // The device matching the available wear device is marked "watch" and takes the
                // wear device's name when that name is non-empty.
                if (mCurWearManager.isWearDeviceAvailable() && watchDevice.isWatch() && watchDevice.equals(deviceProperty)) {
                    deviceProperty.setDeviceType("watch");
                    if (!TextUtils.isEmpty(watchDevice.getTermiCommuName())) {
                        deviceProperty.setTermiCommuName(watchDevice.getTermiCommuName());
                    }
                }
                cardManageDeviceShowLists.add(deviceProperty);
                parseOneDevice(list, oldPassTypeCardPicUrl, recoveryMap, deviceProperty);
            }
        }
        return cardManageDeviceShowLists;
    }

    /**
     * Uses an empty picture map, an empty recovery map and a matched account. With these, recovery
     * lookups on other devices always come back empty and pass-type map lookups yield null.
     */
    public List<Device> loadAllDeviceDefault(List<Device> cloudDeviceShowLists, List<NFCCardsInfoEntity> serverCardList, List<NFCCardsInfoEntity> hwKeysCardsInfoList) {
        Map<String, String> oldPassTypeCardPicUrl = new HashMap<>();
        return loadAllDevice(cloudDeviceShowLists, serverCardList, hwKeysCardsInfoList, oldPassTypeCardPicUrl, true, new HashMap());
    }

    /**
     * The input lists and picture map are shallow-copied, so sorting and type changes leave the
     * caller's lists untouched. The card entities themselves are shared and changed. A null
     * picture map is allowed, while null device or server lists throw when copied. A null recovery
     * map only makes recovery lookups come back empty.
     */
    public List<Device> loadAllDevice(List<Device> cloudDeviceShowLists, List<NFCCardsInfoEntity> serverCardList, List<NFCCardsInfoEntity> hwKeysCardsInfoList, Map<String, String> oldPassTypeCardPicUrl, boolean isAccountMatched, Map<String, Pair<String, String>> cardSnRecoveryInfoMap) {
        Map<String, String> cloneOldPassTypeCardPicUrl;
        LogC.info(TAG, "loadAllDevice start");
        if (oldPassTypeCardPicUrl != null) {
            cloneOldPassTypeCardPicUrl = new HashMap<>(oldPassTypeCardPicUrl);
        } else {
            cloneOldPassTypeCardPicUrl = new HashMap<>();
        }
        List<Device> cloneCloudDeviceList = new ArrayList<>(cloudDeviceShowLists);
        List<NFCCardsInfoEntity> cloneServerCardList = new ArrayList<>(serverCardList);
        // Card types must be corrected before parsing, because parseOneCard sorts cards by type.
        changeCardType(cloneServerCardList);
        List<Device> deviceShowList = parseDeviceAndCardData(CardManageUtil.sortDevices(cloneCloudDeviceList), cloneServerCardList, hwKeysCardsInfoList, cloneOldPassTypeCardPicUrl, cardSnRecoveryInfoMap);
        // Bank card reconciliation needs the device card lists that parseDeviceAndCardData has
        // just built.
        parseBankCards(deviceShowList, isAccountMatched);
        CrossDeviceWearManager.getInstance(getContext()).updateWearCardFromServer(deviceShowList);
        LogC.info(TAG, "loadAllDevice end");
        return deviceShowList;
    }

    /**
     * Drops a card that is filtered or not on this device. It also skips bank cards on the current
     * device when the stored account-match preference is false, independent of loadAllDevice's
     * isAccountMatched argument. Otherwise the host device is set before the category branches, so
     * cards dropped inside them still keep it.
     */
    public final void parseOneCard(Map<String, String> oldPassTypeCardPicUrl, Map<String, Pair<String, String>> recoveryMap, Device deviceProperty, List<NFCCardsInfoEntity> device_CreditCards, List<NFCCardsInfoEntity> device_SVT_Cards, List<NFCCardsInfoEntity> device_Access_Cards, List<NFCCardsInfoEntity> device_White_Cards, List<NFCCardsInfoEntity> device_ID_Cards, List<NFCCardsInfoEntity> device_Other_Cards, NFCCardsInfoEntity nFCCardsInfoEntity) {
        if (filterCards(nFCCardsInfoEntity, deviceProperty)) {
            LogC.info(TAG, "parseOneCard_execute filterCards return");
        } else if (!CardManageUtil.isCardOnDevice(nFCCardsInfoEntity, deviceProperty)) {
            LogC.info(TAG, "parseOneCard_execute isCardInDevice return");
        } else if (nFCCardsInfoEntity.isBankCard() && !isAccountMatch() && deviceProperty.isCurrentDevice()) {
            // bank cards of the current device are skipped while the account does not match
        } else {
            nFCCardsInfoEntity.setHostDevice(deviceProperty);
            if (nFCCardsInfoEntity.isBankCard()) {
                device_CreditCards.add(nFCCardsInfoEntity);
            } else if (nFCCardsInfoEntity.isTraffic()) {
                parseServerTrafficCard(device_SVT_Cards, nFCCardsInfoEntity);
            } else if (nFCCardsInfoEntity.isIDCard()) {
                device_ID_Cards.add(nFCCardsInfoEntity);
            } else if (13 == nFCCardsInfoEntity.getCardType() || 17 == nFCCardsInfoEntity.getCardType()) {
                // Access cards need server status "0", and a super access card with no pass is
                // dropped without being added.
                if (!"0".equals(nFCCardsInfoEntity.getStatus())) {
                    LogC.info(TAG, "parseOneCard_execute CARD_TYPE_ACCESS return");
                } else if (!isSuperAccessCardWithoutPass(deviceProperty, nFCCardsInfoEntity)) {
                    // The blank-card flag is computed before fillPassCardInfo, which may replace
                    // the pass type and product id on other devices.
                    nFCCardsInfoEntity.setMifareBlankCard(isMifareBlankCard(deviceProperty, nFCCardsInfoEntity, recoveryMap));
                    fillPassCardInfo(deviceProperty, nFCCardsInfoEntity, oldPassTypeCardPicUrl, recoveryMap);
                    if (AccessCardUtil.isSuperAccessCardIssuer(nFCCardsInfoEntity.getIssuerId())) {
                        CardManageControl.applyCardNameAndColor(nFCCardsInfoEntity);
                    }
                    device_Access_Cards.add(nFCCardsInfoEntity);
                } else {
                    return;
                }
            } else if (14 == nFCCardsInfoEntity.getCardType()) {
                if (!"0".equals(nFCCardsInfoEntity.getStatus())) {
                    LogC.info(TAG, "parseOneCard_execute CARD_TYPE_WHITE return");
                } else if (AccessCardUtils.isOneCardNeedUpdate(nFCCardsInfoEntity)) {
                    LogC.info(TAG, "one card status err");
                } else {
                    fillPassCardInfo(deviceProperty, nFCCardsInfoEntity, oldPassTypeCardPicUrl, recoveryMap);
                    device_White_Cards.add(nFCCardsInfoEntity);
                }
            } else {
                device_Other_Cards.add(nFCCardsInfoEntity);
            }
        }
    }

    /**
     * Each device rebuilds its list from scratch: the previous cards are cleared. The kept cards
     * are added grouped as bank, traffic, access, white, ID and other, in input order within each
     * group. The log line records the six group sizes in that order.
     */
    public final void parseOneDevice(List<NFCCardsInfoEntity> data, Map<String, String> oldPassTypeCardPicUrl, Map<String, Pair<String, String>> recoveryMap, Device deviceProperty) {
        List<NFCCardsInfoEntity> device_Access_Cards = new ArrayList<>();
        List<NFCCardsInfoEntity> device_CreditCards = new ArrayList<>();
        List<NFCCardsInfoEntity> device_SVT_Cards = new ArrayList<>();
        List<NFCCardsInfoEntity> device_White_Cards = new ArrayList<>();
        List<NFCCardsInfoEntity> device_ID_Cards = new ArrayList<>();
        List<NFCCardsInfoEntity> device_Other_Cards = new ArrayList<>();
        int size = data.size();
        for (int j = 0; j < size; j++) {
            parseOneCard(oldPassTypeCardPicUrl, recoveryMap, deviceProperty, device_CreditCards, device_SVT_Cards, device_Access_Cards, device_White_Cards, device_ID_Cards, device_Other_Cards, data.get(j));
        }
        deviceProperty.clearCardList();
        deviceProperty.addAll(device_CreditCards);
        deviceProperty.addAll(device_SVT_Cards);
        deviceProperty.addAll(device_Access_Cards);
        deviceProperty.addAll(device_White_Cards);
        deviceProperty.addAll(device_ID_Cards);
        deviceProperty.addAll(device_Other_Cards);
        LogC.info(TAG, "parseOneDevice.data is " + deviceProperty.getDeviceName() + " " + device_CreditCards.size() + " " + device_SVT_Cards.size() + " " + device_Access_Cards.size() + " " + device_White_Cards.size() + " " + device_ID_Cards.size() + " " + device_Other_Cards.size());
    }

    public final void parseServerTrafficCard(List<NFCCardsInfoEntity> device_SVT_Cards, NFCCardsInfoEntity serverCardsInfo) {
        // A traffic card is skipped when the local TA card has status 1. Otherwise it is added
        // only when its server status is "0"; a card with no TA record is judged by server status
        // alone.
        BaseCardInfo taCardInfo = WalletTaManager.getInstance(getContext()).getCard(serverCardsInfo.getAid());
        if (taCardInfo != null && 1 == taCardInfo.getCardStatus()) {
            return;
        }
        if ("0".equals(serverCardsInfo.getStatus())) {
            device_SVT_Cards.add(serverCardsInfo);
        }
    }

    /**
     * Bank cards and cards of type 4 take the card type of the local bank card with the same aid.
     * Null entries and cards with no local record keep their type.
     */
    public final void changeCardType(List<NFCCardsInfoEntity> serverCardList) {
        int size = serverCardList.size();
        for (int i = 0; i < size; i++) {
            NFCCardsInfoEntity nFCCardsInfoEntity = serverCardList.get(i);
            if (nFCCardsInfoEntity != null) {
                if (nFCCardsInfoEntity.isBankCard() || nFCCardsInfoEntity.getCardType() == 4) {
                    BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getAppContext()).getCard(nFCCardsInfoEntity.getAid());
                    if (baseCardInfo != null) {
                        nFCCardsInfoEntity.setCardType(baseCardInfo.getCardType());
                    }
                } else {
                    LogC.info(TAG, "changeCardType_execute continue case");
                }
            }
        }
    }

    /**
     * Only for the current device: each bank card known locally gets the local product id. Its
     * picture is overwritten with the cached product picture, or with "" when the account is not
     * matched or the product is not cached.
     */
    public static void fillBankCardProductInfo(Device mDevice, boolean isAccountMatched) {
        BaseCardInfo cardInfo;
        if (mDevice != null) {
            if (mDevice.isCurrentDevice()) {
                CardProductInfoItem item = null;
                for (NFCCardsInfoEntity entity : mDevice.getCopyedCardList()) {
                    if (entity.isBankCard() && (cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(getContext(), entity.getAid())) != null) {
                        if (isAccountMatched) {
                            item = CardAndIssuerInfoCache.getInstance(getContext()).getCardProductInfo(cardInfo.getProductId());
                        }
                        entity.setProductId(cardInfo.getProductId());
                        entity.setPictureUrl(item != null ? item.getPictureUrl() : "");
                    }
                }
            }
        }
    }

    /**
     * Only for the current device: invalid bank cards are removed and product info is filled
     * first. Then, when the stored account-match preference is true, local bank cards are added in
     * front of the list. The isAccountMatch argument only decides whether product pictures are
     * looked up.
     */
    public static void loadCurrentDeviceBankCards(Device mCurrentDevice, boolean isAccountMatch) {
        IssuerInfoItem infoPro;
        CardProductInfoItem item;
        if (mCurrentDevice != null) {
            if (mCurrentDevice.isCurrentDevice()) {
                removeInvalidBankCards(mCurrentDevice);
                fillBankCardProductInfo(mCurrentDevice, isAccountMatch);
                if (isAccountMatch()) {
                    List<BaseCardInfo> cards = WalletCardInfoManagerUtil.getCardInfoList(getContext());
                    if (cards != null) {
                        MigrateBindCardLogReportUtil.log("there is " + cards.size() + " in current device");
                        for (BaseCardInfo card : cards) {
                            // Skips non-bank cards and bank cards with local status 2 that the
                            // device already lists. A bank card with any other status is added as
                            // a new entry even when its aid is already present.
                            if (!card.isBankCard() || card.getCardStatus() == 2 && isExistInDeviceForBankCard(card, mCurrentDevice)) {
                                continue;
                            }
                            infoPro = CardAndIssuerInfoCache.getInstance(getContext()).getIssuerInfo(card.getIssuerId());
                            item = null;
                            if (isAccountMatch) {
                                item = CardAndIssuerInfoCache.getInstance(getContext()).getCardProductInfo(card.getProductId());
                            }
                            NFCCardsInfoEntity cardsInfo = new NFCCardsInfoEntity();
                            cardsInfo.setCardInfo(card);
                            cardsInfo.setPictureUrl(item != null ? item.getPictureUrl() : "");
                            cardsInfo.setCardType(card.getCardType());
                            cardsInfo.setCardName(infoPro != null ? infoPro.getName() : "");
                            cardsInfo.setCardNumber(card.getCardNumber());
                            cardsInfo.setProductId(card.getProductId());
                            cardsInfo.setAid(card.getAid());
                            // The local integer status becomes the entry's status string, for
                            // example 2 becomes "2".
                            cardsInfo.setStatus("" + card.getCardStatus());
                            cardsInfo.setHostDevice(mCurrentDevice);
                            cardsInfo.setIssuerId(card.getIssuerId());
                            mCurrentDevice.addCardToFirst(cardsInfo);
                        }
                        return;
                    }
                    return;
                }
                MigrateBindCardLogReportUtil.log("DeviceCardLoadManager account not match");
            }
        }
    }
}
