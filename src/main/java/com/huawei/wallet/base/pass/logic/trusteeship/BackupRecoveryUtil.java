/*
 * Backs up and restores wallet passes through a server-side trusteeship store: it reads local pass
 * records, filters server trusteeship lists by pass group, checks card space before cards are
 * recreated, and uploads, downloads or deletes trusteeship entries. Whether a group takes part is
 * decided from two JSON dictionaries fetched from a server and cached in UserCenterPreferences for
 * a day: a whitelist of group flags and a table of minimum app version codes per group. The
 * encryption helpers wrap PassFactoryManager and use a backup flag read from the application
 * context. AID-to-pass relationship records go through the same trusteeship calls under a fixed
 * pass type identifier. Every member is static, and the server queries return their responses
 * directly to the caller.
 */
package com.huawei.wallet.base.pass.logic.trusteeship;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.health.HealthPackageUtil;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.accesscard.utils.OpenCardSpaceUtils;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.crossdevice.entity.AidPassRelationship;
import com.huawei.wallet.base.hicloud.PassFactoryManager;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.logic.PassDataQueryManager;
import com.huawei.wallet.base.pass.logic.downloadpass.DownLoadPassManager;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.pass.third.server.ConnPassServer;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.base.whitecard.utils.Base64Util;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own. The only shared state is the preference cache: fetchDicItemFromServer
 * writes each value under its item name, and the getters read it back under that same key, each
 * with its own timestamp key.
 */
public class BackupRecoveryUtil {
    /**
     * Same issuer id that checkSpaceEnough and isNeedClaimCardWhenRecover pass as a literal to
     * canOpenAccessCard.
     */
    public static final String ACCESSCARD_ISSUREID = "t_huawei_mjk";

    /**
     * Fixed pass type identifier for AID relationship records. isControlPass treats it as
     * controlled without a group lookup, and operateAidPassRelationship uses the same literal for
     * its load, delete and existence queries.
     */
    public static final String HWPASS_AID_PASS_RELATIONSHIP = "hwpass.aid.pass.relationship";

    /**
     * Delete (1) and load (0, below) are the only operateType values operateAidPassRelationship
     * accepts; any other value makes it log and return without action.
     */
    public static final int OPERATE_AID_PASS_RELATIONSHIP_DELETE = 1;

    public static final int OPERATE_AID_PASS_RELATIONSHIP_LOAD = 0;

    /**
     * Same value that isNeedClaimCardWhenRecover and deleteTrusteeshipSuccess compare against as a
     * literal status string.
     */
    public static final String PASS_STATE_DELETE = "2";

    /**
     * Dictionary name under which the whitelist, the version table and the register URL are
     * requested from the server; the methods pass the same string as a literal.
     */
    public static final String WALLET_REGISTER_URL_DISC_NAME = "walletPass_BackupRecovery";

    /**
     * Returns null when the stored JSON is empty, does not parse, or carries a serial number other
     * than the requested one, so a caller gets a record only on an exact serial match.
     */
    public static PassDataInfo getLocalPassData(String passTypeIdentifier, String serialNumber) {
        IPassData passData = new IPassManagerImpl().getPassDataBySerialNumber(passTypeIdentifier, serialNumber);
        if (!TextUtils.isEmpty(passData.getPassData())) {
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passData.getPassData(), PassDataInfo.class);
            if ((passDataInfo != null) && (passDataInfo.getSerialNumber() != null) && (passDataInfo.getSerialNumber().equals(serialNumber))) {
                return passDataInfo;
            }
        }
        return null;
    }

    /**
     * Loads every stored pass of one type and parses each JSON body. Entries that fail to parse
     * are dropped rather than returned as null, so the list holds only non-null records.
     */
    public static List<PassDataInfo> getLocalPassDatas(String passTypeIdentifier, String passGroup) {
        List<IPassData> passDataList = new IPassManagerImpl().getPassData(passTypeIdentifier);
        ArrayList<PassDataInfo> resultList = new ArrayList<>();
        for (IPassData passData : passDataList) {
            // expanded passes of household and device groups are skipped
            if (((!"key_household".equals(passGroup)) && (!"key_device".equals(passGroup))) || (!WhiteCardUtils.isExpandPass(passData))) {
                PassDataInfo passDataInfo = PassUtil.jsonToObject(passData.getPassData(), PassDataInfo.class);
                if (passDataInfo != null) {
                    resultList.add(passDataInfo);
                }
            }
        }
        return resultList;
    }

    /**
     * Filters the same way as getLocalPassDatas, but selects by group through PassDataQueryManager
     * instead of by type. The JSON is parsed before the group check, so both a parse failure and
     * an excluded expanded pass are left out.
     */
    public static List<PassDataInfo> getLocalPassDatasByGroup(String passGroup, Context context) {
        List<IPassData> passDataList = new PassDataQueryManager(context).queryPassData(passGroup);
        ArrayList<PassDataInfo> resultList = new ArrayList<>();
        for (IPassData passData : passDataList) {
            PassDataInfo passDataInfo = PassUtil.jsonToObject(passData.getPassData(), PassDataInfo.class);
            if ((passDataInfo != null) && (((!TextUtils.equals(passGroup, "key_household")) && (!TextUtils.equals(passGroup, "key_device")))
                    || (!WhiteCardUtils.isExpandPass(passData)))) {
                resultList.add(passDataInfo);
            }
        }
        return resultList;
    }

    /**
     * A null or empty list only logs and returns. Otherwise each entry goes to downloadPassData in
     * list order, and an entry that is skipped there does not stop the rest.
     */
    public static void downLoadPassList(List<PassTrusteeshipInfo> trusteeshipList, Context context, boolean useWalletRegisterUrl) {
        LogC.i("BackupRecoveryUtil", "downLoadPassList start");
        if ((trusteeshipList == null) || (trusteeshipList.size() < 1)) {
            LogC.i("BackupRecoveryUtil", "downLoadPassList,null == noDownServiceCards || noDownServiceCards.size() < 1", false);
            return;
        }
        for (PassTrusteeshipInfo trusteeshipInfo : trusteeshipList) {
            downloadPassData(trusteeshipInfo, context, useWalletRegisterUrl);
        }
        LogC.i("BackupRecoveryUtil", "downLoadPassList finish");
    }

    /**
     * When useWalletRegisterUrl is true, the URL stored in the trusteeship entry is ignored and
     * replaced by the cached or freshly fetched register URL. The download runs only when both the
     * URL and the authorization token are non-empty. Otherwise it is logged and skipped, and no
     * result reaches the caller.
     */
    public static void downloadPassData(PassTrusteeshipInfo trusteeshipInfo, Context context, boolean useWalletRegisterUrl) {
        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(context);
        String authorizationToken = trusteeshipInfo.getAuthorizationToken();
        String webServiceUrl = trusteeshipInfo.getWebServiceURL();
        if (useWalletRegisterUrl) {
            webServiceUrl = getWalletRegisterUrl(context);
        }
        if ((!TextUtils.isEmpty(webServiceUrl)) && (!TextUtils.isEmpty(authorizationToken))) {
            downLoadPassManager.downLoadPassData("", "", webServiceUrl, trusteeshipInfo.getPassTypeIdentifier(), trusteeshipInfo.getSerialNumber(), authorizationToken, trusteeshipInfo.getStatus());
            return;
        }
        LogC.i("BackupRecoveryUtil", "downloadPassData url is null", false);
    }

    /**
     * Trace: status "2" gives false at once. In key_accesscard, the blank-card type gives false
     * and any other type gets the access-card space check. Household and device give false, and
     * key_organization also gives false through the final negation. Any other group gives true,
     * including the empty string that getPassGroup returns for unknown types.
     */
    public static boolean isNeedClaimCardWhenRecover(String passTypeIdentifier, String passGroup, Context context, String status) {
        if (TextUtils.equals(status, "2")) {
            return false;
        }
        if ("key_accesscard".equals(passGroup)) {
            if (TextUtils.equals(passTypeIdentifier, "hwpass.ac.blankcard")) {
                return false;
            }
            return canOpenAccessCard("t_huawei_mjk", 13, context);
        }
        if ("key_household".equals(passGroup)) {
            return false;
        }
        if ("key_device".equals(passGroup)) {
            return false;
        }
        return !"key_organization".equals(passGroup);
    }

    /**
     * key_accesscard uses the access-card check, while household, device and organization go
     * through canOpenWhiteCard with the group name as the issuer id. Any other group reports
     * enough space.
     */
    public static boolean checkSpaceEnough(String passGroup, Context context) {
        if ("key_accesscard".equals(passGroup)) {
            return canOpenAccessCard("t_huawei_mjk", 13, context);
        }
        if ("key_household".equals(passGroup)) {
            return canOpenWhiteCard("key_household", 14, context);
        }
        if ("key_device".equals(passGroup)) {
            return canOpenWhiteCard("key_device", 14, context);
        }
        if ("key_organization".equals(passGroup)) {
            return canOpenWhiteCard("key_organization", 14, context);
        }
        return true;
    }

    /**
     * The checks run in order and the first failure wins: no card list in the TA manager, then
     * white cards that belong to another account user, then the space check.
     */
    private static boolean canOpenWhiteCard(String issuerId, int cardType, Context context) {
        boolean canOpen = false;
        LogC.i("BackupRecoveryUtil", "[WhiteCard]canOpenWhiteCard start", false);
        if (WalletTaManager.getInstance(context).getCardList() == null) {
            LogC.i("BackupRecoveryUtil", "taCardInfos init failed cannot open WhiteCard");
            return false;
        }
        String accountUserId = NFCAccountManager.getAccountUserId();
        ArrayList<TACardInfo> otherUserCards = WalletTaManager.getInstance(context).getWhiteCardListExceptUserid(accountUserId);
        if ((otherUserCards != null) && (otherUserCards.size() > 0)) {
            LogC.i("BackupRecoveryUtil", "[WhiteCard]getWhiteCardListExceptUserid true", false);
            return false;
        }
        // When OpenCardUtil says the space check is needed, the OpenCardSpaceUtils answer is used
        // as is. Otherwise the server answer from WhiteCardUtils.canOpenCard decides.
        if (OpenCardUtil.isNeedCheckNxpSpace(context)) {
            canOpen = OpenCardSpaceUtils.isNXPSpaceEnough(context, issuerId, cardType);
        } else {
            CanAddCardResponse response = WhiteCardUtils.canOpenCard(context, issuerId, cardType);
            // Opening is allowed when the server gives no usable answer (a null response or a
            // non-zero return code), and also when it allows opening without a warning. Example:
            // code 0 with allow true and warn true gives false; a non-zero code gives true.
            if ((response == null) || (response.getReturnCode() != 0) || ((response.isAllowOpenCard()) && (!response.isWarnFlag()))) {
                canOpen = true;
            }
        }
        return canOpen;
    }

    /**
     * Looks the group up in the expand table through FetchPassTypeIdManager. It never returns
     * null, so callers can call equals on the result; an unknown type or an empty group yields "".
     */
    public static String getPassGroup(String passTypeIdentifier, Context context) {
        PassTableExpandDBInfo passTypeIdInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeIdentifier);
        if ((passTypeIdInfo != null) && (!TextUtils.isEmpty(passTypeIdInfo.getPassTypeGroup()))) {
            return passTypeIdInfo.getPassTypeGroup();
        }
        return "";
    }

    /**
     * passGroup must not be null, because equals is called on it for each entry, and each entry
     * costs one group lookup. Passing "" selects entries whose type has no recorded group. A new
     * list is returned, empty for null or empty input.
     */
    public static List<PassTrusteeshipInfo> splitTrustPassByGroup(List<PassTrusteeshipInfo> trusteeshipList, String passGroup, Context context) {
        ArrayList<PassTrusteeshipInfo> resultList = new ArrayList<>();
        if ((trusteeshipList == null) || (trusteeshipList.size() == 0)) {
            LogC.i("BackupRecoveryUtil", "splitTrustPassByGroup passServerList is null", false);
            return resultList;
        }
        for (PassTrusteeshipInfo trusteeshipInfo : trusteeshipList) {
            if (passGroup.equals(getPassGroup(trusteeshipInfo.getPassTypeIdentifier(), context))) {
                resultList.add(trusteeshipInfo);
            }
        }
        return resultList;
    }

    /**
     * Like splitTrustPassByGroup, but an entry is kept only when the access-card handler from
     * Router also reports service-card control for its group and type. The group is compared
     * first, so the handler is consulted only for entries that already match.
     */
    public static List<PassTrusteeshipInfo> acSplitTrustPassByGroup(List<PassTrusteeshipInfo> trusteeshipList, String passGroup, Context context) {
        ArrayList<PassTrusteeshipInfo> resultList = new ArrayList<>();
        if ((trusteeshipList == null) || (trusteeshipList.size() == 0)) {
            LogC.i("BackupRecoveryUtil", "acSplitTrustPassByGroup passServerList is null", false);
            return resultList;
        }
        for (PassTrusteeshipInfo trusteeshipInfo : trusteeshipList) {
            String passTypeIdentifier = trusteeshipInfo.getPassTypeIdentifier();
            String group = getPassGroup(passTypeIdentifier, context);
            if ((passGroup.equals(group)) && (Router.getAccessCardHandleApi(context).getServiceCardControl(context, group, passTypeIdentifier))) {
                resultList.add(trusteeshipInfo);
            }
        }
        return resultList;
    }

    /**
     * Hex-encodes the bytes and encrypts the hex string with the backup flag. A flag of -1 yields
     * an empty array, not null.
     */
    public static byte[] encryptData(byte[] data) {
        PassFactoryManager passFactoryManager = new PassFactoryManager();
        int backupFlag = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getApplicationContext());
        if (backupFlag == -1) {
            LogC.i("BackupRecoveryUtil", "getEncryptDir model get is fail", false);
            return new byte[0];
        }
        return passFactoryManager.encryptPass(HexByteHelper.byteArrayToHexString(data), backupFlag);
    }

    /**
     * Takes the UTF-8 bytes of the input, hex-encodes them, decrypts with the backup flag and
     * Base64-encodes the result. It returns "" when the flag is -1 and null only if UTF-8 were
     * unsupported, so callers have to handle both empty and null.
     */
    public static String dncryptData(String data) {
        try {
            PassFactoryManager passFactoryManager = new PassFactoryManager();
            byte[] bytes = data.getBytes("UTF-8");
            int backupFlag = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getApplicationContext());
            if (backupFlag == -1) {
                LogC.i("BackupRecoveryUtil", "getEncryptDir model get is fail", false);
                return "";
            }
            return Base64Util.encode(passFactoryManager.dncryptPass(HexByteHelper.byteArrayToHexString(bytes), backupFlag));
        } catch (UnsupportedEncodingException e) {
            LogC.i("BackupRecoveryUtil", "encryptData UnsupportedEncodingException", false);
            return null;
        }
    }

    /**
     * Returns null when the backup flag is -1. Otherwise the string goes straight to
     * PassFactoryManager, with no hex conversion as in encryptData.
     */
    public static String encryptString(String data) {
        PassFactoryManager passFactoryManager = new PassFactoryManager();
        int backupFlag = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getApplicationContext());
        if (backupFlag == -1) {
            LogC.i("BackupRecoveryUtil", "encryptString getBackupFlag model get is fail", false);
            return null;
        }
        return passFactoryManager.encryptPassString(data, backupFlag);
    }

    /**
     * Mirror of encryptString, with the same null result when the flag is -1.
     */
    public static String dncryptString(String data) {
        PassFactoryManager passFactoryManager = new PassFactoryManager();
        int backupFlag = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getApplicationContext());
        if (backupFlag == -1) {
            LogC.i("BackupRecoveryUtil", "dncryptString getBackupFlag model get is fail", false);
            return null;
        }
        return passFactoryManager.dncryptPassString(data, backupFlag);
    }

    /**
     * Two gates apply. Outside the health package, passGroupSupportVersion for "BackupRecovery"
     * must return 0. Then the version table must hold a minimum for this group that the installed
     * version code meets.
     */
    public static boolean isSupportVersion(String passGroup, Context context) {
        if (!HealthPackageUtil.isHealthPackage()) {
            int supportResult = new IPassManagerImpl().passGroupSupportVersion(context, "BackupRecovery");
            LogC.i("BackupRecoveryUtil", "isSupportVersion : isSupport is " + supportResult, false);
            if (supportResult != 0) {
                return false;
            }
        }
        String supportVersionList = getSupportVersionList(context);
        LogC.i("BackupRecoveryUtil", "isSupportVersion : supportVersionList : " + supportVersionList, false);
        if (!TextUtils.isEmpty(supportVersionList)) {
            try {
                // getString throws JSONException when the group has no entry, which lands in the
                // catch and gives false. Example: with the table {"key_device":"1000"}, version
                // code 1200 gives true and 900 gives false, while group key_household gives false.
                String minVersion = new JSONObject(supportVersionList).getString(passGroup);
                int versionCode = PackageUtil.getVersionCode(context);
                LogC.i("BackupRecoveryUtil", "isSupportVersion versionCode : " + versionCode, false);
                if (versionCode >= Integer.parseInt(minVersion)) {
                    return true;
                }
            } catch (JSONException e) {
                LogC.i("BackupRecoveryUtil", "isSupportVersion JSONException", false);
            }
        }
        return false;
    }

    /**
     * Returns the raw minimum-version string for the group. It returns null when the table is
     * empty, cannot be fetched, or has no entry for the group.
     */
    public static String getControlVersion(Context context, String passGroup) {
        String supportVersionList = getSupportVersionList(context);
        LogC.i("BackupRecoveryUtil", "isSupportVersion : supportVersionList : " + supportVersionList, false);
        if (!TextUtils.isEmpty(supportVersionList)) {
            try {
                return new JSONObject(supportVersionList).getString(passGroup);
            } catch (JSONException e) {
                LogC.i("BackupRecoveryUtil", "isSupportVersion JSONException", false);
            }
        }
        return null;
    }

    /**
     * Health and non-health packages cache the table under separate preference keys, so each keeps
     * its own copy and timestamp. The item name doubles as the preference key because
     * fetchDicItemFromServer stores the value under it.
     */
    private static String getSupportVersionList(Context context) {
        String cachedValue;
        long lastQueryTime;
        String timeKey;
        String itemName;
        if (HealthPackageUtil.isHealthPackage()) {
            cachedValue = UserCenterPreferences.getInstance(context).getValue("healthbackupRecoverySupportVersionList", "");
            lastQueryTime = UserCenterPreferences.getInstance(context).getValue("query_health_backup_recovery_support_version_time", 0L);
            timeKey = "query_health_backup_recovery_support_version_time";
            itemName = "healthbackupRecoverySupportVersionList";
        } else {
            cachedValue = UserCenterPreferences.getInstance(context).getValue("walletbackupRecoverySupportVersionList", "");
            lastQueryTime = UserCenterPreferences.getInstance(context).getValue("query_backup_recovery_support_version_time", 0L);
            itemName = "walletbackupRecoverySupportVersionList";
            timeKey = "query_backup_recovery_support_version_time";
        }
        // Math.abs means a last query time in the future, for example after the clock is set back,
        // still counts as elapsed time. Example: a query 25 hours ago gives 90000000 ms, which is
        // above 86400000, so the server is asked again. A timestamp never set (0) always triggers
        // a fetch.
        long elapsed = Math.abs(System.currentTimeMillis() - lastQueryTime);
        // the cached value is refreshed from the server once a day
        if ((TextUtils.isEmpty(cachedValue)) || (elapsed > 86400000L)) {
            // When the fetch fails this returns null even if a stale cached value exists, and
            // callers then treat the group as unsupported.
            return fetchDicItemFromServer("walletPass_BackupRecovery", itemName, context, true, timeKey);
        }
        return cachedValue;
    }

    /**
     * An empty type id gives false. The AID relationship type counts as controlled without a group
     * lookup. Any other type is controlled when its group is a key of the whitelist.
     */
    public static boolean isControlPass(Context context, String passTypeIdentifier) {
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            return false;
        }
        if (TextUtils.equals(passTypeIdentifier, "hwpass.aid.pass.relationship")) {
            return true;
        }
        return isControlPassGroup(context, getPassGroup(passTypeIdentifier, context));
    }

    /**
     * Only the presence of the group as a key matters here, whatever its value; inWhiteList also
     * needs the value 1 or 2. Example: with the whitelist {"key_household":0}, key_household
     * counts as a control group but is not whitelisted.
     */
    public static boolean isControlPassGroup(Context context, String passGroup) {
        if (TextUtils.isEmpty(passGroup)) {
            return false;
        }
        String whiteListJson = getWhiteListJson(context);
        if (!TextUtils.isEmpty(whiteListJson)) {
            try {
                Iterator<String> keys = new JSONObject(whiteListJson).keys();
                while (keys.hasNext()) {
                    if (keys.next().equals(passGroup)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                LogC.i("BackupRecoveryUtil", "isControlPass JSONException", false);
            }
        }
        return false;
    }

    /**
     * Follows the same daily refresh rule as getSupportVersionList, but one key pair serves both
     * packages. A failed fetch gives null.
     */
    private static String getWhiteListJson(Context context) {
        String cachedValue = UserCenterPreferences.getInstance(context).getValue("walletbackupRecoveryWhiteList", "");
        long lastQueryTime = UserCenterPreferences.getInstance(context).getValue("query_backup_recovery_whitelist_time", 0L);
        long elapsed = Math.abs(System.currentTimeMillis() - lastQueryTime);
        if ((TextUtils.isEmpty(cachedValue)) || (elapsed > 86400000L)) {
            return fetchDicItemFromServer("walletPass_BackupRecovery", "walletbackupRecoveryWhiteList", context, true, "query_backup_recovery_whitelist_time");
        }
        return cachedValue;
    }

    public static boolean inWalletRegisterWhiteList(String passTypeIdentifier, Context context) {
        return inWalletRegisterWhiteList(context, getPassGroup(passTypeIdentifier, context));
    }

    /**
     * Needs the group's whitelist value to be exactly 1, plus version support. A missing key or a
     * non-integer value throws JSONException and gives false. isSupportVersion runs even when the
     * whitelist check has already failed, so it may still fetch the version table.
     */
    public static boolean inWalletRegisterWhiteList(Context context, String passGroup) {
        if (TextUtils.isEmpty(passGroup)) {
            return false;
        }
        String whiteListJson = getWhiteListJson(context);
        boolean inList = false;
        if (!TextUtils.isEmpty(whiteListJson)) {
            try {
                if (new JSONObject(whiteListJson).getInt(passGroup) == 1) {
                    inList = true;
                }
            } catch (JSONException e) {
                LogC.i("BackupRecoveryUtil", "inWalletRegisterWhiteList JSONException", false);
                inList = false;
            }
        }
        boolean supportVersion = isSupportVersion(passGroup, context);
        return inList && supportVersion;
    }

    public static boolean inWhiteList(String passTypeIdentifier, Context context) {
        return inWhiteList(context, getPassGroup(passTypeIdentifier, context));
    }

    /**
     * Accepts whitelist values 1 or 2, while inWalletRegisterWhiteList accepts only 1. So a group
     * with value 2 passes here but fails there, and registerWalletMonitor skips its passes.
     */
    public static boolean inWhiteList(Context context, String passGroup) {
        if (TextUtils.isEmpty(passGroup)) {
            LogC.i("BackupRecoveryUtil", "inWhiteList passGroup is null", false);
            return false;
        }
        String whiteListJson = getWhiteListJson(context);
        LogC.i("BackupRecoveryUtil", "inWhiteList passGroup # whiteListJson : " + passGroup + " # " + whiteListJson, false);
        boolean inList = false;
        if (!TextUtils.isEmpty(whiteListJson)) {
            try {
                int flag = new JSONObject(whiteListJson).getInt(passGroup);
                if ((flag == 1) || (flag == 2)) {
                    inList = true;
                }
            } catch (JSONException e) {
                LogC.i("BackupRecoveryUtil", "inWhiteList JSONException", false);
                inList = false;
            }
        }
        boolean supportVersion = isSupportVersion(passGroup, context);
        LogC.i("BackupRecoveryUtil", "inWhiteList inWhiteList # supportVersion : " + inList + " # " + supportVersion, false);
        return inList && supportVersion;
    }

    /**
     * Asks WiseCloudVirtualCardServer for one dictionary item and uses only the first entry
     * returned. On success the value is cached under the item name, and when saveQueryTime is set
     * the current time is cached under timeKey. On a null response, a non-zero return code or an
     * empty item list, nothing is cached and null is returned.
     */
    private static String fetchDicItemFromServer(String dicName, String itemName, Context context, boolean saveQueryTime, String timeKey) {
        WiseCloudVirtualCardServer virtualCardServer = new WiseCloudVirtualCardServer(context, "VirtualCard");
        QueryDicsRequset request = new QueryDicsRequset();
        request.setDicName(dicName);
        request.setItemName(itemName);
        QueryDicsResponse response = virtualCardServer.queryDics(request);
        if ((response != null) && (response.returnCode == 0) && (response.dicItems != null) && (response.dicItems.size() > 0)) {
            String value = response.dicItems.get(0).getValue();
            UserCenterPreferences.getInstance(context).setValue(itemName, value);
            if (saveQueryTime) {
                long currentTime = System.currentTimeMillis();
                UserCenterPreferences.getInstance(context).setValue(timeKey, currentTime);
            }
            return value;
        }
        return null;
    }

    /**
     * Unlike the whitelist and the version table, the URL has no timestamp. Once a non-empty value
     * is cached it is reused without refresh, which is why the fetch passes saveQueryTime false
     * and a null time key.
     */
    public static String getWalletRegisterUrl(Context context) {
        String cachedUrl = UserCenterPreferences.getInstance(context).getValue("walletRegisterUrl", "");
        if (TextUtils.isEmpty(cachedUrl)) {
            return fetchDicItemFromServer("walletPass_BackupRecovery", "walletRegisterUrl", context, false, null);
        }
        return cachedUrl;
    }

    /**
     * Returns quietly when the pass or push token is missing, when the group's whitelist value is
     * not 1 or its version is unsupported, or when no register URL is available. Otherwise it
     * registers the pass, its serial number, token and version with the push token at the register
     * URL. The server result is only logged.
     */
    public static void registerWalletMonitor(PassDataInfo passDataInfo, String pushToken, Context context) {
        if ((passDataInfo == null) || (TextUtils.isEmpty(pushToken))) {
            LogC.i("BackupRecoveryUtil", "registerWalletMonitor passDataInfo is null", false);
            return;
        }
        if (!inWalletRegisterWhiteList(passDataInfo.getPassTypeIdentifier(), context)) return;
        LogC.i("BackupRecoveryUtil", "registerMonitor enter passType=" + passDataInfo.getPassTypeIdentifier(), false);
        String walletRegisterUrl = getWalletRegisterUrl(context);
        if (TextUtils.isEmpty(walletRegisterUrl)) {
            LogC.i("BackupRecoveryUtil", "registerWalletMonitor url is null", false);
            return;
        }
        PassResponseInfo responseInfo = new ConnPassServer(context).registerMonitor(walletRegisterUrl, passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), pushToken, passDataInfo.getAuthorizationToken(), passDataInfo.getPassVersion());
        if (responseInfo != null) {
            LogC.i("BackupRecoveryUtil", "registerMonitor is passType=" + passDataInfo.getPassTypeIdentifier() + "; returnCode=" + responseInfo.getPassReturnCode(), false);
        }
    }

    /**
     * Follows the same order of checks as canOpenWhiteCard, with two differences. Other-user cards
     * are looked up only when the account user id is non-null. Five or more reset access cards
     * after refresh block opening.
     */
    public static boolean canOpenAccessCard(String issuerId, int cardType, Context context) {
        boolean canOpen = false;
        LogC.i("BackupRecoveryUtil", "[WhiteCard]canOpenAccessCard start", false);
        if (WalletTaManager.getInstance(context).getCardList() == null) {
            LogC.i("BackupRecoveryUtil", "taCardInfos init failed cannot open AccessCard");
            return false;
        }
        String accountUserId = NFCAccountManager.getAccountUserId();
        ArrayList<TACardInfo> otherUserCards = new ArrayList<>();
        if (accountUserId != null) {
            otherUserCards = WalletTaManager.getInstance(context).getCardListExceptUserid(accountUserId);
        }
        if ((otherUserCards != null) && (otherUserCards.size() > 0)) {
            LogC.i("BackupRecoveryUtil", "[WhiteCard]getCardListExceptUserid true", false);
            return false;
        }
        List resetAccessCards = WalletTaManager.getInstance(context).getResetAccessCardListAfterRefresh();
        // Example: four reset access cards go on to the space check, while five return false.
        if ((resetAccessCards != null) && (resetAccessCards.size() >= 5)) {
            LogC.i("BackupRecoveryUtil", "[WhiteCard]canOpenAccessCard failed access is max num", false);
            return false;
        }
        if (OpenCardUtil.isNeedCheckNxpSpace(context)) {
            canOpen = OpenCardSpaceUtils.isNXPSpaceEnough(context, issuerId, cardType);
            LogC.i("BackupRecoveryUtil", "[WhiteCard]canOpenAccessCard isNXPSpaceEnough = " + canOpen, false);
        } else {
            // A null response or a non-zero return code falls to the else branch and allows
            // opening. A zero code allows it only when opening is permitted and no warning is set.
            CanAddCardResponse response = WhiteCardUtils.canOpenCard(context, issuerId, cardType);
            if ((response != null) && (response.getReturnCode() == 0)) {
                if (!response.isAllowOpenCard()) {
                    LogC.i("BackupRecoveryUtil", "[WhiteCard]canOpenCard: cannot open card", false);
                    return canOpen;
                }
                if (response.isWarnFlag()) {
                    LogC.i("BackupRecoveryUtil", "[WhiteCard]canOpenCard: give a warn", false);
                    return canOpen;
                }
                LogC.i("BackupRecoveryUtil", "[WhiteCard]canOpenCard: code : " + response.getReturnCode(), false);
            } else {
                LogC.i("BackupRecoveryUtil", "[WhiteCard] canOpenCard : allow", false);
            }
            canOpen = true;
        }
        return canOpen;
    }

    /**
     * For each pass, reads its encrypted .hwpass file from the current user's directory for the
     * PassFactoryManager mode and Base64-encodes it without line breaks. It uploads the file with
     * the pass identifiers and token, and on success registers the pass for monitoring. Null
     * entries are logged and skipped. The user id and mode are read once, before the loop.
     */
    public static void uploadTrustshipToWalletServer(List<PassDataInfo> passDataList, Context context) {
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        int mode = new PassFactoryManager().getMode();
        for (PassDataInfo passDataInfo : passDataList) {
            if (passDataInfo == null) {
                LogC.e("BackupRecoveryUtil", "uploadTrustshipToWalletServer passDataInfo == null", false);
                continue;
            }
            String encryptDir = PassUtil.getEncryptDirByUserId(userId, mode);
            // The file name is built from the type id and the organization pass id, not the serial
            // number, so the path resolves only if the file was stored under those two ids.
            String fileName = PassUtil.getFileName(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId()) + ".hwpass";
            String passFileData = Base64.encodeToString(PassFileOperation.readFileData(encryptDir + "/" + fileName), Base64.NO_WRAP);
            registPassListener(new LoadTrusteeshipPassManager().loadTrusteeshipPass(context, passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken(), passFileData), passDataInfo, context);
        }
    }

    /**
     * Uploads from an existing trusteeship entry instead of reading the pass file, then follows
     * the same listener registration.
     */
    public static void uploadTrustShipToWalletServerOfPassFile(Context context, PassDataInfo passDataInfo, PassTrusteeshipInfo trusteeshipInfo) {
        PassResponseInfo responseInfo = new LoadTrusteeshipPassManager().loadTrusteeshipPass(context, trusteeshipInfo);
        registPassListener(responseInfo, passDataInfo, context);
    }

    /**
     * Continues only when the upload returned code zero. It then requests a push token for the
     * device serial number, and a zero code on that reply passes the token to
     * registerWalletMonitor, which applies its own whitelist and URL checks.
     */
    public static void registPassListener(PassResponseInfo responseInfo, PassDataInfo passDataInfo, Context context) {
        LogC.d("BackupRecoveryUtil", "registPassListener : start ", false);
        if ((responseInfo == null) || (responseInfo.getPassReturnCode() != 0)) {
            return;
        }
        GetPassTokenResponse passTokenResponse = new PassTaskServer(context).getPassToken(PhoneDeviceUtil.getSerialNumber());
        LogC.i("BackupRecoveryUtil", "registPassListener : response returnCode : " + passTokenResponse.getReturnCode(), false);
        if (passTokenResponse.getReturnCode() == 0) {
            registerWalletMonitor(passDataInfo, passTokenResponse.getPushToken(), context);
        }
    }

    /**
     * Queries all trusteeship entries. A null response or a non-zero return code is reported as
     * true, the same as finding a valid entry of the given type. The result is false only when the
     * query succeeds and no valid entry of that type exists.
     */
    public static boolean isServerExitWhiteCard(Context context, String passTypeIdentifier) {
        QueryPassTrusteeshipResponse response = new PassTaskServer(context).queryPassTrusteeship(null, "all");
        if (response == null) {
            return true;
        }
        if (response.getReturnCode() != 0) {
            return true;
        }
        for (PassTrusteeshipInfo trusteeshipInfo : PassUtil.convertAll(response.getPassTrusteeshipInfos(), PassTrusteeshipInfo.class)) {
            if ((!isInvalidTrusteeship(trusteeshipInfo)) && (trusteeshipInfo.getPassTypeIdentifier().equals(passTypeIdentifier))) {
                return true;
            }
        }
        return false;
    }

    /**
     * An entry counts as invalid when any one of URL, type id, serial number or authorization
     * token is empty. Callers skip such entries before matching.
     */
    public static boolean isInvalidTrusteeship(PassTrusteeshipInfo trusteeshipInfo) {
        return (TextUtils.isEmpty(trusteeshipInfo.getWebServiceURL())) || (TextUtils.isEmpty(trusteeshipInfo.getPassTypeIdentifier())) || (TextUtils.isEmpty(trusteeshipInfo.getSerialNumber())) || (TextUtils.isEmpty(trusteeshipInfo.getAuthorizationToken()));
    }

    /**
     * True only for the organization, household, device and membership groups, and only when at
     * least one local pass of the type survives getLocalPassDatas filtering. For household and
     * device, expanded passes do not count.
     */
    public static boolean isLocalHasWhteCard(Context context, String passTypeIdentifier) {
        String passGroup = getPassGroup(passTypeIdentifier, context);
        return (("key_organization".equals(passGroup)) || ("key_household".equals(passGroup)) || ("key_device".equals(passGroup)) || ("card_membership".equals(passGroup)))
                && (getLocalPassDatas(passTypeIdentifier, passGroup).size() > 0);
    }

    /**
     * Returns true when there is nothing to delete: no stored pass data, data that parses to null,
     * or no active server entry for it. Status "2" calls deleteLocalTrusteeshipPass without a
     * status, and any other status calls deleteTrusteeshipPass with that status. Return codes 0
     * and 5 both count as success; any other code gives false.
     */
    public static boolean deleteTrusteeshipSuccess(Context context, String passTypeIdentifier, String passId, String status) {
        String passData = new IPassManagerImpl().getPassData(passTypeIdentifier, passId).getPassData();
        if (TextUtils.isEmpty(passData)) {
            return true;
        }
        PassDataInfo passDataInfo = new Gson().fromJson(passData, PassDataInfo.class);
        if ((passDataInfo == null) || (!isServerExistTrusteeship(context, passDataInfo))) {
            return true;
        }
        PassResponseInfo responseInfo;
        if (TextUtils.equals(status, "2")) {
            responseInfo = new DeleteTrusteeshipPassManager().deleteLocalTrusteeshipPass(context, passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber());
        } else {
            responseInfo = new DeleteTrusteeshipPassManager().deleteTrusteeshipPass(context, passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), status);
        }
        LogC.i("BackupRecoveryUtil", "DeletePass DeleteTrusteeshipPass resultcode is:" + responseInfo.getPassReturnCode(), false);
        if ((responseInfo.getPassReturnCode() != 0) && (responseInfo.getPassReturnCode() != 5)) {
            return false;
        }
        return true;
    }

    /**
     * A match needs a valid entry with the same type id, the same non-empty serial number and
     * status "0". A failed query or an empty list gives false, which makes
     * deleteTrusteeshipSuccess treat the pass as already gone.
     */
    public static boolean isServerExistTrusteeship(Context context, PassDataInfo passDataInfo) {
        QueryPassTrusteeshipResponse response = new PassTaskServer(context).queryPassTrusteeship(null, "all");
        if ((response == null) || (response.getReturnCode() != 0)) {
            LogC.i("BackupRecoveryUtil", "queryTrusteeshipPass failed", false);
            return false;
        }
        List<PassTrusteeshipInfo> serverList = PassUtil.convertAll(response.getPassTrusteeshipInfos(), PassTrusteeshipInfo.class);
        if ((serverList == null) || (serverList.size() == 0)) {
            LogC.i("BackupRecoveryUtil", "queryTrusteeshipPass passServerList is null", false);
            return false;
        }
        for (PassTrusteeshipInfo trusteeshipInfo : serverList) {
            if (!isInvalidTrusteeship(trusteeshipInfo)) {
                String serialNumber = passDataInfo.getSerialNumber();
                if ((passDataInfo.getPassTypeIdentifier().equals(trusteeshipInfo.getPassTypeIdentifier())) && (!TextUtils.isEmpty(serialNumber)) && (serialNumber.equals(trusteeshipInfo.getSerialNumber())) && (trusteeshipInfo.getStatus().equals("0"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each input is checked in turn, and any failure only logs and returns. operateType 0 builds,
     * encrypts and uploads a relationship record for the card found by AID. operateType 1 deletes
     * the server record, but only after confirming that it exists.
     */
    public static void operateAidPassRelationship(Context context, String aid, int operateType) {
        if (context == null) {
            LogC.i("BackupRecoveryUtil", "operateAidPassRelationship, null == context.", false);
            return;
        }
        if (TextUtils.isEmpty(aid)) {
            LogC.i("BackupRecoveryUtil", "operateAidPassRelationship, aid is empty.", false);
            return;
        }
        if ((operateType != 0) && (operateType != 1)) {
            LogC.i("BackupRecoveryUtil", "operateAidPassRelationship, status is invalid.", false);
            return;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(aid);
        if (taCardInfo == null) {
            LogC.i("BackupRecoveryUtil", "operateAidPassRelationship, null == taCardInfo.", false);
            return;
        }
        String passTypeId = taCardInfo.getPassTypeId();
        String productId = taCardInfo.getProductId();
        if (TextUtils.isEmpty(passTypeId)) {
            LogC.i("BackupRecoveryUtil", "operateAidPassRelationship, passTypeId is empty.", false);
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            LogC.i("BackupRecoveryUtil", "operateAidPassRelationship, passId is empty.", false);
            return;
        }
        PassDataInfo passDataInfo = WhiteCardUtils.getPassData(passTypeId, productId);
        if (passDataInfo == null) {
            LogC.i("BackupRecoveryUtil", "operateAidPassRelationship, null == passDataInfo.", false);
            return;
        }
        // The device serial number is part of the record key, so records for the same AID on
        // different devices get different keys.
        String deviceSerialNumber = PhoneDeviceUtil.getSerialNumber();
        if (TextUtils.isEmpty(deviceSerialNumber)) {
            LogC.i("BackupRecoveryUtil", "operateAidPassRelationship, sn is empty.", false);
            return;
        }
        if (operateType == 0) {
            // The record carries format version 1 and stores taCardInfo.getFpanDigest() in the
            // UidAtqaCopyCardType field. Together with the pass type, serial, token and pass id,
            // it is serialized to JSON and encrypted with encryptString before upload.
            AidPassRelationship relationship = new AidPassRelationship();
            relationship.setCardFormatVersion(1);
            relationship.setCardUidAtqaCopyCardType(taCardInfo.getFpanDigest());
            relationship.setCardPassTypeIdentifier(passTypeId);
            relationship.setCardSerialNumber(passDataInfo.getSerialNumber());
            relationship.setCardAuthorizationToken(passDataInfo.getAuthorizationToken());
            relationship.setCardPassId(productId);
            String encryptedInfo = encryptString(PassUtil.encodeToJson(relationship));
            // encryptString returns null when the backup flag is unavailable, and the upload is
            // then skipped.
            if (TextUtils.isEmpty(encryptedInfo)) {
                LogC.i("BackupRecoveryUtil", "operateAidPassRelationship, encryptString fail, encryptextInfo is empty.", false);
                return;
            }
            // The serial number sent is the AID joined to the device serial with "|". For example,
            // AID "A000" on device "SN01" gives "A000|SN01". The delete branch builds the same
            // key, so the two must stay identical.
            PassResponseInfo loadResponse = new LoadTrusteeshipPassManager().loadAidPassRelationship(context, deviceSerialNumber, "hwpass.aid.pass.relationship", aid + "|" + deviceSerialNumber, productId, encryptedInfo);
            LogC.i("BackupRecoveryUtil", "operateAidPassRelationship, loadAidPassRelationship, returnCode = " + loadResponse.getPassReturnCode(), false);
            return;
        }
        if (isServerExistAidPassRelationship(context, "hwpass.aid.pass.relationship", aid + "|" + deviceSerialNumber)) {
            PassResponseInfo deleteResponse = new DeleteTrusteeshipPassManager().deleteAidPassRelationship(context, deviceSerialNumber, "hwpass.aid.pass.relationship", aid + "|" + deviceSerialNumber);
            LogC.i("BackupRecoveryUtil", "operateAidPassRelationship, deleteAidPassRelationship, returnCode = " + deleteResponse.getPassReturnCode(), false);
            return;
        }
        LogC.i("BackupRecoveryUtil", "operateAidPassRelationship, isServerExistAidPassRelationship false, no need delete.", false);
    }

    /**
     * Queries only entries of the given type with the "customer-card" argument, then looks for a
     * valid entry whose type and serial match exactly. Any empty argument or failed query gives
     * false, so operateAidPassRelationship skips the delete.
     */
    public static boolean isServerExistAidPassRelationship(Context context, String passTypeIdentifier, String serialNumber) {
        if (context == null) {
            LogC.i("BackupRecoveryUtil", "isServerExistAidPassRelationship, null == context.", false);
            return false;
        }
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.i("BackupRecoveryUtil", "isServerExistAidPassRelationship, passTypeIdentifier is empty.", false);
            return false;
        }
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.i("BackupRecoveryUtil", "isServerExistAidPassRelationship, serialNumber is empty.", false);
            return false;
        }
        QueryPassTrusteeshipResponse response = new PassTaskServer(context).queryPassTrusteeship(passTypeIdentifier, "customer-card");
        if ((response == null) || (response.getReturnCode() != 0)) {
            LogC.i("BackupRecoveryUtil", "isServerExistAidPassRelationship, null == response or returnCode is not 0.", false);
            return false;
        }
        List<PassTrusteeshipInfo> serverList = PassUtil.convertAll(response.getPassTrusteeshipInfos(), PassTrusteeshipInfo.class);
        if ((serverList == null) || (serverList.size() == 0)) {
            LogC.i("BackupRecoveryUtil", "isServerExistAidPassRelationship, null == passTrusteeshipInfoServerList or passTrusteeshipInfoServerList is empty.", false);
            return false;
        }
        for (PassTrusteeshipInfo trusteeshipInfo : serverList) {
            if ((!isInvalidTrusteeship(trusteeshipInfo)) && (TextUtils.equals(passTypeIdentifier, trusteeshipInfo.getPassTypeIdentifier())) && (TextUtils.equals(serialNumber, trusteeshipInfo.getSerialNumber()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Filters exactly like splitTrustPassByGroup, without the service-card control check of
     * acSplitTrustPassByGroup. passGroup must not be null.
     */
    public static List<PassTrusteeshipInfo> acSilverSplitTrustPassByGroup(List<PassTrusteeshipInfo> trusteeshipList, String passGroup, Context context) {
        ArrayList<PassTrusteeshipInfo> resultList = new ArrayList<>();
        if ((trusteeshipList == null) || (trusteeshipList.size() == 0)) {
            LogC.i("BackupRecoveryUtil", "acSplitTrustPassByGroup passServerList is null", false);
            return resultList;
        }
        for (PassTrusteeshipInfo trusteeshipInfo : trusteeshipList) {
            if (passGroup.equals(getPassGroup(trusteeshipInfo.getPassTypeIdentifier(), context))) {
                resultList.add(trusteeshipInfo);
            }
        }
        return resultList;
    }
}
