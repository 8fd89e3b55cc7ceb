/*
 * Helpers for cloud backup and recovery of wallet passes. They decide whether a pass group may be
 * backed up, using remote dictionary entries (a whitelist, a do-not-register blacklist, minimum
 * versions and a register URL) and device checks. They upload encrypted pass data and AID
 * relationships as trusteeship records, download those records back into passes, and remove server
 * records and local cards when passes go away. The dictionary entries are cached in
 * UserCenterPreferences and fetched again when empty or more than a day old. Static state links
 * separate calls: sameDeviceTrusteeships is filled by currentPassIdExistTrusteeshipInServer and
 * then used by deleteOtherDeviceTrusteeship, multiCondition gathers backup signals before the
 * access-card finish flow runs, and the isBackGround preference carries a pending dialog from
 * dealWhetherCloudCards to showBackUpDialogIfNeeded.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardReportBean;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.crossdevice.entity.AidPassRelationship;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DownLoadPassResponse;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.BackupExtInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.business.accesscard.utils.OpenCardSpaceUtils;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.entity.LocalTaskInfo;
import com.huawei.wallet.passcommon.business.interaction.server.request.CreateLocalTaskRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.QueryLocalTaskRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.SetLocalTaskRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.QueryLocalTaskResponse;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.passcommon.util.PassCommonUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupRecoveryUtil {
    /**
     * Pass type of the records that tie a card AID to a pass. isBackUpSupported accepts it before
     * any group lookup, and filterAidPassRelationships, getAidPrefix and
     * operateAidPassRelationship select records by it.
     */
    public static final String AID_PASS_RELATIONSHIP_TYPE = "hwpass.aid.pass.relationship";

    /**
     * The only two status values operateAidPassRelationship acts on: OPERATE_ADD uploads a
     * relationship and OPERATE_DELETE removes it; any other value makes it return without a
     * request.
     */
    public static final int OPERATE_ADD = 0;

    public static final int OPERATE_DELETE = 1;

    /**
     * Reason code "2": needBackUp refuses a backup for it and deletePassAndTrusteeship deletes
     * only this device's record. The same string is a trusteeship status that
     * currentPassIdExistTrusteeshipInServer counts together with "0".
     */
    public static final String DELETE_TYPE_TWO = "2";

    public static final String TAG = "BackupRecoveryUtil";

    /**
     * Trusteeship status "0". updateAccessCardClaimed only refreshes the claimed flag of records
     * in this status.
     */
    public static final String STATUS_ZERO_VALUE = "0";

    /**
     * Key read from the decrypted relationship JSON in deleteLocalCardByTrusteeship; it must equal
     * the trusteeship serial number before a local card is removed.
     */
    public static final String CARD_SERIAL_NUMBER_KEY = "cardSerialNumber";

    /**
     * Dictionary under which all four remote items below are queried by queryDicAndCache.
     */
    public static final String BACKUP_DIC_NAME = "walletPass_BackupRecovery";

    /**
     * Item name of the register service URL; queryDicAndCache also uses it as the preference key,
     * so the fetched value is cached under this same string.
     */
    public static final String WALLET_REGISTER_URL_ITEM = "walletRegisterUrl";

    /**
     * Item name, and preference key, of the backup whitelist: a JSON object that maps pass group
     * to a number.
     */
    public static final String WHITE_LIST_ITEM = "walletbackupRecoveryWhiteList";

    /**
     * Item name, and preference key, of the JSON object that lists pass groups which must not be
     * registered for server monitoring when their value is 1.
     */
    public static final String NOT_REGISTER_BLACK_LIST_ITEM = "walletNotRegisterPassListenerBlackList";

    /**
     * Item name, and preference key, of the JSON object that maps pass group to the minimum app
     * version code as a string.
     */
    public static final String SUPPORT_VERSION_LIST_ITEM = "walletbackupRecoverySupportVersionList";

    public static final String KEY_ORGANIZATION = "key_organization";

    /**
     * Preference key holding the time in milliseconds of the last successful whitelist fetch; it
     * reads as 0 when never stored, which always looks older than a day.
     */
    public static final String QUERY_WHITE_LIST_TIME_KEY = "query_backup_recovery_whitelist_time";

    public static final String QUERY_BLACK_LIST_TIME_KEY = "query_not_register_pass_listener_time";

    public static final String QUERY_SUPPORT_VERSION_TIME_KEY = "query_backup_recovery_support_version_time";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. A cached dictionary list whose fetch time is further
     * than this from now is fetched again.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public static final int RESULT_ZERO = 0;

    /**
     * Whitelist value that inWalletRegisterWhiteList requires, and the blacklist value that makes
     * isNeedFilterRegisterWalletPass return true.
     */
    public static final int RESULT_ONE = 1;

    /**
     * Used as the group id for the space check of ordinary access cards and as a case label in
     * buildBackupInfo.
     */
    public static final String MJK_CARD_TYPE = "t_huawei_mjk";

    public static final String MJK_M1_CARD_TYPE = "t_huawei_mjk_m1";

    public static final String MJK_BLANK_CARD_TYPE = "t_huawei_mjk_blank";

    public static final int MAX_RETRY_COUNT = 4;

    /**
     * Created lazily under LOCK by initMultiCondition; signalMultiCondition creates it first if it
     * is still null.
     */
    public static MultiCondition multiCondition;

    /**
     * Trusteeship state written by changeTrusteeshipStatusNormal; inWhiteListWithFlag also accepts
     * it as a whitelist value.
     */
    public static final int STATE_ONE = 1;

    /**
     * Recover status given to claimed records in downloadPassData, status written to finished
     * local tasks, and the second accepted whitelist value.
     */
    public static final int STATE_TWO = 2;

    /**
     * Zero-length array used only as the monitor that stops two threads from each creating a
     * MultiCondition.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Shared and unsynchronized. currentPassIdExistTrusteeshipInServer clears and fills it, and
     * deleteOtherDeviceTrusteeship removes from it and reads it. deletePassAndTrusteeship relies
     * on the two calls running in that order for the same pass.
     */
    public static List<PassTrusteeshipInfo> sameDeviceTrusteeships = new ArrayList<>();

    /**
     * Set to true only after the access-card finish flow has run in onBackUpAllFinished;
     * isBackUpFinished reads it.
     */
    public static boolean backUpFinished;

    /**
     * Checks run in a fixed order: an empty type fails, the AID relationship type passes without a
     * lookup, user data and car keys fail, and any other type needs its group to be a key of the
     * whitelist. Example: a type whose group is "key_device" passes when the whitelist JSON has a
     * "key_device" entry, whatever its value.
     */
    public static boolean isBackUpSupported(Context context, String passTypeIdentifier) {
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            return false;
        }
        if (TextUtils.equals(passTypeIdentifier, AID_PASS_RELATIONSHIP_TYPE)) {
            return true;
        }
        if (TextUtils.equals(passTypeIdentifier, "hwpass.type.userdata")) {
            return false;
        }
        if (BydCarKeyUtils.isBydCarKey(passTypeIdentifier)) {
            return false;
        }
        // An unknown type yields "", for which isControlPass returns false.
        String passGroup = getPassTypeGroupById(passTypeIdentifier, context);
        return isControlPass(context, passGroup);
    }

    /**
     * 过滤出aid类型到透传数据
     *
     * @param passServerList 全量透传到数据
     * @return 过滤结果
     */
    public static List<PassTrusteeshipInfo> filterAidPassRelationships(List<PassTrusteeshipInfo> passServerList) {
        // Returns a new list and leaves the input as it is; null entries and records of any other
        // type are dropped. A null or empty input gives an empty list.
        List<PassTrusteeshipInfo> acPassTrustServerList = new ArrayList<>();
        if (passServerList == null || passServerList.size() == 0) {
            LogC.info(TAG, "acSplitTrustPassByGroup passServerList is null", false);
            return acPassTrustServerList;
        }

        for (PassTrusteeshipInfo model : passServerList) {
            if (model == null) {
                continue;
            }
            if (!TextUtils.equals(AID_PASS_RELATIONSHIP_TYPE, model.getPassTypeIdentifier())) {
                continue;
            }
            acPassTrustServerList.add(model);
        }
        return acPassTrustServerList;
    }

    /**
     * splitTrustPassByGroup
     *
     * @param passServerList passServerList
     * @param passGroup passGroup
     * @param context context
     * @return List<PassTrusteeshipInfo>
     */
    public static List<PassTrusteeshipInfo> splitTrustPassByGroup(List<PassTrusteeshipInfo> passServerList, String passGroup, Context context) {
        // Keeps the records whose pass type maps to passGroup in the local type table; each record
        // costs one lookup. passGroup must not be null because equals is called on it, and a
        // record of an unknown type has group "", so it never matches a non-empty group.
        List<PassTrusteeshipInfo> acPassTrustServerList = new ArrayList<PassTrusteeshipInfo>();
        if (passServerList == null || passServerList.size() == 0) {
            LogC.info(TAG, "acSplitTrustPassByGroup passServerList is null", false);
            return acPassTrustServerList;
        }

        for (PassTrusteeshipInfo model : passServerList) {
            String passTypeIdentifier = model.getPassTypeIdentifier();
            String group = getPassTypeGroupById(passTypeIdentifier, context);

            if (passGroup.equals(group)) {
                acPassTrustServerList.add(model);
            }
        }
        return acPassTrustServerList;
    }

    /**
     * Returns the raw minimum-version string for keyGroup, or null when the list is empty, is not
     * valid JSON, or lacks the key, since getString throws JSONException for a missing key.
     */
    public static String getSupportVersion(Context context, String keyGroup) {
        String list = getSupportVersionList(context);
        LogC.info(TAG, "isSupportVersion : supportVersionList : " + list, false);
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(list);
            return json.getString(keyGroup);
        } catch (JSONException exception) {
            LogC.info(TAG, "isSupportVersion JSONException", false);
        }
        return null;
    }

    /**
     * Same as isSupportVersion with the SDK version gate switched on.
     */
    public static boolean isSupportCurrentVersion(String passGroup, Context context) {
        return isSupportVersion(passGroup, context, true);
    }

    /**
     * Two gates, both required. The first applies only when isPassAvailable is true and the open
     * SDK is supported; the second compares this app's version code with the group's minimum from
     * the dictionary.
     */
    public static boolean isSupportVersion(String passGroup, Context context, boolean isPassAvailable) {
        if (isPassAvailable && CommonUtil.isSupportOpenScSdk()) {
            IPassManagerImpl iPassManager = new IPassManagerImpl();
            // A result of 0 means the SDK accepts backup and recovery; any other value fails
            // before the version list is read.
            int isSupport = iPassManager.passGroupSupportVersion(context, "BackupRecovery");
            LogC.info(TAG, "isSupportVersion : isSupport is " + isSupport, false);
            if (isSupport != 0) {
                return false;
            }
        }
        String list = getSupportVersionList(context);
        LogC.info(TAG, "isSupportVersion : supportVersionList : " + list, false);
        // No cached or fetched list means no group is supported.
        if (TextUtils.isEmpty(list)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(list);
            // A group missing from the list throws JSONException and ends in false.
            String sl = json.getString(passGroup);
            int versionCode = PackageUtil.getVersionCode(context);
            LogC.info(TAG, "isSupportVersion versionCode : " + versionCode, false);
            // Example: list {"key_device":"120"} and version code 130 gives 130 >= 120, so true;
            // code 110 gives false. A value that is not a number makes parseInt throw
            // NumberFormatException, which leaves the method because only JSONException is caught.
            int l = Integer.parseInt(sl);
            if (versionCode >= l) {
                return true;
            }
        } catch (JSONException exception) {
            LogC.info(TAG, "isSupportVersion JSONException", false);
        }
        return false;
    }

    /**
     * Cached dictionary read: the stored list is used while non-empty and fetched less than a day
     * ago; otherwise the result of a new query is returned, which is null when the query fails.
     */
    public static String getSupportVersionList(Context context) {
        String supportVersionString = UserCenterPreferences.getInstance(context).getString(SUPPORT_VERSION_LIST_ITEM, "");
        long time = UserCenterPreferences.getInstance(context).getLong(QUERY_SUPPORT_VERSION_TIME_KEY, 0L);
        // The absolute value makes a stored time in the future count as age too; a time stored two
        // days ahead of the clock gives a gap of two days and causes a new fetch.
        long value = Math.abs(System.currentTimeMillis() - time);
        if (TextUtils.isEmpty(supportVersionString) || (value > ONE_DAY_MILLIS)) {
            supportVersionString = queryDicAndCache(BACKUP_DIC_NAME, SUPPORT_VERSION_LIST_ITEM, context, true,
                    QUERY_SUPPORT_VERSION_TIME_KEY);
        }
        return supportVersionString;
    }

    /**
     * 本地业务开通的时候，需要判断业务是否处于一键恢复控制名单
     *
     * @param context 上下文
     * @param passGroup 卡片group
     * @return 是否处于控制名单中
     */
    public static boolean isControlPass(Context context, String passGroup) {
        // Only the presence of passGroup as a key counts. Example: {"key_device":0} makes
        // "key_device" controlled here, while inWhiteListWithFlag would reject it because it needs
        // the value 1 or 2.
        if (TextUtils.isEmpty(passGroup)) {
            return false;
        }
        String whiteList = getWhiteListJson(context);
        if (TextUtils.isEmpty(whiteList)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(whiteList);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String keyGroup = keys.next();
                if (keyGroup.equals(passGroup)) {
                    return true;
                }
            }
        } catch (JSONException exception) {
            LogC.info(TAG, "isControlPass JSONException", false);
        }
        return false;
    }

    /**
     * For each pass, reads its stored file, encrypts the parts, uploads them as a customer
     * trusteeship through LoadTrusteeshipPassManager and then registers the pass for monitoring
     * through registerPassListener. Passes are handled one after another; a null entry is skipped
     * with a warning.
     */
    public static void uploadTrusteeshipToWalletServer(List<PassDataInfo> uploadPass, Context context) {
        String userId = AccountManager.getInstance().getUserId(context);
        // One factory and its mode serve the whole list; the mode picks the pass info directory
        // and is passed to the encryption.
        PassFactoryManager mPassFactoryManager = new PassFactoryManager();
        int model = mPassFactoryManager.getMode();

        for (PassDataInfo uploadPassInfo : uploadPass) {
            if (uploadPassInfo == null) {
                LogC.warn(TAG, "uploadTrustshipToWalletServer passDataInfo == null", false);
                continue;
            }
            String passInfoPath = PassUtil.getPassInfoPath(userId, model);
            // The file name comes from the pass type and organization pass id plus the ".hwpass"
            // suffix, under the user's pass info directory.
            String fileName = PassUtil.getPassFileName(uploadPassInfo.getPassTypeIdentifier(), uploadPassInfo.getOrganizationPassId()) + ".hwpass";
            String filePath = passInfoPath + "/" + fileName;

            String backupKey = WalletTaManager.getBackupKey();
            // The pair's second element is sent twice: raw as Base64 in authToken, and hex-encoded
            // and encrypted with the pair's first element as key.
            Pair<String, byte[]> decodePassInfo = PassFileOperation.readPassFile(filePath);
            String authToken = Base64.encodeToString(decodePassInfo.second, Base64.NO_WRAP);
            byte[] encodeAuthToken = mPassFactoryManager.encryptPass(HexByteHelper.byteArrayToHex(decodePassInfo.second), model, decodePassInfo.first);
            String encodeEncodeAuthToken = Base64.encodeToString(encodeAuthToken, Base64.NO_WRAP);
            // Backup details go through buildBackupInfo twice, once encrypted with the backup key
            // and once with the pair's first element; either result can be empty when the pass
            // group is not handled.
            String encodeRecoverInfo = getEncryptedBackupInfo(backupKey, context, uploadPassInfo);
            String encodeIv = getEncryptedBackupInfo(decodePassInfo.first, context, uploadPassInfo);
            LoadTrusteeshipPassManager manager = new LoadTrusteeshipPassManager();
            // The cipher name is sent as a literal alongside the values, so the server learns
            // which transformation the uploaded data uses.
            PassResponseInfo passResponseInfo = manager.loadCustomerTrusteeshipPass(context, uploadPassInfo.getPassTypeIdentifier(),
                    uploadPassInfo.getSerialNumber(),
                    uploadPassInfo.getAuthorizationToken(), encodeRecoverInfo, encodeEncodeAuthToken, decodePassInfo.first,
                    "AES/CBC/PKCS5Padding",
                    encodeIv, authToken);
            // Monitoring is registered only when the upload response code is 0;
            // registerPassListener checks this.
            registerPassListener(passResponseInfo, uploadPassInfo, context);
        }
    }

    /**
     * Returns "" when the pass, its type or its group is missing; otherwise buildBackupInfo
     * decides the content, which can also be "" or null when encryption fails.
     */
    public static String getEncryptedBackupInfo(String backupKey, Context context, PassDataInfo uploadPassInfo) {
        if (uploadPassInfo == null || TextUtils.isEmpty(uploadPassInfo.getPassTypeIdentifier())) {
            return "";
        }
        PassTableExpandDBInfo passTableExpandDBInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(
                uploadPassInfo.getPassTypeIdentifier());
        if (passTableExpandDBInfo == null || TextUtils.isEmpty(passTableExpandDBInfo.getPassTypeGroup())) {
            return "";
        }
        return buildBackupInfo(context, uploadPassInfo, passTableExpandDBInfo.getPassTypeGroup(), backupKey);
    }

    /**
     * Marks this device's record of the pass as state 1 on the server. The local pass must exist:
     * nothing is sent when the type or serial is empty or WhiteCardUtils finds no pass data. The
     * result is only logged.
     */
    public static void changeTrusteeshipStatusNormal(Context context, String passTypeIdentifier,
            String serialNumber) {
        if (TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(serialNumber)) {
            LogC.log(TAG, "changeTrusteeshipStatusNormal params is null");
            return;
        }
        LogC.log(TAG, "changeTrusteeshipStatusNormal passTypeId = " + passTypeIdentifier);
        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passTypeIdentifier, serialNumber);
        if (passDataInfo == null) {
            LogC.log(TAG, "changeTrusteeshipStatusNormal passDataInfo is null");
            return;
        }
        // The record is identified by the device serial, the pass type and the serial number
        // stored in the local pass.
        String sn = PhoneDeviceUtil.getDeviceSn();
        PassTrusteeshipInfo trusteeshipModel = new PassTrusteeshipInfo();
        trusteeshipModel.setDeviceSn(sn);
        trusteeshipModel.setTrusteeshipState(STATE_ONE);
        trusteeshipModel.setPassTypeIdentifier(passTypeIdentifier);
        trusteeshipModel.setSerialNumber(passDataInfo.getSerialNumber());
        PassTaskServer passTaskServer = new PassTaskServer(context);
        CardServerBaseResponse response = passTaskServer.updateTrusteeshipStatus(trusteeshipModel);
        if (response == null) {
            LogC.log(TAG, "changeTrusteeshipStatusNormal response is null");
        } else {
            LogC.log(TAG, "changeTrusteeshipStatusNormal response returnCode = " + response.getReturnCode());
        }
    }

    /**
     * Sends one dictionary query and returns the first item's value, or null when the response is
     * missing, has a non-zero code or has no items. A value is cached under cacheKey only on
     * success, and the fetch time is stored under key only when isSaveTime is true.
     */
    public static String queryDicAndCache(String dicName, String cacheKey, Context context, boolean isSaveTime,
            String key) {
        WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(context,
                "VirtualCard");
        QueryDicsRequset queryDicRequest = new QueryDicsRequset();
        queryDicRequest.setDicName(dicName);
        queryDicRequest.setItemName(cacheKey);
        QueryDicsResponse queryDicResponse = wiseCloudVirtualCardServer.queryDics(queryDicRequest);
        String value = null;
        if (queryDicResponse != null && queryDicResponse.returnCode == 0) {
            List<DicItem> ditItemList = queryDicResponse.dicItems;
            if (ditItemList != null && ditItemList.size() > 0) {
                // Only the first item is read; further items in the response are ignored.
                value = queryDicResponse.dicItems.get(0).getValue();
                UserCenterPreferences.getInstance(context).putString(cacheKey, value);
                if (isSaveTime) {
                    long curTime = System.currentTimeMillis();
                    UserCenterPreferences.getInstance(context).putLong(key, curTime);
                }
            }
        }
        return value;
    }

    /**
     * Decides whether a pass should be backed up. Reason "2" refuses at once. Access-card groups
     * need a space check; several groups are never backed up; super access cards need a version
     * check and a space check; other groups are backed up except "key_ccccar".
     */
    public static boolean needBackUp(String passTypeIdentifier, String passGroup, Context context, String reasonCode) {
        if (TextUtils.equals(reasonCode, DELETE_TYPE_TWO)) {
            return false;
        }
        // Covers the exact "key_accesscard" group and any group AccessCardUtil counts as an
        // access-card group.
        if ("key_accesscard".equals(passGroup) || AccessCardUtil.isAccessCardGroup(passGroup)) {
            //判断是否是空白门禁卡
            if (TextUtils.equals(passTypeIdentifier, "hwpass.ac.blankcard")) {
                return false;
            }
            // The space check uses the ordinary access-card type as group id and operate type 13,
            // whatever the actual access group is.
            return canOpenAccessCard(MJK_CARD_TYPE, 13, context);
        } else if ("key_household".equals(passGroup)) {
            return false;
        } else if ("key_hwhousehold".equals(passGroup)) {
            return false;
        } else if ("key_device".equals(passGroup)) {
            return false;
        } else if (KEY_ORGANIZATION.equals(passGroup)) {
            return false;
        } else if ("key_parkcard".equals(passGroup)) {
            return false;
        } else if ("key_amber_house".equals(passGroup)) {
            return false;
        } else if (TextUtils.equals("super_accesscard", passGroup)) {
            if (isSuperAccessCardAllowed(context, passTypeIdentifier)) {
                // Here the group name itself is passed as the group id, unlike the access-card
                // branch above.
                return canOpenAccessCard(passGroup, 13, context);
            } else {
                return false;
            }
        } else if (TextUtils.equals(passTypeIdentifier, "hwpass.type.loyalty.hotel.m1")) {
            return false;
        } else {
            return !TextUtils.equals(passGroup, "key_ccccar");
        }
    }

    /**
     * Only the super access card type is checked. passGroupSupportVersion for the M1 access-card
     * type must return 0 or -2; any other value refuses. Every other pass type is allowed.
     */
    public static boolean isSuperAccessCardAllowed(Context context, String passTypeIdentifier) {
        if (TextUtils.equals(passTypeIdentifier, "hwpass.pass.superaccesscard")) {
            IPassManagerImpl iPassManager = new IPassManagerImpl();
            int canAddCardState = iPassManager.passGroupSupportVersion(context, MJK_M1_CARD_TYPE);
            if (canAddCardState != 0 && canAddCardState != -2) {
                LogC.info(TAG, "[SuperAccessCard] can't claim super access card.", false);
                return false;
            }
        }
        return true;
    }

    /**
     * @param passGroup 卡片分组
     * @param context 上下文
     * @return true : 是否能开卡
     */
    public static boolean canOpenByPassGroup(String passGroup, Context context) {
        // Only the exact "key_accesscard" group gets the access-card check here, not other groups
        // that AccessCardUtil counts as access groups. Household, device and organization groups
        // get the white-card check with their own group as id and operate type 14; any other group
        // can always be opened.
        if ("key_accesscard".equals(passGroup)) {
            return canOpenAccessCard(MJK_CARD_TYPE,
                    13,
                    context);
        } else if ("key_household".equals(passGroup)) {
            return canOpenWhiteCard("key_household",
                    14,
                    context);
        } else if ("key_device".equals(passGroup)) {
            return canOpenWhiteCard("key_device",
                    14,
                    context);
        } else if (KEY_ORGANIZATION.equals(passGroup)) {
            return canOpenWhiteCard(KEY_ORGANIZATION,
                    14,
                    context);
        } else {
            return true;
        }
    }

    /**
     * Decides if one more access card fits. It fails when TA card info is not loaded, when cards
     * of other users are on the device, or when five or more access cards exist. Otherwise the
     * chip kind decides between a local space check and a server query.
     */
    public static boolean canOpenAccessCard(String groupId, int operateType, Context context) {
        boolean canOpen = false;
        LogC.info(TAG, "[WhiteCard]canOpenAccessCard start", false);

        //taCardInfos init失败，无法校验卡类型限制，直接失败
        if (WalletTaManager.getInstance(context).getTaCardInfos() == null) {
            LogC.log(TAG, "taCardInfos init failed cannot open AccessCard");
            return false;
        }

        // With a null user id the other-user check is skipped, because the empty list created
        // above is kept.
        String userId = NFCAccountManager.getInstance(context).getUserId();
        List<TACardInfo> userInfo = new ArrayList<>();
        if (userId != null) {
            userInfo = WalletTaManager.getInstance(context).getCardListExceptUserid(userId);
        }
        if (userInfo != null && userInfo.size() > 0) {
            LogC.info(TAG, "[WhiteCard]getCardListExceptUserid true", false);
            return false;
        }
        List<TACardInfo> tacardInfos = WalletTaManager.getInstance(context).getAccessCardList();
        // Limit of five access cards: with 4 the check goes on, with 5 it fails.
        if (tacardInfos != null && tacardInfos.size() >= 5) {
            LogC.info(TAG, "[WhiteCard]canOpenAccessCard failed access is max num", false);
            return false;
        }

        // On the chip kind flagged by OpenCardUtil, free space is checked locally and no server
        // call is made.
        if (OpenCardUtil.isNxpChip(context)) {
            canOpen = OpenCardSpaceUtils.isNxpSpaceEnough(context, groupId, operateType);
            LogC.info(TAG, "[WhiteCard]canOpenAccessCard isNXPSpaceEnough = " + canOpen, false);
        } else {
            CanAddCardResponse response = WhiteCardUtils.queryCanAddCard(context, groupId, operateType);
            // A successful server answer allows the card only when adding is possible and no
            // warning is due; a card that only needs a warning is refused.
            if (response != null && response.getReturnCode() == 0) {
                if (!response.canAdd()) {
                    LogC.info(TAG, "[WhiteCard]canOpenCard: cannot open card", false);
                } else if (response.needWarn()) {
                    LogC.info(TAG, "[WhiteCard]canOpenCard: give a warn", false);
                } else {
                    canOpen = true;
                    LogC.info(TAG, "[WhiteCard]canOpenCard: code : " + response.getReturnCode(), false);
                }
            } else {
                // A null response or a non-zero code allows the card, so a failed server query
                // does not block it.
                canOpen = true;
                LogC.info(TAG, "[WhiteCard] canOpenCard : allow", false);
            }
        }
        return canOpen;
    }

    /**
     * Same steps as canOpenAccessCard without the limit on card count; blocking cards are those of
     * other users found by the white-card list query.
     */
    public static boolean canOpenWhiteCard(String groupId, int operateType, Context context) {
        boolean canOpen = false;
        LogC.info(TAG, "[WhiteCard]canOpenWhiteCard start", false);

        //taCardInfos init失败，无法校验卡类型限制，直接失败
        if (WalletTaManager.getInstance(context).getTaCardInfos() == null) {
            LogC.log(TAG, "taCardInfos init failed cannot open WhiteCard");
            return false;
        }

        String userId = NFCAccountManager.getInstance(context).getUserId();

        List<TACardInfo> userInfo = WalletTaManager.getInstance(context).getWhiteCardListExceptUserid(userId);
        if (userInfo != null && userInfo.size() > 0) {
            LogC.info(TAG, "[WhiteCard]getWhiteCardListExceptUserid true", false);
            return false;
        }
        if (OpenCardUtil.isNxpChip(context)) {
            canOpen = OpenCardSpaceUtils.isNxpSpaceEnough(context, groupId, operateType);
        } else {
            CanAddCardResponse response = WhiteCardUtils.queryCanAddCard(context, groupId, operateType);
            if (response != null && response.getReturnCode() == 0) {
                if (response.canAdd() && !response.needWarn()) {
                    // Allowed only when the server says the card can be added and needs no
                    // warning.
                    canOpen = true;
                }
            } else {
                canOpen = true;
            }
        }
        return canOpen;
    }

    /**
     * Downloads each record in turn on the calling thread through downloadPassData; a null or
     * empty list does nothing. Serial numbers and device values are masked before logging.
     */
    public static void downLoadPassList(List<PassTrusteeshipInfo> noDownServiceCards, Context context,
            boolean isBackup) {
        LogC.log(TAG, "downLoadPassList start");
        if (noDownServiceCards == null || noDownServiceCards.size() < 1) {
            LogC.info(TAG, "downLoadPassList,null == noDownServiceCards || noDownServiceCards.size() < 1", false);
            return;
        }

        for (PassTrusteeshipInfo passTrusteeshipInfo : noDownServiceCards) {
            LogC.log(TAG, "downLoadPassList passTrusteeshipInfo passType=" + passTrusteeshipInfo.getPassTypeIdentifier()
                    + ", device: " + PassUtil.maskString(passTrusteeshipInfo.getSerialNumber()) + ", newDevice: "
                    + PassUtil.maskString(passTrusteeshipInfo.getNewDevice()));
            downloadPassData(passTrusteeshipInfo, context, isBackup);
        }

        LogC.log(TAG, "downLoadPassList finish");
    }

    /**
     * Downloads one pass from its trusteeship record. It returns without a request when the URL or
     * auth token is empty, and results are not reported to the caller.
     */
    public static void downloadPassData(PassTrusteeshipInfo mPassTrusteeshipInfo, Context context, boolean isBackup) {
        LogC.log(TAG,
                "downloadPassData start one passType = " + mPassTrusteeshipInfo.getPassTypeIdentifier()
                        + ", isFromRecover = " + mPassTrusteeshipInfo.isFromRecover());
        DownLoadPassManager passManager = new DownLoadPassManager(context);
        String authToken = mPassTrusteeshipInfo.getAuthToken();
        String serviceUrl = mPassTrusteeshipInfo.getServiceUrl();
        // In backup mode the register URL from the dictionary replaces the URL stored in the
        // record.
        if (isBackup) {
            serviceUrl = getRegisterUrl(context);
        }
        if (TextUtils.isEmpty(serviceUrl) || TextUtils.isEmpty(authToken)) {
            LogC.info(TAG, "downloadPassData url is null", false);
            return;
        }
        // Claimed records are downloaded with recover status 2 and all others with 0.
        passManager.setRecoverStatus(mPassTrusteeshipInfo.isClaimed() ? STATE_TWO : 0);
        passManager.setFromRecovery(mPassTrusteeshipInfo.isFromRecover());
        passManager.downLoadPassDataWithStatus("", "", serviceUrl, mPassTrusteeshipInfo.getPassTypeIdentifier(),
                mPassTrusteeshipInfo.getSerialNumber(), authToken, mPassTrusteeshipInfo.getStatus());
    }

    /**
     * Same request as downloadPassData, but the downloader's result code is returned. When the URL
     * or token is empty, 9 is returned and nothing is sent.
     */
    public static int downloadPassDataWithResult(PassTrusteeshipInfo mPassTrusteeshipInfo, Context context, boolean isBackup) {
        LogC.log(TAG, "downloadPassData start one passType = " + mPassTrusteeshipInfo.getPassTypeIdentifier());
        DownLoadPassManager passManager = new DownLoadPassManager(context);
        String authToken = mPassTrusteeshipInfo.getAuthToken();
        String serviceUrl = mPassTrusteeshipInfo.getServiceUrl();
        if (isBackup) {
            serviceUrl = getRegisterUrl(context);
        }
        if (!TextUtils.isEmpty(serviceUrl) && !TextUtils.isEmpty(authToken)) {
            DownLoadPassResponse downLoadPassResponse = passManager.downLoadPassDataReturnResponse("", "", serviceUrl, mPassTrusteeshipInfo.getPassTypeIdentifier(),
                    mPassTrusteeshipInfo.getSerialNumber(), authToken, true, mPassTrusteeshipInfo.getStatus(), "");
            return downLoadPassResponse.getResultCode();
        } else {
            LogC.log(TAG, "downloadPassData url is null");
            return 9;
        }
    }

    /**
     * The URL is fetched only while nothing is cached, and no fetch time is stored, so a cached
     * URL is never fetched again here. A failed fetch returns null.
     */
    public static String getRegisterUrl(Context context) {
        String url = UserCenterPreferences.getInstance(context).getString(WALLET_REGISTER_URL_ITEM, "");
        if (TextUtils.isEmpty(url)) {
            url = queryDicAndCache(BACKUP_DIC_NAME, WALLET_REGISTER_URL_ITEM, context, false, null);
        }
        return url;
    }

    /**
     * Reads the group from the local pass type table; returns "" rather than null when the type is
     * unknown or has no group, so callers can compare with equals.
     */
    public static String getPassTypeGroupById(String passTypeIdentifier, Context context) {
        PassTableExpandDBInfo passTableExpandDBInfo = new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeIdentifier);
        if (passTableExpandDBInfo != null && !TextUtils.isEmpty(passTableExpandDBInfo.getPassTypeGroup())) {
            return passTableExpandDBInfo.getPassTypeGroup();
        }
        return "";
    }

    /**
     * Returns the parsed pass only when its serial number equals the requested one, otherwise
     * null. queryPassData must return an object because its data is read without a null check.
     */
    public static PassDataInfo queryLocalPassDataInfo(String passTypeIdentifier, String serialNumber) {
        IPassData passData = new IPassManagerImpl().queryPassData(passTypeIdentifier, serialNumber);
        if (!TextUtils.isEmpty(passData.getPassData())) {
            PassDataInfo passDataInfo = PassUtil.fromJson(passData.getPassData(), PassDataInfo.class);
            if (passDataInfo != null && passDataInfo.getSerialNumber() != null
                    && passDataInfo.getSerialNumber().equals(serialNumber)) {
                return passDataInfo;
            }
        }
        return null;
    }

    /**
     * Lists local passes of one type. For household and device groups white-card passes are left
     * out; for every other group all passes count.
     */
    public static List<PassDataInfo> queryLocalPassesByType(String passTypeIdentifier, String passGroup) {
        List<IPassData> passDatas = new IPassManagerImpl().queryPassesByType(passTypeIdentifier);
        List<PassDataInfo> passDataInfos = new ArrayList<>();
        for (IPassData passData : passDatas) {
            // 家居卡和设备卡不计入已开通的白卡
            if (!"key_household".equals(passGroup) && !"key_device".equals(passGroup)
                    || !WhiteCardUtils.isWhiteCardPass(passData)) {
                PassDataInfo passDataInfo = PassUtil.fromJson(passData.getPassData(), PassDataInfo.class);
                if (passDataInfo != null) {
                    passDataInfos.add(passDataInfo);
                }
            }
        }
        return passDataInfos;
    }

    /**
     * Lists local passes of one group with the same rule as queryLocalPassesByType: household and
     * device groups skip white-card passes. Data that does not parse is dropped.
     */
    public static List<PassDataInfo> queryLocalPassesByGroup(String passGroup, Context context) {
        List<IPassData> passDatas = new PassDataQueryManager(context).queryPassData(passGroup);
        List<PassDataInfo> passDataInfos = new ArrayList<>();
        for (IPassData passData : passDatas) {
            PassDataInfo passDataInfo = PassUtil.fromJson(passData.getPassData(), PassDataInfo.class);
            if (passDataInfo != null && (!TextUtils.equals(passGroup, "key_household")
                    && !TextUtils.equals(passGroup, "key_device") || !WhiteCardUtils.isWhiteCardPass(passData))) {
                passDataInfos.add(passDataInfo);
            }
        }
        return passDataInfos;
    }

    /**
     * The id under which backup and recovery know a white card's TA record: main-sub passes (BYD,
     * standard and CCC keys) share their main pass id, every other pass keeps its own id.
     * deleteLocalCardByTrusteeship reads the record back through getMainSubPassId.
     */
    public static String getBackupRecoverType(String passTypeIdentifier, String passId) {
        return getMainSubPassId(passTypeIdentifier, passId);
    }

    /**
     * 主子卡返回主卡的ID，其他卡返回原ID
     *
     * @param passTypeIdentifier 卡类型
     * @param passId 卡ID
     * @return 卡ID
     */
    public static String getMainSubPassId(String passTypeIdentifier, String passId) {
        // An empty type returns passId unchanged.
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            return passId;
        }
        if (BydCarKeyUtils.isBydCarKey(passTypeIdentifier) || StandardCardOperator.isStandardCard(passTypeIdentifier)
                || CCCDigitalKeyUtil.isCccDigitalKey(passTypeIdentifier)) {
            LogC.info(TAG, "this is main-sub pass", false);
            // Example: type "t.key" gives "t.key.main.id", so every pass of that main-sub type
            // shares one id and the given passId is discarded.
            passId = passTypeIdentifier + ".main.id";
        }
        return passId;
    }

    /**
     * 只保留序列号的前两段
     *
     * @param serialNumber 序列号
     * @return 前两段，不足两段时返回原值
     */
    public static String getAidSerialKey(String serialNumber) {
        // The bar is escaped because split takes a regex and an unescaped "|" would split between
        // every character. Example: "A1|S9|u7" gives "A1|S9"; "A1" has one part and is returned as
        // it is.
        String[] parts = serialNumber.split("\\|");
        return parts.length >= 2 ? parts[0] + "|" + parts[1] : serialNumber;
    }

    /**
     * Returns a new list of the TA cards whose pass type equals the given one; null cards are
     * skipped and an empty or null input gives an empty list.
     */
    public static List<TACardInfo> filterTaCardsByPassType(List<TACardInfo> taCardInfos, String passTypeIdentifier) {
        List<TACardInfo> sameTypeCards = new ArrayList<>();
        if (ListUtils.isEmpty(taCardInfos)) {
            return sameTypeCards;
        }
        for (TACardInfo taCardInfo : taCardInfos) {
            if (taCardInfo == null || !TextUtils.equals(taCardInfo.getPassTypeId(), passTypeIdentifier)) {
                continue;
            }
            sameTypeCards.add(taCardInfo);
        }
        return sameTypeCards;
    }

    /**
     * Only the three access-card types can be claimed; other types return false. Claimed means a
     * TA card record exists for the local pass id; a missing local pass returns false.
     */
    public static boolean isAccessCardClaimed(String passTypeIdentifier, String serialNumber) {
        if (!TextUtils.equals(passTypeIdentifier, "hwpass.pass.superaccesscard")
                && !TextUtils.equals(passTypeIdentifier, "hwpass.ac.common")
                && !TextUtils.equals(passTypeIdentifier, "hwpass.ac.blankcard")) {
            return false;
        }
        IPassData passData = new IPassManagerImpl().queryPassData(passTypeIdentifier, serialNumber);
        if (passData == null || TextUtils.isEmpty(passData.getPassId())) {
            LogC.info(TAG, "[AccessCard] isAccessCardClaimed: local pass is not exist", false);
            return false;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(BaseCommonContext.getInstance().getContext())
                .getCardByPassId(passData.getPassId());
        LogC.info(TAG, "[AccessCard] isAccessCardClaimed: " + passTypeIdentifier + " is claimed = "
                + (taCardInfo != null), false);
        return taCardInfo != null;
    }

    /**
     * True when at least one push belongs to the exact "key_accesscard" group; each push costs one
     * type lookup.
     */
    public static boolean hasAccessCardPush(List<PassPushInfo> passPushInfos, Context context) {
        List<PassPushInfo> accessCardPushes = new ArrayList<>();
        for (PassPushInfo passPushInfo : passPushInfos) {
            if ("key_accesscard".equals(getPassTypeGroupById(passPushInfo.getPassTypeIdentifier(), context))) {
                accessCardPushes.add(passPushInfo);
            }
        }
        return accessCardPushes.size() > 0;
    }

    /**
     * True when the account has cards outside this device. Any cached cloud card answers true at
     * once. Otherwise a card counts as local when its cplc is this device's main or assist cplc,
     * and every entry sharing a card number with a local card counts as the same card. Example:
     * A(cplc1,n1), B(cplc2,n1), C(cplc2,n2) on device cplc1 gives local {A}, same {A,B}, other 3 -
     * 2 = 1, so true.
     */
    public static boolean isHasCloudOtherCards(Context context) {
        LogC.info(TAG, "isHasCloudOtherCards begin:", false);
        List<NFCCardsInfoEntity> nfcCards = CrossDeviceUtil.queryNfcCards(context);
        List<NFCCardsInfoEntity> cloudCards = CrossDeviceUtil.getCloudCardCache();
        if (cloudCards != null && !cloudCards.isEmpty()) {
            LogC.log(TAG, "isHasCloudOtherCards have cloud cards");
            return true;
        }
        if (nfcCards == null || nfcCards.isEmpty()) {
            return false;
        }
        List<NFCCardsInfoEntity> allCards = new ArrayList<>(nfcCards);
        String cplc = ESEInfoManager.getInstance(context).queryCplc();
        // The assist cplc is only queried when the phone supports an assist secure element;
        // otherwise it stays null.
        String assistCplc = PhoneFeatureAdaptUtil.isSupportAssistSe()
                ? ESEInfoManager.getInstance(context).queryAssistCplc() : null;
        List<NFCCardsInfoEntity> currentDeviceCards = new ArrayList<>();
        // A set keeps an entry that matches several local card numbers from being counted twice.
        Set<NFCCardsInfoEntity> sameCards = new HashSet<>();
        for (NFCCardsInfoEntity entity : allCards) {
            if (entity == null || entity.getCplc() == null) {
                continue;
            }
            if (!TextUtils.equals(entity.getCplc(), cplc) && !TextUtils.equals(entity.getCplc(), assistCplc)) {
                LogC.log(TAG, "other device card num  is " + entity.getCardNumber());
                continue;
            }
            currentDeviceCards.add(entity);
            LogC.log(TAG, "current device card num is " + entity.getCardNumber());
        }
        LogC.log(TAG, "current device card size = " + currentDeviceCards.size());
        for (NFCCardsInfoEntity currentCard : currentDeviceCards) {
            String cardNumber = currentCard.getCardNumber();
            for (NFCCardsInfoEntity entity : allCards) {
                if (entity == null || !TextUtils.equals(entity.getCardNumber(), cardNumber)) {
                    continue;
                }
                sameCards.add(entity);
            }
        }
        // Entries with a null cplc are skipped when choosing local cards but stay in allCards, so
        // unless their number matches a local card they count as other cards.
        int otherCardCount = allCards.size() - sameCards.size();
        LogC.log(TAG, "all card size = " + allCards.size() + " , current device same card size = " + sameCards.size());
        if (otherCardCount > 0) {
            LogC.info(TAG, "isHasCloudOtherCards: = true", false);
            return true;
        }
        LogC.info(TAG, "isHasCloudOtherCards: = false", false);
        return false;
    }

    /**
     * Three separate checks. Some organization, household, device, membership and license types
     * count when any local pass of the type exists. The hwhousehold group counts non-white-card
     * passes found by queryKey. An amber organization type counts when a local pass of its group
     * resolves to that real type.
     */
    public static boolean isLocalHasWhiteCard(Context context, String passTypeIdentifier, String queryKey) {
        String passGroup = getPassTypeGroupById(passTypeIdentifier, context);
        if ((KEY_ORGANIZATION.equals(passGroup) || "key_household".equals(passGroup) || "key_device".equals(passGroup)
                || "card_membership".equals(passGroup) || "hwpass.organization.amber".equals(passTypeIdentifier)
                || "license_idcard".equals(passTypeIdentifier))
                && queryLocalPassesByType(passTypeIdentifier, passGroup).size() > 0) {
            return true;
        }
        if ("key_hwhousehold".equals(passGroup)) {
            List<IPassData> passDatas = new IPassManagerImpl().queryPassList(queryKey);
            List<PassDataInfo> passDataInfos = new ArrayList<>();
            for (IPassData passData : passDatas) {
                if (WhiteCardUtils.isWhiteCardPass(passData)) {
                    continue;
                }
                PassDataInfo passDataInfo = PassUtil.fromJson(passData.getPassData(), PassDataInfo.class);
                if (passDataInfo != null) {
                    passDataInfos.add(passDataInfo);
                }
            }
            if (passDataInfos.size() > 0) {
                return true;
            }
        }
        if ("hwpass.organization.amber".equals(passTypeIdentifier)) {
            for (PassDataInfo passDataInfo : queryLocalPassesByGroup(passGroup, context)) {
                String realPassTypeId = OverseaWhiteCardUtils.getRealPassTypeId(context,
                        passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
                LogC.info(TAG, "isLocalHasWhteCard : " + realPassTypeId, false);
                if ("hwpass.organization.amber".equals(realPassTypeId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes local cards whose relationship record points to a deleted trusteeship. Needs a
     * connected network, otherwise nothing happens. Only TA cards of the trusteeship's pass type
     * are checked, each matched to a relationship through its AID and this device's serial.
     */
    public static void deleteLocalCardByTrusteeship(Context context, List<PassTrusteeshipInfo> trusteeshipList,
            List<TACardInfo> taCardInfos, PassTrusteeshipInfo trusteeshipInfo) {
        if (context == null || trusteeshipInfo == null || !Util.isNetworkConnected(context)) {
            return;
        }
        List<TACardInfo> sameTypeCards = filterTaCardsByPassType(taCardInfos, trusteeshipInfo.getPassTypeIdentifier());
        if (ListUtils.isEmpty(sameTypeCards)) {
            return;
        }
        for (TACardInfo taCardInfo : sameTypeCards) {
            String sn = PhoneDeviceUtil.getDeviceSn();
            if (taCardInfo == null || TextUtils.isEmpty(sn) || TextUtils.isEmpty(taCardInfo.getAid())) {
                continue;
            }
            // Example: AID "A1" on device "S9" gives key "A1|S9", matched against the first two
            // parts of each relationship serial.
            String relationshipKey = taCardInfo.getAid() + "|" + PhoneDeviceUtil.getDeviceSn();
            PassTrusteeshipInfo relationship = null;
            for (PassTrusteeshipInfo item : trusteeshipList) {
                if (item != null && TextUtils.equals(relationshipKey, getAidSerialKey(item.getSerialNumber()))) {
                    relationship = item;
                    break;
                }
            }
            if (relationship == null) {
                continue;
            }
            String cookie = relationship.getCookie();
            if (TextUtils.isEmpty(cookie)) {
                continue;
            }
            String relationshipJson;
            // Records without their own AES key data are opened with the backup key; otherwise
            // with the record's AES key. In both cases the value is decrypted twice with the same
            // key.
            if (StringUtil.isEmpty(true, relationship.getAesKey(), relationship.getRecoverInfo())) {
                String backupKey = WalletTaManager.getBackupKey();
                relationshipJson = decryptString(decryptString(cookie, backupKey), backupKey);
            } else {
                String aesKey = relationship.getAesKey();
                relationshipJson = decryptString(decryptString(relationship.getRecoverInfo(), aesKey), aesKey);
            }
            String cardSerialNumber;
            try {
                JSONObject json = new JSONObject(relationshipJson);
                // A JSON without the serial key gives null, which never equals a non-empty
                // trusteeship serial, so the card is kept.
                cardSerialNumber = json.has(CARD_SERIAL_NUMBER_KEY) ? json.getString(CARD_SERIAL_NUMBER_KEY) : null;
            } catch (JSONException exception) {
                LogC.error(TAG, "json error");
                continue;
            }
            // Only the card whose relationship names exactly this trusteeship serial is removed.
            if (!TextUtils.equals(cardSerialNumber, trusteeshipInfo.getSerialNumber())) {
                continue;
            }
            String passId = taCardInfo.getPassId();
            String passTypeId = taCardInfo.getPassTypeId();
            String aid = taCardInfo.getAid();
            String issuerId = taCardInfo.getIssuerId();
            // Card type 13 is nullified by the access card module (its result is only logged).
            // Type 14 is deleted as a white card, using the main pass id for main-sub passes.
            // Other types are left alone.
            if (taCardInfo.getCardType() == 13) {
                PassCommonRouter.getAccessCardOperateLogicApi(context).nullifyCard(issuerId, aid, resultCode -> LogC.info(TAG, "deleteCard resultCode = " + resultCode, false));
                continue;
            }
            if (taCardInfo.getCardType() == 14) {
                String mainPassId = getMainSubPassId(passTypeId, passId);
                WhiteCardOperateLogic.getInstance(context)
                        .deleteWhiteCard(passTypeId, mainPassId, aid,
                                new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD")
                                        .deleteSource(PassCommonConstants.ReportSource.PASS_TRUSTEESHIP), null);
            }
        }
    }

    /**
     * Updates the records in place. Only status "0" records get a fresh claimed flag from
     * isAccessCardClaimed; the others keep theirs.
     */
    public static void updateAccessCardClaimed(List<PassTrusteeshipInfo> trusteeshipList) {
        for (PassTrusteeshipInfo trusteeshipInfo : trusteeshipList) {
            if (!TextUtils.equals(STATUS_ZERO_VALUE, trusteeshipInfo.getStatus())) {
                continue;
            }
            trusteeshipInfo.setClaimed(isAccessCardClaimed(trusteeshipInfo.getPassTypeIdentifier(),
                    trusteeshipInfo.getSerialNumber()));
        }
    }

    /**
     * Checks the server for records of this pass type in status "0" or "2". For organization
     * groups, every such record goes into sameDeviceTrusteeships and any one makes the answer
     * true. For other groups, the answer is true only when a record has the pass's serial number,
     * and the shared list stays empty.
     */
    public static boolean currentPassIdExistTrusteeshipInServer(Context context, PassDataInfo passDataInfo) {
        List<PassTrusteeshipInfo> passTrusteeships = queryTrusteeshipPassList();
        if (ListUtils.isEmpty(passTrusteeships)) {
            return false;
        }
        String passGroup = getPassTypeGroupById(passDataInfo.getPassTypeIdentifier(), context);
        boolean isOrganization = isOrganizationGroup(passGroup);
        // The shared list is emptied here so it only holds records from this query.
        sameDeviceTrusteeships.clear();
        String currentSerialNumber = passDataInfo.getSerialNumber();
        for (PassTrusteeshipInfo psModel : passTrusteeships) {
            if (passDataInfo.getPassTypeIdentifier().equals(psModel.getPassTypeIdentifier()) && (STATUS_ZERO_VALUE.equals(psModel.getStatus())
                    || DELETE_TYPE_TWO.equals(psModel.getStatus()))) {
                if (isOrganization) {
                    sameDeviceTrusteeships.add(psModel);
                }
                // An empty local serial never matches, so non-organization passes without a serial
                // always return false.
                if (!TextUtils.isEmpty(currentSerialNumber) && currentSerialNumber.equals(psModel.getSerialNumber())
                        && !isOrganization) {
                    return true;
                }
            }
        }
        return isOrganization && (sameDeviceTrusteeships.size() >= 1);
    }

    /**
     * Deletes a pass's server trusteeship before local deletion. Returns false only when a server
     * delete was tried and failed. A pass with no local data returns true without any request.
     */
    public static boolean deletePassAndTrusteeship(Context context, String passTypeId, String serialNumber, String reasonCode) {
        String passData = new IPassManagerImpl().findPass(passTypeId, serialNumber).getPassData();
        if (!TextUtils.isEmpty(passData)) {
            Gson gson = new Gson();
            PassDataInfo passDataInfo = gson.fromJson(passData, PassDataInfo.class);
            // This call fills sameDeviceTrusteeships, which deleteOtherDeviceTrusteeship reads
            // below, so it must stay ahead of those calls.
            boolean existTrusteeship = currentPassIdExistTrusteeshipInServer(context, passDataInfo);
            if (passDataInfo != null && existTrusteeship) {
                LogC.log(TAG, "currentPassIdExistTrusteeshipInServer is true");
                PassResponseInfo passResponseInfo;
                // Reason "2" removes this device's trusteeship record; any other reason is sent as
                // the status of a customer-card trusteeship delete.
                if (TextUtils.equals(reasonCode, DELETE_TYPE_TWO)) {
                    DeleteTrusteeshipPassManager mDeletePass = new DeleteTrusteeshipPassManager();
                    passResponseInfo = mDeletePass.deleteTrusteeshipPassByDevice(context, passDataInfo.getPassTypeIdentifier(),
                            passDataInfo.getSerialNumber());
                } else {
                    DeleteTrusteeshipPassManager mDeletePass = new DeleteTrusteeshipPassManager();
                    passResponseInfo = mDeletePass.deleteCustomerCardPass(context, passDataInfo.getPassTypeIdentifier(),
                            passDataInfo.getSerialNumber(), reasonCode);
                }
                LogC.info(TAG, "DeletePass DeleteTrusteeshipPass resultcode is:"
                        + passResponseInfo.getPassReturnCode(), false);
                // Return codes 0 and 5 both count as success; any other code stops the method with
                // false before other devices' records are touched.
                if (passResponseInfo.getPassReturnCode() != 0 && passResponseInfo.getPassReturnCode() != 5) {
                    return false;
                } else {
                    deleteOtherDeviceTrusteeship(context, passDataInfo, reasonCode);
                }
            }
            // With no server record, other devices' records are still offered for deletion;
            // deleteOtherDeviceTrusteeship acts only for reason "3".
            if (!existTrusteeship) {
                LogC.log(TAG, "currentPassIdExistTrusteeshipInServer is false");
                deleteOtherDeviceTrusteeship(context, passDataInfo, reasonCode);
            }
        }
        return true;
    }

    /**
     * Deletes, for reason "3" only, the records of this pass type that
     * currentPassIdExistTrusteeshipInServer collected, except the one with this pass's serial.
     * Each delete result is only logged.
     */
    public static void deleteOtherDeviceTrusteeship(Context context, PassDataInfo passDataInfo, String reasonCode) {
        if (context == null) {
            return;
        }
        //账户删除
        if (!TextUtils.equals(reasonCode, "3")) {
            LogC.log(TAG, "deleteOtherDeviceTrusteeship status is not account delete");
            return;
        }
        if (ListUtils.isEmpty(sameDeviceTrusteeships)) {
            LogC.log(TAG, "deleteOtherDeviceTrusteeship same size is empty at start");
            return;
        }
        PassTrusteeshipInfo currentDevice = null;
        // When several records share the pass's serial the last one found is removed. With a null
        // passDataInfo nothing is removed and every collected record gets deleted.
        for (PassTrusteeshipInfo trusteeship : sameDeviceTrusteeships) {
            if (passDataInfo == null) {
                continue;
            }
            if (TextUtils.equals(passDataInfo.getSerialNumber(), trusteeship.getSerialNumber())) {
                currentDevice = trusteeship;
            }
        }
        if (currentDevice != null) {
            // The shared list itself is changed, so a later call without a new query sees it
            // without this record.
            sameDeviceTrusteeships.remove(currentDevice);
        }
        if (ListUtils.isEmpty(sameDeviceTrusteeships)) {
            LogC.log(TAG, "deleteOtherDeviceTrusteeship same size is empty at end");
            return;
        }
        LogC.log(TAG, "deleteOtherDeviceTrusteeship same size " + sameDeviceTrusteeships.size());
        // One delete request per remaining record, using the same reason code as status.
        for (PassTrusteeshipInfo trusteeship : sameDeviceTrusteeships) {
            DeleteTrusteeshipPassManager mDeletePass = new DeleteTrusteeshipPassManager();
            PassResponseInfo info = mDeletePass.deleteCustomerCardPass(context, trusteeship.getPassTypeIdentifier(), trusteeship.getSerialNumber(), reasonCode);
            LogC.log(TAG, "deleteOtherDeviceTrusteeship returnCode is:" + info.getPassReturnCode());
        }
    }

    /**
     * A record is invalid when any of service URL, pass type, serial number or auth token is
     * empty. The record itself must not be null.
     */
    public static boolean isInvalidTrusteeship(PassTrusteeshipInfo trusteeshipInfo) {
        return TextUtils.isEmpty(trusteeshipInfo.getServiceUrl())
                || TextUtils.isEmpty(trusteeshipInfo.getPassTypeIdentifier())
                || TextUtils.isEmpty(trusteeshipInfo.getSerialNumber())
                || TextUtils.isEmpty(trusteeshipInfo.getAuthToken());
    }

    /**
     * The three groups whose records currentPassIdExistTrusteeshipInServer matches by type rather
     * than by serial number.
     */
    public static boolean isOrganizationGroup(String passGroup) {
        return TextUtils.equals(passGroup, "key_household")
                || TextUtils.equals(passGroup, "key_device")
                || TextUtils.equals(passGroup, KEY_ORGANIZATION);
    }

    /**
     * Shorthand for inWhiteListWithFlag with the SDK version gate on.
     */
    public static boolean inWhiteList(Context context, String passGroup) {
        return inWhiteListWithFlag(context, passGroup, true);
    }

    /**
     * Both the whitelist and the version list must allow the group. The whitelist value must be 1
     * or 2; a missing key throws JSONException and counts as not listed. Example: {"key_device":2}
     * with a supported version gives true; {"key_device":0} gives false.
     */
    public static boolean inWhiteListWithFlag(Context context, String passGroup, boolean isPassAvailable) {
        if (TextUtils.isEmpty(passGroup)) {
            LogC.info(TAG, "inWhiteList passGroup is null", false);
            return false;
        }
        boolean isInWhiteList = false;
        String whiteList = getWhiteListJson(context);
        LogC.info(TAG, "inWhiteList passGroup # whiteListJson : " + passGroup + " # " + whiteList,
                false);
        if (!TextUtils.isEmpty(whiteList)) {
            try {
                JSONObject json = new JSONObject(whiteList);
                int number = json.getInt(passGroup);
                if (number == STATE_ONE || number == STATE_TWO) {
                    isInWhiteList = true;
                }
            } catch (JSONException exception) {
                LogC.info(TAG, "inWhiteList JSONException", false);
            }
        }
        //版本判断
        boolean isSupportVersion = isSupportVersion(passGroup, context, isPassAvailable);
        LogC.log(TAG, "inWhiteList inWhiteList # supportVersion # passGroup : "
                + isInWhiteList + " # " + isSupportVersion + " # " + passGroup);
        return isInWhiteList && isSupportVersion;
    }

    /**
     * @param passTypeIdentifier 卡类型
     * @param context : 上下文
     * @return 是否在白名单中
     */
    public static boolean isInWhiteListByPassType(String passTypeIdentifier, Context context) {
        // The "license_otherentity" group gets the variant that switches the SDK gate on its
        // service state; every other group uses inWhiteList.
        String passGroup = getPassTypeGroupById(passTypeIdentifier, context);
        if (TextUtils.equals("license_otherentity", passGroup)) {
            return isInWhiteListWithSupport(context, passGroup);
        } else {
            return inWhiteList(context, passGroup);
        }
    }

    /**
     * The SDK version gate is used only when the open SDK is supported and the CUP service has
     * been initialised; otherwise only the whitelist and minimum version decide.
     */
    public static boolean isInWhiteListWithSupport(Context context, String passGroup) {
        boolean isInWhiteList = false;
        boolean isCupServiceInited = CupServiceInitCheckerBase.isCupServiceInited(context);
        if (CommonUtil.isSupportOpenScSdk() && isCupServiceInited) {
            isInWhiteList = inWhiteListWithFlag(context, passGroup, true);
        } else {
            isInWhiteList = inWhiteListWithFlag(context, passGroup, false);
        }
        return isInWhiteList;
    }

    /**
     * Looks up the pass type's group and checks it against the register whitelist.
     */
    public static boolean isRegisterWhiteListPass(String passTypeIdentifier, Context context) {
        String passGroup = getPassTypeGroupById(passTypeIdentifier, context);
        return inWalletRegisterWhiteList(context, passGroup);
    }

    /**
     * Stricter than inWhiteListWithFlag: the whitelist value must be exactly 1, not 2, and the SDK
     * gate is always on. Example: {"key_device":2} passes inWhiteList but not this check.
     */
    public static boolean inWalletRegisterWhiteList(Context context, String passGroup) {
        if (TextUtils.isEmpty(passGroup)) {
            return false;
        }
        int number = 0;
        String whiteList = getWhiteListJson(context);
        if (!TextUtils.isEmpty(whiteList)) {
            try {
                JSONObject json = new JSONObject(whiteList);
                number = json.getInt(passGroup);
            } catch (JSONException exception) {
                LogC.info(TAG, "inWalletRegisterWhiteList JSONException", false);
            }
        }
        boolean isSupportVersion = isSupportCurrentVersion(passGroup, context);
        return (number == RESULT_ONE) && isSupportVersion;
    }

    /**
     * True when the pass's group has the value 1 in the do-not-register blacklist. A missing key,
     * an empty list or null arguments give false.
     */
    public static boolean isNeedFilterRegisterWalletPass(PassDataInfo passDataInfo, Context context) {
        boolean needFilter = false;
        if (passDataInfo == null || context == null) {
            return needFilter;
        }
        // An amber organization pass that has no linked device pass is treated as the organization
        // group instead of its table group.
        String passGroup = TextUtils.equals(passDataInfo.getPassTypeIdentifier(), "hwpass.organization.amber")
                && passDataInfo.getLinkDevicePass() == null
                ? KEY_ORGANIZATION : getPassTypeGroupById(passDataInfo.getPassTypeIdentifier(), context);
        String blackList = getBlackListJson(context);
        if (!TextUtils.isEmpty(blackList)) {
            try {
                JSONObject json = new JSONObject(blackList);
                if (json.getInt(passGroup) == RESULT_ONE) {
                    needFilter = true;
                }
            } catch (JSONException exception) {
                LogC.info(TAG, "inWalletRegisterWhiteList JSONException", false);
            }
        }
        LogC.log(TAG, "isNeedFilterRegisterWalletPass isBlackListItem = " + needFilter);
        return needFilter;
    }

    /**
     * Same cached read as getSupportVersionList, for the whitelist JSON; a failed fetch returns
     * null.
     */
    public static String getWhiteListJson(Context context) {
        String whiteList = UserCenterPreferences.getInstance(context).getString(WHITE_LIST_ITEM, "");
        long time = UserCenterPreferences.getInstance(context).getLong(QUERY_WHITE_LIST_TIME_KEY, 0L);
        long value = Math.abs(System.currentTimeMillis() - time);
        if (TextUtils.isEmpty(whiteList) || (value > ONE_DAY_MILLIS)) {
            whiteList = queryDicAndCache(BACKUP_DIC_NAME, WHITE_LIST_ITEM, context, true,
                    QUERY_WHITE_LIST_TIME_KEY);
        }
        return whiteList;
    }

    /**
     * Same cached read as getSupportVersionList, for the blacklist JSON; a failed fetch returns
     * null.
     */
    public static String getBlackListJson(Context context) {
        String blackList = UserCenterPreferences.getInstance(context).getString(NOT_REGISTER_BLACK_LIST_ITEM, "");
        long time = UserCenterPreferences.getInstance(context).getLong(QUERY_BLACK_LIST_TIME_KEY, 0L);
        long value = Math.abs(System.currentTimeMillis() - time);
        if (TextUtils.isEmpty(blackList) || (value > ONE_DAY_MILLIS)) {
            blackList = queryDicAndCache(BACKUP_DIC_NAME, NOT_REGISTER_BLACK_LIST_ITEM, context, true,
                    QUERY_BLACK_LIST_TIME_KEY);
        }
        return blackList;
    }

    /**
     * Same selection as splitTrustPassByGroup: records whose pass type maps to passGroup, with
     * passGroup required non-null.
     */
    public static List<PassTrusteeshipInfo> splitTrustPassByGroupSimple(List<PassTrusteeshipInfo> passServerList,
            String passGroup, Context context) {
        List<PassTrusteeshipInfo> acPassTrustServerList = new ArrayList<>();
        if (passServerList == null || passServerList.size() == 0) {
            LogC.info(TAG, "splitTrustPassByGroup passServerList is null", false);
            return acPassTrustServerList;
        }
        for (PassTrusteeshipInfo model : passServerList) {
            String stringId = model.getPassTypeIdentifier();
            String group = getPassTypeGroupById(stringId, context);
            if (passGroup.equals(group)) {
                acPassTrustServerList.add(model);
            }
        }
        return acPassTrustServerList;
    }

    /**
     * Like splitTrustPassByGroup, but each record in the group also needs the service card control
     * from the access-card handle API to accept its pass type.
     */
    public static List<PassTrusteeshipInfo> splitTrustPassByGroupAndRoute(List<PassTrusteeshipInfo> passServerList,
            String passGroup, Context context) {
        List<PassTrusteeshipInfo> firstCardTrusteeship = new ArrayList<>();
        if (passServerList == null || passServerList.size() == 0) {
            LogC.info(TAG, "acSplitTrustPassByGroup passServerList is null", false);
            return firstCardTrusteeship;
        }
        for (PassTrusteeshipInfo model : passServerList) {
            String stringId = model.getPassTypeIdentifier();
            String group = getPassTypeGroupById(stringId, context);
            // Keeps only records in the group whose type the service card control allows.
            if (passGroup.equals(group)
                    && PassCommonRouter.getAccessCardHandleApi(context).getServiceCardControl(context, group, stringId)) {
                firstCardTrusteeship.add(model);
            }
        }
        return firstCardTrusteeship;
    }

    /**
     * Keeps the records in the given group whose cookie is non-empty and contains the text
     * "phone"; the cookie is searched as plain text, not parsed.
     */
    public static List<PassTrusteeshipInfo> splitBydTrusteeship(List<PassTrusteeshipInfo> passTrusteeships,
            String currentPassGroup, Context context) {
        List<PassTrusteeshipInfo> tempTusteeship = new ArrayList<>();
        if (passTrusteeships == null || passTrusteeships.size() == 0) {
            LogC.info(TAG, "acSplitTrustPassByGroup passServerList is null", false);
            return tempTusteeship;
        }
        LogC.log(TAG, "bydSplitTrustPassByGroup: enter");
        for (PassTrusteeshipInfo passTrusteeship : passTrusteeships) {
            if (currentPassGroup.equals(getPassTypeGroupById(passTrusteeship.getPassTypeIdentifier(), context))
                    && passTrusteeship.getCookie() != null) {
                String cookie = passTrusteeship.getCookie();
                if (!TextUtils.isEmpty(cookie) && cookie.contains("phone")) {
                    LogC.log(TAG, "bydSplitTrustPassByGroup: have byd card");
                    tempTusteeship.add(passTrusteeship);
                }
            }
        }
        return tempTusteeship;
    }

    /**
     * Loads the trusteeship record as a pass, then registers monitoring only if that load returned
     * code 0.
     */
    public static void registerPassFromTrusteeship(Context context, PassDataInfo curPassDataInfo,
            PassTrusteeshipInfo curTrusteeshipModel) {
        LoadTrusteeshipPassManager manager = new LoadTrusteeshipPassManager();
        PassResponseInfo responseInfo = manager.loadTrusteeshipPass(context, curTrusteeshipModel);
        registerPassListener(responseInfo, curPassDataInfo, context);
    }

    /**
     * Returns true when the server holds a valid record of this pass type in any status other than
     * "1". A failed query also returns true, so callers treat an unknown state as existing.
     */
    public static boolean isOtherTrusteeshipExists(Context context, String passTypeIdentifier) {
        PassTaskServer taskServer = new PassTaskServer(context);
        QueryPassTrusteeshipResponse response = taskServer.queryPassTrusteeship(null, "all");
        if (response == null) {
            //查询失败，按异常处理
            return true;
        }
        if (response.getReturnCode() != 0) {
            //查询失败，按异常处理
            return true;
        }
        // Records with any empty required field are ignored before the type and status are
        // compared.
        for (PassTrusteeshipInfo info : response.getTrusteeshipList()) {
            if (isInvalidTrusteeship(info)
                    || !info.getPassTypeIdentifier().equals(passTypeIdentifier)) {
                continue;
            }
            if (TextUtils.equals(info.getStatus(), "1")) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Looks for a customer-card record of the type whose serial begins with the given two-part key
     * and returns that record's full serial, or "" when there is none or the query fails. Example:
     * key "A1|S9" matches a record with serial "A1|S9|u7" and returns "A1|S9|u7".
     */
    public static String isServerExistAidPassRelationship(Context context, String passTypeIdentifier, String serialNumber) {
        if (context == null) {
            LogC.info(TAG, "isServerExistAidPassRelationship, null == context.", false);
            return "";
        }
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.info(TAG, "isServerExistAidPassRelationship, passTypeIdentifier is empty.", false);
            return "";
        }
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.info(TAG, "isServerExistAidPassRelationship, serialNumber is empty.", false);
            return "";
        }
        PassTaskServer taskServer = new PassTaskServer(context);
        QueryPassTrusteeshipResponse response = taskServer.queryPassTrusteeship(passTypeIdentifier, "customer-card");
        if ((response == null) || (response.getReturnCode() != 0)) {
            LogC.info(TAG, "isServerExistAidPassRelationship, null == response or returnCode is not 0.", false);
            return "";
        }
        List<PassTrusteeshipInfo> passTrusteeshipInfoServerList = response.getTrusteeshipList();
        if ((passTrusteeshipInfoServerList == null) || (passTrusteeshipInfoServerList.size() == 0)) {
            LogC.info(TAG, "isServerExistAidPassRelationship, null == passTrusteeshipInfoServerList or passTrusteeshipInfoServerList is empty.", false);
            return "";
        }
        for (PassTrusteeshipInfo model : passTrusteeshipInfoServerList) {
            if (isInvalidTrusteeship(model)) {
                continue;
            }
            if (!TextUtils.equals(passTypeIdentifier, model.getPassTypeIdentifier()) || !TextUtils.equals(serialNumber, getAidSerialKey(model.getSerialNumber()))) {
                continue;
            }
            return model.getSerialNumber();
        }
        return "";
    }

    /**
     * Adds or removes the server record that ties a card AID to its pass. Both paths need a TA
     * card for the AID with a pass type and pass id, a device serial and a cplc; if any is
     * missing, the call returns quietly.
     */
    public static void operateAidPassRelationship(Context context, String aid, int status) {
        if (context == null) {
            LogC.info(TAG, "operateAidPassRelationship, null == context.", false);
            return;
        }
        if (TextUtils.isEmpty(aid)) {
            LogC.info(TAG, "operateAidPassRelationship, aid is empty.", false);
            return;
        }
        if ((status != OPERATE_ADD) && (status != OPERATE_DELETE)) {
            LogC.info(TAG, "operateAidPassRelationship, status is invalid.", false);
            return;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardByAid(aid);
        if (taCardInfo == null) {
            LogC.info(TAG, "operateAidPassRelationship, null == taCardInfo.", false);
            return;
        }
        String passTypeIdentifier = taCardInfo.getPassTypeId();
        String passId = taCardInfo.getPassId();
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.info(TAG, "operateAidPassRelationship, passTypeId is empty.", false);
            return;
        }
        if (TextUtils.isEmpty(passId)) {
            LogC.info(TAG, "operateAidPassRelationship, passId is empty.", false);
            return;
        }
        String sn = PhoneDeviceUtil.getDeviceSn();
        if (TextUtils.isEmpty(sn)) {
            LogC.info(TAG, "operateAidPassRelationship, sn is empty.", false);
            return;
        }
        String cplc = ESEApiFactory.createEseApi(context).queryCplc();
        if (TextUtils.isEmpty(cplc)) {
            LogC.info(TAG, "operateAidPassRelationship, cplc is empty.", false);
            return;
        }
        if (status == OPERATE_ADD) {
            AidPassRelationship uploadData = new AidPassRelationship();
            // For park cards the amber check uses the related pass type, because the card's own
            // type is not the amber one.
            String checkPassTypeId = "key_parkcard".equals(taCardInfo.getCardGroup())
                    ? new IPassManagerImpl().getRelatedPassTypeId(passTypeIdentifier) : passTypeIdentifier;
            // Amber cards upload image URLs of the related pass and need a background image; other
            // cards upload their pass type, serial, authorization token, pass id and copy type
            // from the TA card, with format version 1.
            if (OverseaWhiteCardUtils.isAmberCard(checkPassTypeId, passId, context)) {
                String relatedPassTypeId = new IPassManagerImpl().getRelatedPassTypeId(passTypeIdentifier);
                if (TextUtils.isEmpty(relatedPassTypeId)) {
                    return;
                }
                String backgroundImage = WhiteCardUtils.getPassFieldValue(relatedPassTypeId, passId, "backgroundImage");
                String logo = WhiteCardUtils.getPassFieldValue(relatedPassTypeId, passId, "logo");
                if (TextUtils.isEmpty(backgroundImage)) {
                    return;
                }
                uploadData.setPicUrl(backgroundImage);
                uploadData.setLogoUrl(logo);
            } else {
                PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passTypeIdentifier, passId);
                if (passDataInfo == null) {
                    LogC.info(TAG, "operateAidPassRelationship, null == passDataInfo.", false);
                    return;
                }
                uploadData.setCardFormatVersion(1);
                uploadData.setCardUidAtqaCopyCardType(taCardInfo.getCopyCardType());
                uploadData.setCardPassTypeIdentifier(passTypeIdentifier);
                uploadData.setCardSerialNumber(passDataInfo.getSerialNumber());
                uploadData.setCardAuthorizationToken(passDataInfo.getAuthorizationToken());
                uploadData.setCardPassId(passId);
            }
            // The same JSON is encrypted with both the backup key and the AES key; only the
            // backup-key result is required to be non-empty before upload.
            String localInfo = PassUtil.toJson(uploadData);
            String backupKey = WalletTaManager.getBackupKey();
            String aesKey = WalletTaManager.getAesKey();
            String encryptextInfo = encryptString(localInfo, backupKey);
            String encryptRecoverInfo = encryptString(localInfo, aesKey);
            if (TextUtils.isEmpty(encryptextInfo)) {
                LogC.info(TAG, "operateAidPassRelationship, encryptString fail, encryptextInfo is empty.", false);
                return;
            }
            String userId = AccountManager.getInstance().getAccountInfo().getUserId();

            LoadTrusteeshipPassManager manager = new LoadTrusteeshipPassManager();
            // Serial of the new record: AID, cplc and account user id joined by "|".
            PassResponseInfo passResponseInfo = manager.loadAidPassRelationship(
                    context, AID_PASS_RELATIONSHIP_TYPE, aid + "|" + cplc + "|" + userId, passId, encryptextInfo, aesKey, encryptRecoverInfo);
            LogC.info(TAG, "operateAidPassRelationship, loadAidPassRelationship, returnCode = "
                    + passResponseInfo.getPassReturnCode(), false);
            return;
        }
        // The delete path first checks for an existing record whose first two serial parts equal
        // AID and device serial, and deletes by AID, cplc and user id only when one is found.
        String existSerialNumber = isServerExistAidPassRelationship(context, AID_PASS_RELATIONSHIP_TYPE, aid + "|" + sn);
        if (!TextUtils.isEmpty(existSerialNumber)) {
            DeleteTrusteeshipPassManager deleteTrusteeshipPassManager = new DeleteTrusteeshipPassManager();
            PassResponseInfo deletePassResponseInfo = deleteTrusteeshipPassManager.deleteAidPassRelationship(
                    context, AID_PASS_RELATIONSHIP_TYPE, aid + "|" + cplc + "|" + AccountManager.getInstance().getAccountInfo().getUserId());
            LogC.info(TAG, "operateAidPassRelationship, deleteAidPassRelationship, returnCode = "
                    + deletePassResponseInfo.getPassReturnCode(), false);
            return;
        }
        LogC.info(TAG, "operateAidPassRelationship, isServerExistAidPassRelationship false, no need delete.", false);
    }

    /**
     * Returns the AID part of a relationship serial. Example: type equal to the relationship type
     * and serial "A1|S9|u7" give "A1"; a serial with one part or any other type give "".
     */
    public static String getAidPrefix(String trustPassTypeId, String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) {
            return "";
        }
        String aidPrefix = "";
        if (TextUtils.equals(AID_PASS_RELATIONSHIP_TYPE, trustPassTypeId)) {
            String[] parts = serialNumber.split("\\|");
            if (parts.length >= 2) {
                aidPrefix = parts[0];
            }
        }
        return aidPrefix;
    }

    /**
     * Reports every finished task whose content is "type|passId" as a restored pass, and returns
     * the number reported. Tasks without "|" are skipped.
     */
    public static int reportByPass(List<LocalTaskInfo> finishTaskList, Context context) {
        LogC.info(TAG, "reportByPass begin", false);
        List<PassDBInfo> passDBInfoList = new ArrayList<>();
        for (int i = 0; i < finishTaskList.size(); i++) {
            if (finishTaskList.get(i).getTaskContent().contains("|")) {
                String passTypeIdentifier;
                String organizationPassId;
                // Example: content "t1|p5" gives pass type "t1" and organization pass id "p5"; any
                // parts after the second are ignored.
                String[] organizationData = finishTaskList.get(i).getTaskContent().split("\\|");
                if (organizationData.length > 1) {
                    passTypeIdentifier = organizationData[0];
                    organizationPassId = organizationData[1];

                    IPassData passdata = new IPassManagerImpl()
                            .findPass(passTypeIdentifier, organizationPassId);
                    // findPass is assumed to return the IPassDataImpl implementation, since it is
                    // cast to read the database row.
                    MainSubTableInfo mainSubTableInfo =
                            ((IPassDataImpl) passdata).getPassDBInfo();
                    // A pass with no database row is still reported, with a row that holds only
                    // its type and id.
                    if (mainSubTableInfo == null) {
                        LogC.warn(TAG, "[pass]reportByPass mainSubTableInfo is null",
                                false);
                        PassDBInfo passDBInfo = new PassDBInfo();
                        passDBInfo.setPassTypeIdentifier(passTypeIdentifier);
                        passDBInfo.setOrganizationPassId(organizationPassId);
                        passDBInfoList.add(passDBInfo);
                        continue;
                    }
                    passDBInfoList.add(mainSubTableInfo.getMainTableInfo());
                }
            }
        }
        LogC.info(TAG, "reportByPass passDBInfoList.size() = " + passDBInfoList.size(), false);
        // One batch report for all collected passes; nothing is sent when the list is empty.
        if (passDBInfoList.size() > 0) {
            new PassReportManager(context).reportPasses(passDBInfoList, 5,
                    0, new PassReportExtraParams(new ArrayList<>())
                            .batchOperType("batchCloudRestore")
                            .pushMode(1));
        }
        return passDBInfoList.size();
    }

    /**
     * Registers the pass for server monitoring at the register URL. The pass needs a
     * register-whitelisted group or the public credential type, must not be blacklisted, and needs
     * a non-empty token and URL; otherwise nothing is sent.
     */
    public static void registerWalletMonitor(PassDataInfo passDataInfo, String registerAuthToken, Context context) {
        if (passDataInfo == null || TextUtils.isEmpty(registerAuthToken)) {
            LogC.info(TAG, "registerWalletMonitor passDataInfo is null", false);
            return;
        }
        if (!isRegisterWhiteListPass(passDataInfo.getPassTypeIdentifier(), context)
                && !TextUtils.equals(passDataInfo.getPassTypeIdentifier(), "hwpass.type.credential.hmspublic")) {
            LogC.log(TAG, "registerWalletMonitor: enter");
            return;
        }
        if (isNeedFilterRegisterWalletPass(passDataInfo, context)) {
            return;
        }
        LogC.info(TAG, "registerMonitor enter passType=" + passDataInfo.getPassTypeIdentifier(), false);
        String serverUrl = getRegisterUrl(context);
        if (TextUtils.isEmpty(serverUrl)) {
            LogC.info(TAG, "registerWalletMonitor url is null", false);
            return;
        }
        LogC.log(TAG, "registerWalletMonitor: registerMonitor");
        ConnPassServer connPassServer = new ConnPassServer(context);

        // The response code is only logged; a null response is ignored.
        PassResponseInfo passResponseInfo = connPassServer.registerMonitor(serverUrl, passDataInfo.getPassTypeIdentifier(),
                passDataInfo.getSerialNumber(), registerAuthToken, passDataInfo.getAuthorizationToken(),
                passDataInfo.getPassVersion());
        if (passResponseInfo != null) {
            LogC.info(TAG, "registerMonitor is passType=" + passDataInfo.getPassTypeIdentifier() + "; returnCode="
                    + passResponseInfo.getPassReturnCode(), false);
        }
    }

    /**
     * Builds the backup details for one pass as encrypted JSON. License groups add the holder
     * name; key groups need the white-card AID and a picture; access-card groups need a picture
     * and may add a text color. Any other group returns "". passGroup must not be null, because a
     * switch on a null string throws NullPointerException.
     */
    public static String buildBackupInfo(Context context, PassDataInfo mPassDataInfo, String passGroup, String backupKey) {
        BackupExtInfo extInfo = new BackupExtInfo();
        extInfo.setBackupSerialNumber(mPassDataInfo.getSerialNumber());
        switch (passGroup) {
            case "license_other":
            case "license_driver":
            case "license_idcard":
            case "license_hkandmacao":
            case "license_ep_card":
            case "license_otherentity":
            case "license_passport":
            case "licens_driving":
                extInfo.setName(WhiteCardUtils.getFieldValue(mPassDataInfo, "name"));
                break;
            case "key_parkcard":
            case "key_household":
            case "key_device":
            case KEY_ORGANIZATION: {
                String aid = new ClaimWhiteCardOperator(context, null).getWhiteCardAid(
                        mPassDataInfo.getPassTypeIdentifier()).getAid();
                if (TextUtils.isEmpty(aid)) {
                    return "";
                }
                // Example: AID "A1" in group "key_device" gives backup serial "A1key_device" in
                // place of the pass serial.
                extInfo.setBackupSerialNumber(aid + passGroup);

                // The main picture field is tried first and picUrl[0] second; a pass with neither
                // gets no backup details at all.
                String url = WhiteCardUtils.getFieldValue(mPassDataInfo, "EMUI10Pic");
                if (TextUtils.isEmpty(url)) {
                    url = WhiteCardUtils.getFieldValue(mPassDataInfo, "picUrl[0]");
                }
                if (TextUtils.isEmpty(url)) {
                    return "";
                }
                extInfo.setPersonalImage(url);
                break;
            }
            case MJK_BLANK_CARD_TYPE:
            case "key_accesscard":
            case MJK_CARD_TYPE:
            case MJK_M1_CARD_TYPE: {
                String url = WhiteCardUtils.getFieldValue(mPassDataInfo, "EMUI10Pic");
                if (TextUtils.isEmpty(url)) {
                    url = WhiteCardUtils.getFieldValue(mPassDataInfo, "picUrl[0]");
                }
                if (TextUtils.isEmpty(url)) {
                    return "";
                }
                extInfo.setPersonalImage(url);
                String textColorUrl = WhiteCardUtils.getFieldValue(mPassDataInfo, "EMUI10PicUrl");
                String addressType = WhiteCardUtils.getFieldValue(mPassDataInfo, "AddressType");
                int textColor = AccessCardUtil.getTextColorIndex(textColorUrl, addressType);
                int[] colorResIds = new ClaimWhiteCardOperator(context, null).getTextColorResIds();
                // Indexes start at 9. Example: with 5 colour resources, index 9 maps to resource 0
                // and 13 to resource 4, while 8 or 14 set no text colour.
                if(textColor > 8 && textColor < colorResIds.length + 9) {
                    extInfo.setTextColor(String.valueOf(context.getResources().getColor(
                            colorResIds[textColor - 9])));
                }
                break;
            }
            default:
                return "";
        }
        String json = PassUtil.toJson(extInfo);
        // Returns null when encryptString cannot read the backup mode.
        return encryptString(json, backupKey);
    }

    /**
     * Encrypts a string with the mode from PassFactoryManager.getBackupFlag; returns null when
     * that mode is -1.
     */
    public static String encryptString(String encryptStringData, String backupKey) {
        PassFactoryManager mPassFactoryManager = new PassFactoryManager();
        int model = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getContext());
        if (model == -1) {
            LogC.info(TAG, "encryptString getBackupFlag model get is fail", false);
            return null;
        }
        return mPassFactoryManager.encryptPassString(encryptStringData, model, backupKey);
    }

    /**
     * Reverse of encryptString with the same mode lookup; returns null when the mode is -1.
     */
    public static String decryptString(String encryptStringData, String backupKey) {
        PassFactoryManager mPassFactoryManager = new PassFactoryManager();
        int model = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getContext());
        if (model == -1) {
            LogC.info(TAG, "dncryptString getBackupFlag model get is fail", false);
            return null;
        }
        return mPassFactoryManager.decryptPassString(encryptStringData, model, backupKey);
    }

    /**
     * Encrypts raw bytes after hex-encoding them, with the backup mode; returns an empty array
     * when the mode is -1.
     */
    public static byte[] encryptData(byte[] data, String key) {
        PassFactoryManager mPassFactoryManager = new PassFactoryManager();
        int model = PassFactoryManager.getBackupFlag(PayCommonContext.getInstance().getContext());
        if (model == -1) {
            LogC.info(TAG, "getEncryptDir model get is fail", false);
            return new byte[0];
        }
        return mPassFactoryManager.encryptPass(HexByteHelper.byteArrayToHex(data), model, key);
    }

    /**
     * Shows a dialog left pending while the app was in the background. The background flag is
     * cleared before showing, so it appears at most once per pending result; the stored count and
     * flag stay in preferences.
     */
    public static void showBackUpDialogIfNeeded(Activity activity) {
        int backUpList = UserCenterPreferences.getInstance(activity).getInt("backUpList", 0);
        boolean isShowAdd = UserCenterPreferences.getInstance(activity).getBoolean("isShowAdd", false);
        if (UserCenterPreferences.getInstance(activity).getBoolean("isBackGround", false)) {
            UserCenterPreferences.getInstance(activity).putBoolean("isBackGround", false);
            if (backUpList > 0) {
                showAccessCardBackUpDialog(backUpList, isShowAdd, activity.getApplicationContext());
            }
        }
    }

    /**
     * Reads the field once into a local so the null check and the signal use the same object; if
     * it is null, it is created first and then signalled.
     */
    public static void signalMultiCondition(int status) {
        MultiCondition multiCondition = BackupRecoveryUtil.multiCondition;
        if (multiCondition != null) {
            multiCondition.signal(status);
        } else {
            initMultiCondition(BaseCommonContext.getAppContext());
            if (BackupRecoveryUtil.multiCondition != null) {
                BackupRecoveryUtil.multiCondition.signal(status);
            }
        }
    }

    /**
     * Creates the MultiCondition once. The check runs inside the lock so two threads cannot both
     * create it.
     */
    public static void initMultiCondition(Context context) {
        synchronized (LOCK) {
            // Only the application context is captured by the callback, so it does not hold on to
            // an activity passed in.
            Context appContext = context.getApplicationContext();
            if (BackupRecoveryUtil.multiCondition == null) {
                BackupRecoveryUtil.multiCondition = new MultiCondition(7, new MultiCondition.Callback() {
                    // Runs the access-card finish flow only when the dictionary item is "1": it
                    // queries local tasks in finish mode and then marks backup as finished.
                    public static void onBackUpAllFinished(Context context) {
                        LogC.info(TAG, "dealBackUpAllFinishEvent finish", false);
                        if ("1".equals(BackupRecoveryUtil.getAccessCardBackUpDic())) {
                            BackupRecoveryUtil.queryAccessCardLocalTask(1, context);
                            BackupRecoveryUtil.setBackUpFinished(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The finish flow makes network calls, so onComplete hands it to the
                        // thread pool instead of running it on the signalling thread.
                        ThreadPoolFactory.execute(10010, TAG, "dealBackUpAllFinishEvent", () -> onBackUpAllFinished(appContext));
                    }
                });
            }
        }
    }

    public static boolean isBackUpFinished() {
        return backUpFinished;
    }

    public static void setBackUpFinished(boolean isBackUpFinished) {
        backUpFinished = isBackUpFinished;
    }

    /**
     * Registers monitoring after a successful upload or load. The load must return code 0, and a
     * pass token fetched for this device serial must return code 0. The blacklist is checked here
     * before registerWalletMonitor, which checks it again.
     */
    public static void registerPassListener(PassResponseInfo passResponseInfo, PassDataInfo passDataInfo, Context context) {
        LogC.debug(TAG, "registPassListener : start ", false);
        if (passResponseInfo == null || passResponseInfo.getPassReturnCode() != 0) {
            return;
        }
        PassTaskServer taskServer = new PassTaskServer(context);

        String deviceSn = PhoneDeviceUtil.getDeviceSn();
        GetPassTokenResponse tokenResponseModel = taskServer.getPassToken(deviceSn);
        LogC.info(TAG, "registPassListener : response returnCode : " + tokenResponseModel.getReturnCode(), false);
        if (tokenResponseModel.getReturnCode() != 0) {
            return;
        }
        if (isNeedFilterRegisterWalletPass(passDataInfo, context)) {
            return;
        }
        registerWalletMonitor(passDataInfo, tokenResponseModel.getToken(), context);
    }

    /**
     * Returns every server trusteeship record with invalid ones removed, or an immutable empty
     * list when the query fails or returns nothing.
     */
    public static List<PassTrusteeshipInfo> queryTrusteeshipPassList() {
        PassTaskServer passTaskServer = new PassTaskServer(BaseCommonContext.getAppContext());
        QueryPassTrusteeshipResponse queryPassTrusteeshipResponse = passTaskServer.queryPassTrusteeship(null, "all");
        if (queryPassTrusteeshipResponse == null || queryPassTrusteeshipResponse.getReturnCode() != 0) {
            LogC.info(TAG, "queryTrusteeshipPass failed", false);
            return Collections.emptyList();
        }
        List<PassTrusteeshipInfo> passServerList = queryPassTrusteeshipResponse.getTrusteeshipList();
        if (ListUtils.isEmpty(passServerList)) {
            LogC.info(TAG, "queryTrusteeshipPass passServerList is null", false);
            return Collections.emptyList();
        }
        filterInvalidTrusteeship(passServerList);
        return passServerList;
    }

    /**
     * Collects invalid records first and then removes them together, because removing from the
     * list while iterating it with for-each throws ConcurrentModificationException.
     */
    public static void filterInvalidTrusteeship(List<PassTrusteeshipInfo> passServerList) {
        if (passServerList.isEmpty()) {
            LogC.log(TAG, "passServerList is empty");
            return;
        }
        LogC.log(TAG, "passServerList before filter size = " + passServerList.size());
        List<PassTrusteeshipInfo> removeList = new ArrayList<>();
        for (PassTrusteeshipInfo model : passServerList) {
            if (BackupRecoveryUtil.isInvalidTrusteeship(model)) {
                removeList.add(model);
            }
        }
        // removeAll works by equals, so records equal to an invalid one are removed too. The
        // caller's list is changed in place.
        passServerList.removeAll(removeList);
        LogC.log(TAG, "passServerList after filter size = " + passServerList.size());
    }

    /**
     * Builds the first-page request for up to 10 local tasks of this device. Devices of the VUDID
     * id type send that id with its type; others send the device id alone.
     */
    public static void queryAccessCardLocalTask(int reportStatus, Context context) {
        LogC.info(TAG, "queryAccessCardLocalTask begin:", false);
        CmdServer server = new CmdServer(context);
        QueryLocalTaskRequest request = new QueryLocalTaskRequest();
        String deviceType = PhoneDeviceUtil.getDeviceIdType(context);
        if (TextUtils.equals("VUDID", deviceType)) {
            request.setDeviceId(PhoneDeviceUtil.getVudid(context));
            request.setDeviceType(deviceType);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
        }
        request.setPageSize(10);
        request.setPageNum(1);
        // Status 0 takes the create path, which adds marker tasks when none exist; any other value
        // takes the finish path, which reports and closes tasks.
        if (reportStatus == 0) {
            dealCreateLocalTask(server, request, context);
        } else {
            dealBackUpFinish(server, request, context);
        }
    }

    /**
     * Reports the finish events, then reports the finished passes. When at least one pass was
     * reported, the dialog shows at once if the app is in the foreground, or is saved in
     * preferences for showBackUpDialogIfNeeded.
     */
    public static void dealWhetherCloudCards(List<LocalTaskInfo> finishTaskList, boolean isShowAdd, Context context) {
        LogC.info(TAG, "dealWhetherCloudCards begin:", false);
        WhiteCardHianalyticsUtil.report(WhiteCardHianalyticsUtil.createEvent("Wallet_242004", "", 10),
                new WhiteCardReportBean("0", 0, "", "access card back up optimize finish show dialog and im", "", "",
                        ""), true);
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("access_card_back_up_finish_dialog", "trigger_show_dialog");
        reportMap.put("access_card_back_up_finish_im", "trigger_im");
        WalletReportUtil.reportEvent("access_card_back_up_optimize", reportMap);
        LogC.info(TAG, "dealWhetherCloudCards finishTaskList.size: = " + finishTaskList.size(), false);
        int backUpList = reportByPass(finishTaskList, context);
        LogC.info(TAG, "dealWhetherCloudCards dialogNumber: = " + backUpList, false);
        if (backUpList <= 0) {
            return;
        }
        if (Util.isForeground(context)) {
            showAccessCardBackUpDialog(backUpList, isShowAdd, context);
        } else {
            // These three preference values are what showBackUpDialogIfNeeded reads later.
            UserCenterPreferences.getInstance(context).putInt("backUpList", backUpList);
            UserCenterPreferences.getInstance(context).putBoolean("isShowAdd", isShowAdd);
            UserCenterPreferences.getInstance(context).putBoolean("isBackGround", true);
        }
    }

    /**
     * Queries the first page of local tasks and reports those that are not marker tasks. Every
     * task on the page, markers included, is then set to status 2.
     */
    public static void dealBackUpFinish(CmdServer server, QueryLocalTaskRequest request, Context context) {
        LogC.info(TAG, "dealBackUpFinish begin:", false);
        QueryLocalTaskResponse queryLocalTaskResponse = server.queryLocalTask(request);
        if (queryLocalTaskResponse == null || queryLocalTaskResponse.returnCode != 0) {
            LogC.info(TAG, "QueryLocalTask response is null", false);
            return;
        }
        List<LocalTaskInfo> localTaskInfoList = queryLocalTaskResponse.getTaskList();
        List<LocalTaskInfo> finishTaskList = new ArrayList<>();
        if (localTaskInfoList == null || localTaskInfoList.size() <= 0) {
            return;
        }
        for (LocalTaskInfo taskInfo : localTaskInfoList) {
            //排除门禁备份任务
            if (!"access_card_back_up_task".equals(taskInfo.getTaskContent())) {
                finishTaskList.add(taskInfo);
            }
        }
        if (finishTaskList.size() > 0) {
            LogC.info(TAG, "dealBackUpFinish finishTaskList.size(): = " + finishTaskList.size(), false);
            dealWhetherCloudCards(finishTaskList, false, context);
            // The full list is marked, not only finishTaskList, so the markers are closed together
            // with the reported tasks.
            setAccessCardLocalTask(localTaskInfoList, context);
        }
    }

    /**
     * Creates marker tasks only when the device has no local tasks; a failed query creates
     * nothing.
     */
    public static void dealCreateLocalTask(CmdServer server, QueryLocalTaskRequest request, Context context) {
        LogC.info(TAG, "dealCreateLocalTask begin:", false);
        QueryLocalTaskResponse queryLocalTaskResponse = server.queryLocalTask(request);
        if (queryLocalTaskResponse == null || queryLocalTaskResponse.returnCode != 0) {
            LogC.info(TAG, "QueryLocalTask response is null", false);
            return;
        }
        List<LocalTaskInfo> localTaskInfoList = queryLocalTaskResponse.getTaskList();
        if (localTaskInfoList == null || localTaskInfoList.isEmpty()) {
            createAccessCardLocalTask(context);
        }
    }

    /**
     * Sends exactly 10 create requests for marker tasks; each result is only logged and a failed
     * one is not retried.
     */
    public static void createAccessCardLocalTask(Context context) {
        LogC.info(TAG, "createAccessCardLocalTask begin:", false);
        CmdServer server = new CmdServer(context);
        int index = 0;
        while (index < 10) {
            CreateLocalTaskRequest request = new CreateLocalTaskRequest();
            String deviceType = PhoneDeviceUtil.getDeviceIdType(context);
            if (TextUtils.equals("VUDID", deviceType)) {
                request.setDeviceId(PhoneDeviceUtil.getVudid(context));
                request.setDeviceType(deviceType);
            } else {
                request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
            }
            request.setTaskContent("access_card_back_up_task");
            CardServerBaseResponse cardServerBaseResponse = server.createLocalTask(request);
            if (cardServerBaseResponse == null || cardServerBaseResponse.returnCode != 0) {
                LogC.info(TAG, "CreateLocalTask response is null", false);
            } else {
                LogC.info(TAG, "CreateLocalTask create success", false);
            }
            index++;
        }
    }

    /**
     * Sets each given task to status 2 one by one, keeping its id and content; results are only
     * logged.
     */
    public static void setAccessCardLocalTask(List<LocalTaskInfo> taskInfoList, Context context) {
        CmdServer server = new CmdServer(context);
        LogC.info(TAG, "setAccessCardLocalTask begin:", false);
        int index = 0;
        while (index < taskInfoList.size()) {
            SetLocalTaskRequest request = new SetLocalTaskRequest();
            String deviceType = PhoneDeviceUtil.getDeviceIdType(context);
            if (TextUtils.equals("VUDID", deviceType)) {
                request.setDeviceId(PhoneDeviceUtil.getVudid(context));
                request.setDeviceType(deviceType);
            } else {
                request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
            }
            request.setTaskId(taskInfoList.get(index).getTaskId());

            request.setTaskContent(taskInfoList.get(index).getTaskContent());
            request.setStatus(STATE_TWO);
            CardServerBaseResponse cardServerBaseResponse = server.setLocalTask(request);
            if (cardServerBaseResponse == null || cardServerBaseResponse.returnCode != 0) {
                LogC.info(TAG, "SetLocalTask response is null", false);
            } else {
                LogC.info(TAG, "SetLocalTask response is success", false);
            }
            index++;
        }
    }

    /**
     * The value is compared with "1" by the finish callback in initMultiCondition; any other
     * value, including null, skips the finish flow.
     */
    public static String getAccessCardBackUpDic() {
        // 获取是否支持门禁备份恢复
        String dicItem =
                GetDicUtil.getDicValue("accesscard_common", "access_card_back_up");
        LogC.info(TAG, "isSupportAccessCardBackUp From Dic: " + dicItem, false);
        return dicItem;
    }

    /**
     * Starts the completion screen by explicit class name with the reported total and the show-add
     * flag as extras.
     */
    public static void startBackUpCompleteActivity(int dialogNumber, boolean isShowAdd, Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.accesscard.ui.AccessCardBackUpCompleteActivity");
        intent.putExtra("access_card_back_up_total", dialogNumber);
        intent.putExtra("is_show_add", isShowAdd);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * The activity is started from the UI thread, because callers such as the finish flow run on
     * pool threads.
     */
    public static void showAccessCardBackUpDialog(int dialogNumber, boolean isShowAdd, Context context) {
        LogC.info(TAG, "showAccessCardBackUpDialog : " + dialogNumber + " isShowAdd : " + isShowAdd, false);
        UIUtil.runOnUiThread(() -> startBackUpCompleteActivity(dialogNumber, isShowAdd, context));
    }

    // Other names callers use for the operations above.
    public static boolean deleteTrusteeship(Context context, String passTypeId, String serialNumber, String reasonCode) { return deletePassAndTrusteeship(context, passTypeId, serialNumber, reasonCode); }
    /**
     * Each alias below forwards straight to the named operation and adds no checks of its own.
     */
    public static String getWebServiceUrl(Context context) { return getRegisterUrl(context); }
    public static void downloadPassList(List<PassTrusteeshipInfo> passList, Context context, boolean isBackup) { downLoadPassList(passList, context, isBackup); }
    public static void restorePasses(List<PassTrusteeshipInfo> passList, Context context, boolean isBackup) { downLoadPassList(passList, context, isBackup); }
    public static void restoreTrusteeshipPasses(List<PassTrusteeshipInfo> passList, Context context, boolean isBackup) { downLoadPassList(passList, context, isBackup); }
    public static void uploadPassData(List<PassDataInfo> passList, Context context) { uploadTrusteeshipToWalletServer(passList, context); }
    public static void uploadPasses(List<PassDataInfo> passList, Context context) { uploadTrusteeshipToWalletServer(passList, context); }
    public static void uploadTrustshipList(List<PassDataInfo> passList, Context context) { uploadTrusteeshipToWalletServer(passList, context); }
    public static void uploadTrustshipToWalletServer(List<PassDataInfo> passList, Context context) { uploadTrusteeshipToWalletServer(passList, context); }
    public static boolean isInWhitelist(Context context, String passGroup) { return inWhiteList(context, passGroup); }
    public static boolean isInWhiteList(Context context, String passGroup) { return inWhiteList(context, passGroup); }
    public static boolean checkBackupControl(Context context, String passGroup, boolean isPassAvailable) { return inWhiteListWithFlag(context, passGroup, isPassAvailable); }
    public static boolean isSupportTrusteeship(String passTypeIdentifier, Context context) { return isBackUpSupported(context, passTypeIdentifier); }
    public static String getPassGroup(String passTypeIdentifier, Context context) { return getPassTypeGroupById(passTypeIdentifier, context); }
    public static String getPassTypeGroup(String passTypeIdentifier, Context context) { return getPassTypeGroupById(passTypeIdentifier, context); }
    public static String getPassGroupType(String passTypeIdentifier, Context context) { return getPassTypeGroupById(passTypeIdentifier, context); }
    public static List<PassDataInfo> queryLocalPassList(String passGroup, Context context) { return queryLocalPassesByGroup(passGroup, context); }
    public static List<PassDataInfo> getPassDataListByKey(String passGroup, Context context) { return queryLocalPassesByGroup(passGroup, context); }
    public static PassDataInfo findPassData(String passTypeIdentifier, String serialNumber) { return queryLocalPassDataInfo(passTypeIdentifier, serialNumber); }
    public static PassDataInfo getLocalPassData(String passTypeIdentifier, String serialNumber) { return queryLocalPassDataInfo(passTypeIdentifier, serialNumber); }
    public static boolean isNeedFilter(PassDataInfo passDataInfo, Context context) { return isNeedFilterRegisterWalletPass(passDataInfo, context); }

    /**
     * Same as decryptString: null when the backup mode cannot be read.
     */
    public static String decrypt(String encryptStringData, String backupKey) {
        return decryptString(encryptStringData, backupKey);
    }

    public static String decryptExtInfo(String encryptStringData, String backupKey) {
        return decryptString(encryptStringData, backupKey);
    }

    /**
     * Volatile, so a value written on one thread is seen by readers on other threads. The getters
     * return it as a string, for example "1" for state 1.
     */
    private static volatile int recoveryState = 0;
    /**
     * Written by setBackUpState.
     */
    private static volatile int backUpState = 0;

    /** "1" while a recovery from the cloud backup is under way. */
    public static String getRecoverFlag() { return String.valueOf(recoveryState); }
    public static String getRecoveryFlag() { return String.valueOf(recoveryState); }
    public static String getRecoveryState() { return String.valueOf(recoveryState); }
    public static void setRecoveryState(int state) { recoveryState = state; }
    public static void setRecoveryStatus(int state) { recoveryState = state; }
    /**
     * Stores the state; the context is not used.
     */
    public static void updateRecoverState(int state, Context context) { recoveryState = state; }
    public static void setBackUpState(int state, Context context) { backUpState = state; }
    public static PassDataInfo queryLocalPass(String passTypeIdentifier, String serialNumber) { return queryLocalPassDataInfo(passTypeIdentifier, serialNumber); }
    public static PassDataInfo queryPassDataInfo(String passTypeIdentifier, String serialNumber) { return queryLocalPassDataInfo(passTypeIdentifier, serialNumber); }
    public static PassDataInfo getPassDataInfo(String passTypeIdentifier, String serialNumber) { return queryLocalPassDataInfo(passTypeIdentifier, serialNumber); }
    public static PassDataInfo queryLocalPassData(String passTypeIdentifier, String serialNumber) { return queryLocalPassDataInfo(passTypeIdentifier, serialNumber); }
    public static String queryPassGroup(String passTypeIdentifier, Context context) { return getPassTypeGroupById(passTypeIdentifier, context); }
    public static String getRightKey(String passTypeIdentifier, Context context) { return getPassTypeGroupById(passTypeIdentifier, context); }
    public static String getPassGroupByPassType(String passTypeIdentifier, Context context) { return getPassTypeGroupById(passTypeIdentifier, context); }
    public static String getPassGroupByTypeId(String passTypeIdentifier, Context context) { return getPassTypeGroupById(passTypeIdentifier, context); }
    public static boolean isOtherEntityInWhiteList(Context context, String passGroup) { return inWhiteList(context, passGroup); }
    public static boolean isGroupAllowed(Context context, String passGroup) { return inWhiteList(context, passGroup); }
    public static boolean isPassGroupInWhitelist(Context context, String passGroup) { return inWhiteList(context, passGroup); }
    public static boolean isSupportBackupRecovery(Context context, String passGroup) { return inWhiteList(context, passGroup); }
    public static boolean checkKeyAccess(Context context, String passGroup) { return inWhiteList(context, passGroup); }
    public static boolean checkSuperAccess(String passGroup, Context context) { return inWhiteList(context, passGroup); }
    public static boolean isSupportBackup(String passGroup, Context context) { return inWhiteList(context, passGroup); }
    public static boolean isBackupSwitchOpen(Context context, String passGroup, boolean isPassAvailable) { return inWhiteListWithFlag(context, passGroup, isPassAvailable); }
    public static boolean checkBackupSupport(Context context, String passGroup, boolean isPassAvailable) { return inWhiteListWithFlag(context, passGroup, isPassAvailable); }
    public static boolean checkPassGroupStatus(Context context, String passGroup, boolean isPassAvailable) { return inWhiteListWithFlag(context, passGroup, isPassAvailable); }
    public static boolean getBackupSwitch(Context context, String passGroup, boolean isPassAvailable) { return inWhiteListWithFlag(context, passGroup, isPassAvailable); }
    public static boolean isNeedBackUpGroup(Context context, String passGroup, boolean isPassAvailable) { return inWhiteListWithFlag(context, passGroup, isPassAvailable); }
    public static boolean isBackupSupported(String passTypeIdentifier, Context context) { return isBackUpSupported(context, passTypeIdentifier); }
    public static boolean isNeedBackUp(String passTypeIdentifier, Context context) { return isBackUpSupported(context, passTypeIdentifier); }
    public static boolean isWalletRegister(String passTypeIdentifier, Context context) { return isRegisterWhiteListPass(passTypeIdentifier, context); }
    public static void uploadTrusteeship(List<PassDataInfo> passList, Context context) { uploadTrusteeshipToWalletServer(passList, context); }
    public static void uploadPassDataList(List<PassDataInfo> passList, Context context) { uploadTrusteeshipToWalletServer(passList, context); }
    public static void uploadPassDataInfos(List<PassDataInfo> passList, Context context) { uploadTrusteeshipToWalletServer(passList, context); }
    public static void uploadBackupList(List<PassDataInfo> passList, Context context) { uploadTrusteeshipToWalletServer(passList, context); }
    public static void downloadPasses(List<PassTrusteeshipInfo> passList, Context context, boolean isBackup) { downLoadPassList(passList, context, isBackup); }
    public static void restorePassList(List<PassTrusteeshipInfo> passList, Context context, boolean isBackup) { downLoadPassList(passList, context, isBackup); }
    public static String getDownloadUrl(Context context) { return getRegisterUrl(context); }
    public static String getBackupServerUrl(Context context) { return getRegisterUrl(context); }
    public static String getWalletRegisterUrl(Context context) { return getRegisterUrl(context); }
    public static List<PassTrusteeshipInfo> splitPassList(List<PassTrusteeshipInfo> list, String passGroup, Context context) { return splitTrustPassByGroup(list, passGroup, context); }
    public static List<PassTrusteeshipInfo> filterTrusteeshipPasses(List<PassTrusteeshipInfo> list, String passGroup, Context context) { return splitTrustPassByGroup(list, passGroup, context); }
    public static List<PassTrusteeshipInfo> splitDeviceKeyPassList(List<PassTrusteeshipInfo> list, String passGroup, Context context) { return splitTrustPassByGroup(list, passGroup, context); }
    public static List<PassTrusteeshipInfo> filterTrusteeshipInfos(List<PassTrusteeshipInfo> list, String passGroup, Context context) { return splitTrustPassByGroup(list, passGroup, context); }
    public static List<PassTrusteeshipInfo> getPassListByServiceType(List<PassTrusteeshipInfo> list, String passGroup, Context context) { return splitTrustPassByGroup(list, passGroup, context); }
    public static List<PassTrusteeshipInfo> getDeletePassList(List<PassTrusteeshipInfo> list, String passGroup, Context context) { return splitTrustPassByGroup(list, passGroup, context); }
    public static List<PassTrusteeshipInfo> filterByGroup(List<PassTrusteeshipInfo> list, String passGroup, Context context) { return splitTrustPassByGroup(list, passGroup, context); }
    public static List<PassTrusteeshipInfo> filterByPassGroup(List<PassTrusteeshipInfo> list, String passGroup, Context context) { return splitTrustPassByGroup(list, passGroup, context); }
    public static List<PassTrusteeshipInfo> splitCarKeyPassList(List<PassTrusteeshipInfo> list, String passGroup, Context context) { return splitBydTrusteeship(list, passGroup, context); }
    public static List<PassDataInfo> getPassDataListByGroup(String passGroup, Context context) { return queryLocalPassesByGroup(passGroup, context); }
    public static List<PassDataInfo> queryPassDataByGroup(String passGroup, Context context) { return queryLocalPassesByGroup(passGroup, context); }
    public static List<PassDataInfo> getPassDataInfoList(String passGroup, Context context) { return queryLocalPassesByGroup(passGroup, context); }
    public static List<PassDataInfo> getPassDataInfoListByGroup(String passGroup, Context context) { return queryLocalPassesByGroup(passGroup, context); }
    public static boolean isInvalid(PassTrusteeshipInfo info) { return isInvalidTrusteeship(info); }
    public static boolean shouldSkip(PassTrusteeshipInfo info) { return isInvalidTrusteeship(info); }
    public static String getRelationKey(String serialNumber) { return getAidSerialKey(serialNumber); }
    public static String toRelationKey(String serialNumber) { return getAidSerialKey(serialNumber); }
    public static byte[] encryptSwipeInfo(byte[] data, String key) { return encryptData(data, key); }
    public static byte[] encryptWithKey(byte[] data, String key) { return encryptData(data, key); }
    public static String encryptKeyInfo(String backupKey, Context context, PassDataInfo passDataInfo) { return getEncryptedBackupInfo(backupKey, context, passDataInfo); }
    public static String encryptPassInfo(Context context, PassDataInfo passDataInfo, String passGroup, String backupKey) { return buildBackupInfo(context, passDataInfo, passGroup, backupKey); }
    public static String buildEncryptedExtInfo(Context context, PassDataInfo passDataInfo, String passGroup, String backupKey) { return buildBackupInfo(context, passDataInfo, passGroup, backupKey); }
    public static String encryptPassData(Context context, PassDataInfo passDataInfo, String passGroup, String backupKey) { return buildBackupInfo(context, passDataInfo, passGroup, backupKey); }
    public static boolean deleteTrustInfo(Context context, String passTypeId, String serialNumber, String reasonCode) { return deletePassAndTrusteeship(context, passTypeId, serialNumber, reasonCode); }
    public static boolean isTrusteeshipPass(PassDataInfo passDataInfo, Context context) { return currentPassIdExistTrusteeshipInServer(context, passDataInfo); }
    /**
     * The activity serves as the context of the server query.
     */
    public static boolean isTrusteeshipPass(Activity activity, PassDataInfo passDataInfo) { return currentPassIdExistTrusteeshipInServer(activity, passDataInfo); }
    public static boolean isServerExist(Context context, String passTypeIdentifier) { return isOtherTrusteeshipExists(context, passTypeIdentifier); }
    public static boolean isWhiteCardExist(Context context, String passTypeIdentifier, String queryKey) { return isLocalHasWhiteCard(context, passTypeIdentifier, queryKey); }
    public static boolean hasBackUpPass(List<PassPushInfo> pushInfos, Context context) { return hasAccessCardPush(pushInfos, context); }
    public static void updateBackupStatus(Context context, String aid, int status) { operateAidPassRelationship(context, aid, status); }
    public static void loadPassRelationship(Context context, String aid, int status) { operateAidPassRelationship(context, aid, status); }
    public static void saveCardRestoreState(Context context, String aid, int status) { operateAidPassRelationship(context, aid, status); }
    public static void savePassResponse(PassResponseInfo info, PassDataInfo passDataInfo, Context context) { registerPassListener(info, passDataInfo, context); }
    public static void handleUploadResult(PassResponseInfo info, PassDataInfo passDataInfo, Context context) { registerPassListener(info, passDataInfo, context); }
    public static void handleLoadTrusteeshipResult(PassResponseInfo info, PassDataInfo passDataInfo, Context context) { registerPassListener(info, passDataInfo, context); }
    public static void saveRegisterToken(PassDataInfo passDataInfo, String token, Context context) { registerWalletMonitor(passDataInfo, token, context); }
    public static void initBackupRecovery(Context context) { initMultiCondition(context); }
    public static void checkBackupRecovery(Activity activity) { showBackUpDialogIfNeeded(activity); }
    public static String getMinSupportVersion(Context context, String passGroup) { return getSupportVersion(context, passGroup); }
    public static String getPassIdentifier(String passTypeIdentifier, String passId) { return getMainSubPassId(passTypeIdentifier, passId); }

    /** The last trusteeship list the server returned; read by hasBackupRecord. */
    private static volatile List<PassTrusteeshipInfo> cachedTrusteeships = Collections.emptyList();

    /**
     * Stores a copy, so later changes to the caller's list do not alter the cache; null stores an
     * empty list. Replacing the volatile field makes the new list visible to hasBackupRecord on
     * any thread.
     */
    public static void cacheTrusteeshipList(List<PassTrusteeshipInfo> trusteeships) {
        cachedTrusteeships = trusteeships == null ? Collections.<PassTrusteeshipInfo>emptyList()
                : new ArrayList<>(trusteeships);
    }

    /**
     * True when the cached server list holds a record of this pass type and serial number.
     */
    public static boolean hasBackupRecord(String passTypeIdentifier, String serialNumber) {
        // Compares the full serial number, not the two-part key of getAidSerialKey; null entries
        // are skipped. The cache is empty until cacheTrusteeshipList is called.
        for (PassTrusteeshipInfo info : cachedTrusteeships) {
            if (info != null && TextUtils.equals(info.getPassTypeIdentifier(), passTypeIdentifier)
                    && TextUtils.equals(info.getSerialNumber(), serialNumber)) {
                return true;
            }
        }
        return false;
    }

    /** Newest first by last update time; records without a time go last. The list is sorted in place. */
    public static void sortPassList(List<PassTrusteeshipInfo> passList) {
        // Lists with fewer than two entries are left as they are.
        if (passList == null || passList.size() < 2) {
            return;
        }
        // Times are compared as strings in reverse order, which follows time order only when all
        // times share a fixed-width format. Example: "1700" and "1600" give "1700" first. Null
        // records count as having no time.
        Collections.sort(passList, (first, second) -> {
            String firstTime = first == null ? null : first.getLastUpdateTime();
            String secondTime = second == null ? null : second.getLastUpdateTime();
            if (TextUtils.isEmpty(firstTime)) {
                return TextUtils.isEmpty(secondTime) ? 0 : 1;
            }
            return TextUtils.isEmpty(secondTime) ? -1 : secondTime.compareTo(firstTime);
        });
    }

    /** After the pass is claimed again, this device's trusteeship record of it is marked normal again. */
    public static void reloadTrusteeship(Context context, String passTypeIdentifier, String passId) {
        // The pass id is passed in the serial number position, so the local pass is looked up by
        // it.
        changeTrusteeshipStatusNormal(context, passTypeIdentifier, passId);
    }
}
