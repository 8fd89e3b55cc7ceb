/*
 * Adds passes to the wallet and keeps the device push token that pass web services use to send
 * updates. passAddCardOperation runs a fixed chain of checks (owner, account user id, file save
 * and verify, can-add policy, duplicate pass, reader id). It then hands the pass to
 * PassDataManager and, for some pass groups, loads a trusteeship copy. getPushToken caches the
 * token in UserCenterPreferences for 30 days; when the token is missing or stale, requestPushToken
 * fetches a new one behind an in-process flag and start time kept in the same preferences. A newly
 * created token makes requestPushToken re-register the white-listed passes with their servers and
 * request updates.
 */
package com.huawei.wallet.passcommon.base.passcomponent.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataAdapter;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.CleanUpPushDataUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassAccountUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassHiAnalyticsManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.LoadTrusteeshipPassManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method uses the context taken from PayCommonContext in the constructor. The sceneInfo
 * field is overwritten by each failure report.
 */
public class AddPassManager {
    public static final String TAG = "pass_AddPassManager";
    /**
     * Ten seconds. Past this time, an in-process push token query counts as abandoned, and
     * isPushTokenQueryTimeout lets a new query start.
     */
    public static final long QUERY_TIMEOUT_MS = 10000;
    /**
     * Thirty days in milliseconds, which is 2,592,000,000. The 1000L factor makes the last
     * multiplication long; the all-int product would exceed Integer.MAX_VALUE (about
     * 2,147,000,000) and wrap around.
     */
    public static final long PUSH_TOKEN_VALID_DURATION_MS = 30 * 24 * 60 * 60 * 1000L;
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance to another thread.
     */
    public static volatile AddPassManager instance = null;
    public static final Object LOCK = new Object();
    public HianalyticsSceneInfo sceneInfo;
    public Context context;
    /**
     * The status preference holds QUERY_IN_PROCESS while requestPushToken is talking to the
     * server, and QUERY_END after it finishes or after getPushToken catches a RuntimeException.
     */
    public final static String PASS_TOKEN_QUERY_STATUS_KEY = "passTokenQueryStatus";
    /**
     * Holds the wall-clock millis written when a query starts; isPushTokenQueryTimeout measures
     * against it.
     */
    public final static String PASS_TOKEN_QUERY_START_TIME_KEY = "passTokenQueryStartTime";
    public static final String QUERY_IN_PROCESS = "inProcess";
    public static final String QUERY_END = "end";

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static AddPassManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AddPassManager();
                }
            }
        }

        return instance;
    }

    public AddPassManager() {
        this.context = PayCommonContext.getInstance().getContext();
    }

    /**
     * Run at app start once a white-card credential exists: makes sure a current push token is
     * held, requesting one (and updating the passes) when it is missing or stale.
     */
    public void init() {
        // Only whether the token is empty is logged, so the token value never reaches the log.
        String pushToken = getPushToken();
        LogC.info(TAG, "init pushToken empty: " + TextUtils.isEmpty(pushToken), false);
    }

    public static void reportPassManagerLog(String message) {
        // The TAG prefix lets these analytics log entries be traced back to this class.
        BaseHianalyticsUtil.reportLogImmediately("report_key_pass_manager", TAG + " : " + message);
    }

    /**
     * Returns JSON only for the "hwpass.carkey.byd" type and an empty string for every other or
     * empty type. loadPartnerTrusteeshipPass passes this result on as pass data.
     */
    public String buildCarKeyPassJson(String passTypeIdentifier, String passId) {
        if (!TextUtils.isEmpty(passTypeIdentifier)) {
            if (TextUtils.equals(passTypeIdentifier, "hwpass.carkey.byd")) {
                PassDataInfo passDataInfo = new PassDataInfo();
                PassDataField field = new PassDataField();
                passDataInfo.setFields(field);
                // The common fields list must exist before the two entries are added below; a
                // fresh PassDataField may not hold one.
                passDataInfo.getFields().setCommonFields(new ArrayList<PassDataFieldInfo>());

                PassDataFieldInfo passIdField = new PassDataFieldInfo();
                passIdField.setKey("organizationPassId");
                passIdField.setValue(passId);
                passIdField.setLabel("passId");

                PassDataFieldInfo deviceTypeField = new PassDataFieldInfo();
                deviceTypeField.setKey("deviceType");
                deviceTypeField.setValue("phone");
                deviceTypeField.setLabel("deviceType");

                // For passId "A1", the JSON carries two common fields in this order:
                // organizationPassId = "A1" (label passId), then deviceType = "phone".
                passDataInfo.getFields().getCommonFields().add(passIdField);
                passDataInfo.getFields().getCommonFields().add(deviceTypeField);
                return PassUtil.toJson5(passDataInfo);
            }
        }
        return "";
    }

    /**
     * Returns false only for a "hwpass.stdcarkey.std" pass whose reader match value is already
     * stored under the same owner pass type. Any other type, or an empty owner type or reader id,
     * counts as unique.
     */
    public final boolean isReaderIdUnique(PassDBInfo passDBInfo) {
        String passTypeIdentifier = passDBInfo.getOwnerPassTypeIdentifier();
        String readerId = passDBInfo.getReaderMatchValue();
        if (!TextUtils.isEmpty(passTypeIdentifier) && !TextUtils.isEmpty(readerId)) {
            if (TextUtils.equals(passTypeIdentifier, "hwpass.stdcarkey.std")) {
                PassDBInfo iPassData = new IPassManagerImpl()
                        .getPassDataByOwnPassTypeAndReadId(passTypeIdentifier, readerId);
                if (iPassData != null) {
                    LogC.e(TAG, "dealSTDCard exist same readerId");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Imports the encrypted .hwpass file named type_id from the encrypt directory into the pass
     * tables, unless a row with that type and id already exists. It returns true whenever the file
     * unpacks to the expected pass type, even if nothing new was inserted.
     */
    public boolean addPassToDb(PassDBInfo passDBInfo) {
        String sourcePath = PassUtil.getEncryptDirectory() + "/" + PassUtil.joinWithUnderscore(passDBInfo.getPassTypeIdentifier(),
                passDBInfo.getOrganizationPassId()) + ".hwpass";
        // The current time in millis serves as a unique working name. The same stem names the
        // temporary .hwpass and .zip files and the folder the JSON is extracted to.
        String destPath = System.currentTimeMillis() + "";

        String passJsonFileDirLocal = PassUtil.getPassFileDir(context) + PassUtil.appendSlash(destPath);
        String fileNameHwpass = destPath + ".hwpass";
        String fileNameZip = destPath + ".zip";

        PassDataQueryManager passDataQueryManager = new PassDataQueryManager(context);
        PassDataInfo passDataInfo = passDataQueryManager.unzipPassFile(
                sourcePath, fileNameHwpass, fileNameZip, passJsonFileDirLocal);
        // A file that cannot be unpacked, or whose pass type differs from the requested one, is
        // deleted so that a later add cannot pick up the bad file.
        if (passDataInfo == null || !passDataInfo.getPassTypeIdentifier().equals(passDBInfo.getPassTypeIdentifier()))  {
            PassFileOperation.deleteFile(sourcePath);
            //清除下载的错误文件
            return false;
        }

        //  存入通卡表
        List<PassDBInfo> tmpPassDBInfoList = PassOperateManager.getInstance(context).queryPassMainTableByPassTypeAndId(
                passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
        // Only a missing main-table row triggers insertion. An existing row is left alone, and the
        // method still goes on to clean up and return true.
        if (tmpPassDBInfoList.isEmpty()) {
            if (new PassUtil().savePassInfoToDB(context, "", passJsonFileDirLocal,
                    passJsonFileDirLocal + "hwpass.json") == null) {
                LogC.info(TAG, "insertPassDataToDB passDBInfo is fail", false);
                // On insert failure, all three temporary artefacts are removed before returning
                // false, so no working files are left behind.
                PassUtil.deletePassFile(PassUtil.getPassFileDir(context), fileNameHwpass);
                PassUtil.deletePassFile(PassUtil.getPassFileDir(context), fileNameZip);
                PassFileOperation.deleteDirectory(passJsonFileDirLocal);
                return false;
            }
            LogC.info(TAG, "insertPassDataToDB passDBInfo is success passType=" +
                passDBInfo.getPassTypeIdentifier(), false);
            // The sub table and the third-register flag are updated only after the main row was
            // saved successfully.
            PassOperateManager.getInstance(context).editPassInfoSubTable(passDBInfo);
            passDataQueryManager.updateThirdRegisterFlag(passDBInfo);
        }
        //删除固定目录下的文件
        PassUtil.deletePassFile(PassUtil.getPassFileDir(context), fileNameHwpass);
        PassUtil.deletePassFile(PassUtil.getPassFileDir(context), fileNameZip);
        PassFileOperation.deleteDirectory(passJsonFileDirLocal);

        return true;
    }

    /**
     * The result is passed to the server as keepFlag in requestPushToken. An empty black list
     * gives "0".
     */
    public final String getKeepFlag() {
        // 黑名单卡种下存在卡数据时返回"1"，否则返回"0"
        String keepFlag = "0";
        IPassManager iPassManager = new IPassManagerImpl();
        List<String> passTypeBlackList = CleanUpPushDataUtil.getBlackPassTypeList();
        BaseHianalyticsUtil.reportLogImmediately("PushTokenList", "getKeepFlag passTypeBlackList size is," + passTypeBlackList.size());
        LogC.info(TAG, "getKeepFlag passTypeBlackList size is," + passTypeBlackList.size(), false);
        for (String blackPassType : passTypeBlackList) {
            List<IPassData> passDataList = iPassManager.listPassDataByType(blackPassType);
            BaseHianalyticsUtil.reportLogImmediately("PushTokenList", "getKeepFlag passDataList size is," + passDataList.size());
            LogC.info(TAG, "getKeepFlag passDataList size is," + passDataList.size(), false);
            // One non-empty black-listed type is enough, so the loop stops there and skips
            // querying the remaining types.
            if (passDataList.size() > 0) {
                keepFlag = "1";
                break;
            }
        }
        return keepFlag;
    }

    /**
     * Returns the cached token unless it must be renewed, in which case the result of
     * requestPushToken is returned. A renewal failure yields "".
     */
    public String getPushToken() {
        String pushToken = "";
        try {
            // 获取PushToken，有效时间内直接返回本地，否则重新获取
            long currentTime = System.currentTimeMillis();
            pushToken = UserCenterPreferences.getInstance(context).getString("pushToken", "");
            long pushTokenTime = UserCenterPreferences.getInstance(context).getLong("pushTokenTime", 0);
            // Math.abs below also treats a stored time in the future as stale. For example, if the
            // device clock moved back 31 days, the difference is negative but its absolute value
            // is past 30 days. An unset time of 0 always counts as stale.
            long timeDiff = currentTime - pushTokenTime;
            LogC.info(TAG, "getPushToken currentTime - pushTokenTime=" + timeDiff, false);
            BaseHianalyticsUtil.reportLogImmediately("PushTokenList", "getPushToken currentTime - pushTokenTime=" + timeDiff);
            // 判断该方法是否被重复执行
            String passTokenQueryStatus = UserCenterPreferences.getInstance(context).getString(PASS_TOKEN_QUERY_STATUS_KEY, "");
            LogC.log(TAG, "passTokenQueryStatus " + passTokenQueryStatus);
            // && binds tighter than ||. So an empty token always starts a request, even while
            // another query is marked in process. For a stale, non-empty token, the in-process
            // guard applies, and a new request starts only when no query is running or the running
            // one is over 10 seconds old.
            if (TextUtils.isEmpty(pushToken) || Math.abs(timeDiff) > PUSH_TOKEN_VALID_DURATION_MS
                    && (!TextUtils.equals(passTokenQueryStatus, QUERY_IN_PROCESS) || isPushTokenQueryTimeout())) {
                String keepFlag = getKeepFlag();
                pushToken = requestPushToken(pushToken, keepFlag);
            }
        } catch (RuntimeException e) {
            LogC.warn(TAG, "getPushToken RuntimeException.", false);
            // Resetting the status here stops a RuntimeException from leaving the flag stuck at
            // in-process. Otherwise later stale-token calls would wait out the 10-second timeout.
            UserCenterPreferences.getInstance(context).putString(PASS_TOKEN_QUERY_STATUS_KEY, QUERY_END);
        }
        return pushToken;
    }

    /**
     * Marks the query as running, asks the pass server for a token for this device, and stores it
     * with its time on success. It always ends by marking the query as ended on return. A
     * RuntimeException skips that last step; getPushToken then resets the flag itself.
     */
    public final String requestPushToken(String oldPushToken, String keepFlag) {
        // 每次查询前记录查询状态和时间戳，查询结束后标记本次查询结束
        UserCenterPreferences.getInstance(context).putString(PASS_TOKEN_QUERY_STATUS_KEY, QUERY_IN_PROCESS);
        // The start time must be stored before the server call, because other callers use it
        // through isPushTokenQueryTimeout to decide whether this query is still live.
        UserCenterPreferences.getInstance(context).putLong(PASS_TOKEN_QUERY_START_TIME_KEY, System.currentTimeMillis());

        PassTaskServer passTaskServer = new PassTaskServer(context);
        String serialNumber3 = PhoneDeviceUtil.getSerialNumber3();
        GetPassTokenResponse response = passTaskServer.getPassToken(serialNumber3, keepFlag);
        String pushToken;
        // A response counts as success only with return code 0 and a non-empty token. Anything
        // else, including a null response, takes the failure branch and returns "".
        if (response != null && response.getReturnCode() == 0 && !TextUtils.isEmpty(response.getPushToken())) {
            UserCenterPreferences.getInstance(context).putString("device_library_identifier", response.getDeviceLibraryIdentifier());
            UserCenterPreferences.getInstance(context).putString("pushToken", response.getPushToken());
            UserCenterPreferences.getInstance(context).putLong("pushTokenTime", System.currentTimeMillis());
            pushToken = response.getPushToken();
            BaseHianalyticsUtil.reportLogImmediately("PushTokenList", "getPushToken isNewCreated," + response.isNewCreated() + ",keepFlag=" + keepFlag);
            LogC.log(TAG, "getPushToken isNewCreated," + response.isNewCreated() + ",keepFlag=" + keepFlag);

            // A newly created token means the servers still hold the old one. Each white-listed
            // pass type is processed separately, so each type yields its own update request.
            if (response.isNewCreated()) {
                IPassManager iPassManager = new IPassManagerImpl();
                List<String> getDataCardTypeList = CleanUpPushDataUtil.getWhitePassTypeList();
                BaseHianalyticsUtil.reportLogImmediately("PushTokenList", "getPushToken pushTokenWhiteList size is," + getDataCardTypeList.size());
                for (String passType : getDataCardTypeList) {
                    List<IPassData> iPassDataList = iPassManager.listPassDataByType(passType);
                    updatePassesForPushToken(pushToken, oldPushToken, iPassDataList);
                }
            }
        } else {
            String temp = "";
            if (response != null) {
                // Builds diagnostic text from the transaction id, return code and whether the
                // token was empty, without ever including the token itself.
                temp = ", srcTransId="
                        + ((response.getHeader() == null) ? "" : response.getHeader().getSrcTranID())
                        + ", returnCode="
                        + response.getReturnCode()
                        + ", pushToken is empty="
                        + TextUtils.isEmpty(response.getPushToken());
            } else {
                temp = ", response is null";
            }
            LogC.info(TAG, "addPassConfirm GetPassTokenResponse is fail" + temp, false);
            sceneInfo = PassHiAnalyticsManager.getSceneInfo(
                    "Wallet_071029", null, 10);
            PassHiAnalyticsManager.markEventEndTime(sceneInfo);
            PassHiAnalyticsManager.reportEventInfo(sceneInfo, "001", 3023, null,
                    "Get pass token failed" + temp, "-1");
            pushToken = "";
        }

        // 查询结束后标记本次查询结束
        UserCenterPreferences.getInstance(context).putString(PASS_TOKEN_QUERY_STATUS_KEY, QUERY_END);
        return pushToken;
    }

    /**
     * Re-registers every usable pass in the list, then sends a single update request. That request
     * is built from the last usable pass that registerPassMonitors returns. An empty or null list,
     * or a list with no usable pass, does nothing.
     */
    public final void updatePassesForPushToken(String pushToken, String oldPushToken, List<IPassData> iPassDataList) {
        if (null != iPassDataList && iPassDataList.size() > 0) {
            PassDataInfo passDataInfo = registerPassMonitors(oldPushToken, pushToken, iPassDataList);
            if (passDataInfo != null) {
                PassPushInfo passPushInfo = new PassPushInfo();
                passPushInfo.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
                passPushInfo.setAuthorizationToken(passDataInfo.getAuthorizationToken());
                passPushInfo.setWebServiceURL(passDataInfo.getWebServiceURL());
                passPushInfo.setType("update");
                // The update is requested as type "update" with an empty string as the third
                // argument, using that pass's web service URL and authorization token.
                boolean updateResult = PassDataManager.getUpdatePassList(context, passPushInfo, "");
                BaseHianalyticsUtil.reportLogImmediately("PushTokenList", "getPushToken update result is," + updateResult + ",passTypeIdentifier is " + passPushInfo.getPassTypeIdentifier());
                LogC.debug(TAG, "getPushToken update result is," + updateResult, false);
            }
        }
    }

    /**
     * Each element must be an IPassDataImpl, or the cast throws ClassCastException. A pass is used
     * only if its JSON parses and its web service URL, type, serial number and authorization token
     * are all non-empty. It returns the last such pass, or null if there is none.
     */
    public final PassDataInfo registerPassMonitors(String oldPushToken, String newPushToken, List<IPassData> iPassDataList) {
        PassDataInfo passDataInfo = null;
        for (IPassData passData : iPassDataList) {
            IPassDataImpl iPassDataImpl = (IPassDataImpl) passData;
            String passDataStr = iPassDataImpl.getPassData();
            if (!StringUtil.isEmpty(passDataStr, true)) {
                PassDataInfo passDataInfoTmp = PassUtil.jsonToObject(passDataStr, PassDataInfo.class);
                if (passDataInfoTmp != null
                        && !TextUtils.isEmpty(passDataInfoTmp.getWebServiceURL())
                        && !TextUtils.isEmpty(passDataInfoTmp.getPassTypeIdentifier())
                        && !TextUtils.isEmpty(passDataInfoTmp.getSerialNumber())
                        && !TextUtils.isEmpty(passDataInfoTmp.getAuthorizationToken())) {
                    passDataInfo = passDataInfoTmp;

                    // The old token is unregistered only when one existed and the pass is not a
                    // trusteeship pass. An unregister failure is logged and reported but does not
                    // stop registration of the new token.
                    if (!TextUtils.isEmpty(oldPushToken)) {
                        if (!BackupRecoveryUtil.isTrusteeshipPass(passDataInfo, context)) {
                            ConnPassServer passServer = new ConnPassServer(context);
                            PassResponseInfo register = passServer.
                                    unRegisterMonitor(passDataInfo.getWebServiceURL(), passDataInfo.getPassTypeIdentifier(),
                                            passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken(), oldPushToken);
                            if (register != null && register.getPassReturnCode() == 0) {
                                LogC.debug(TAG, "getPassDataInfo unRegisterMonitor is success", false);
                            } else {
                                LogC.warn(TAG, "getPassDataInfo unRegisterMonitor fail", false);
                                BaseHianalyticsUtil.reportLogImmediately("PushTokenList", "getPassDataInfo unRegisterMonitor fail,passTypeIdentifier is " + passDataInfo.getPassTypeIdentifier());
                            }
                        }
                    }

                    // Registration with the new token runs for every usable pass, whether or not
                    // the unregister step ran or succeeded.
                    ConnPassServer passServer = new ConnPassServer(context);
                    PassResponseInfo register = passServer.
                            registerMonitor(passDataInfo.getWebServiceURL(), passDataInfo.getPassTypeIdentifier(),
                            passDataInfo.getSerialNumber(), newPushToken, passDataInfo.getAuthorizationToken(),
                            passDataInfo.getPassVersion());
                    if (register != null && register.getPassReturnCode() == 0) {
                        LogC.debug(TAG, "getPassDataInfo registerMonitor is success", false);
                    } else {
                        // 注册失败计入数据库
                        MainSubTableInfo mainSubTableInfo = iPassDataImpl.getPassDBInfo();
                        if (mainSubTableInfo != null) {
                            PassDBInfo passDBInfo = mainSubTableInfo.getMainInfo();
                            // The third-register flag is set to "0" on the stored main info, and a
                            // copy made through PassDataAdapter is written back. That way the
                            // failed registration stays recorded in the database.
                            passDBInfo.setThirdRegisterFlag("0");
                            PassDBInfo tmpPassDBInfo = new PassDataAdapter().copyPassDbInfo(passDBInfo);
                            PassOperateManager.getInstance(context).updatePassInfo(tmpPassDBInfo);
                        }

                        LogC.warn(TAG, "getPassDataInfo registerMonitor fail", false);
                        BaseHianalyticsUtil.reportLogImmediately("PushTokenList", "getPassDataInfo registerMonitor fail,passTypeIdentifier is " + passDataInfo.getPassTypeIdentifier());
                    }
                }
            }
        }
        return passDataInfo;
    }

    /**
     * With no stored start time, the default 0 makes the difference huge, so a never-started query
     * counts as timed out.
     */
    public final boolean isPushTokenQueryTimeout() {
        long startTime = UserCenterPreferences.getInstance(context).getLong(PASS_TOKEN_QUERY_START_TIME_KEY, 0);
        long currentTime = System.currentTimeMillis();
        return currentTime - startTime > QUERY_TIMEOUT_MS;
    }

    /**
     * Wraps passAddCardOperation and turns its integer result into the response object. Any
     * non-zero result, including 91013 for a repeat add, is reported as the same analytics failure
     * event.
     */
    public PassResponseInfo passAddCard(IPassManagerImpl iPassManager, String serialNumber, String filePath,
            String type) {

        int result = passAddCardOperation(iPassManager, serialNumber, filePath, type);
        if (result != 0) {
            sceneInfo = PassHiAnalyticsManager.getSceneInfo(
                    "Wallet_071029", null, 10);
            PassHiAnalyticsManager.markEventEndTime(sceneInfo);
            PassHiAnalyticsManager.reportEventInfo(sceneInfo, "001", 3023, null,
                    "Get pass token failed", "-1");
        }

        LogC.info(TAG, "[pass]passAddCard pass add result is " + result, false);
        return PassUtil.createResponseData(result);
    }

    /**
     * Returns 0 on success or the code of the first check that fails. The order matters: identity
     * and account come first, then the file, then policy and duplicate checks. The pass is added
     * only after all of these pass.
     */
    public final int passAddCardOperation(IPassManagerImpl iPassManager, String serialNumber, String filePath,
            String type) {
        LogC.info(TAG, "[pass]passAddCardOperation enter", false);
        // 身份校验
        if (CheckOwnerUtil.showToastIfNotOwner(context)) {
            LogC.info(TAG, "[pass]passAddCardOperation  is not owner", false);
            return 90011;
        }

        //个性化用户未获取到userId
        if (!PassAccountUtil.waitForAccountUserId(context)) {
            LogC.info(TAG, "[pass]passAddCardOperation  userId is null", false);
            reportPassManagerLog(" passAddCardOperation  userId is null 90099");
            return 90099;
        }

        // Any non-zero code from saving or verifying the file is passed back to the caller
        // unchanged.
        int isNetError = PassFileManager.getInstance(context).saveFileOrVerify(serialNumber, filePath);
        if (isNetError != 0) {
            LogC.info(TAG, "[pass]passAddCardOperation  is error " + isNetError, false);
            return isNetError;
        }

        // Stores the state preference under a key equal to its own value.
        UserCenterPreferences.getInstance(context).putString("save_add_byd_state", "save_add_byd_state");
        PassDBInfo passDBInfo = PassFileManager.getInstance(context).getCommonPassDBInfo(filePath);
        if (passDBInfo == null) {
            LogC.info(TAG, "[pass]passAddCardOperation  file is null", false);
            return 91002;
        }

        // Return code 90004 has special handling. If jumping to the detail of the existing card
        // succeeds, the add is reported as success (0); otherwise 90004 is returned like any other
        // refusal.
        PassResponseInfo canAddResponse = CanPassManager.getInstance(context).isCanAddPass(context, passDBInfo.getPassTypeIdentifier());
        if (canAddResponse.getPassReturnCode() != 0) {
            if (canAddResponse.getPassReturnCode() == 90004) {
                PassDataManager passDataManager = new PassDataManager(context);
                boolean result = passDataManager.jumpOneCardDetail(passDBInfo.getPassTypeIdentifier(),
                        passDBInfo.getOrganizationPassId(), canAddResponse);
                if (result) {
                    return 0;
                }
            }
            return canAddResponse.getPassReturnCode();
        }

        boolean isExist = QueryPassManager.getInstance().isPassExist(
                passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
        LogC.log(TAG, "[pass]passAddCardOperation passType: " + passDBInfo.getPassTypeIdentifier());
        // If the pass already exists and the type does not allow repeat adds, the stored file is
        // imported and the success screen shown, with result 91013. If addPassToDb fails, the code
        // falls through and the add carries on with the checks below.
        if (isExist && !PassUtil.isSupportRepeatAdd(context, passDBInfo.getPassTypeIdentifier())) {
            LogC.info(TAG, "[pass]passAddCardOperation  isSupportRepeatAdd is false", false);
            if (addPassToDb(passDBInfo)) {
                jumpSuccessActivity(passDBInfo);
                return 91013;
            }
        }

        if (!isReaderIdUnique(passDBInfo)) {
            return 91015;
        }

        // Car key data is prepared before isApplicationJump receives the pass with mode 1. Only a
        // zero result from it leads to the trusteeship load.
        CarKeyUtil.initCarKeyPassData(passDBInfo);
        PassDataManager passDataManager = new PassDataManager(context);
        PassResponseInfo responseInfo = passDataManager.isApplicationJump(iPassManager, 1,
                passDBInfo, type);
        if (responseInfo.getPassReturnCode() == 0) {
            loadPartnerTrusteeshipPass(passDBInfo, serialNumber);
         }
        return responseInfo.getPassReturnCode();
    }

    /**
     * True for the retail shell type, for the certificate type, and for a gift card of the third
     * type whose first "cardType" field is not "0" (a sub-card). A main card, empty pass data, or
     * no cardType field gives false.
     */
    public final boolean isRetailShellOrCertOrSubCard(PassDBInfo passDBInfo) {
        String passType = passDBInfo.getPassTypeIdentifier();
        if ("hwpass.huawei.smkt.pass.walmart".equals(passType)) {
            LogC.log(TAG, "isRetailShellOrCertOrSubCard is retail shell");
            return true;
        }

        if ("hwpass.ydsh.cards.walmartcertificate.serverno".equals(passType)) {
            LogC.log(TAG, "isRetailShellOrCertOrSubCard is certificate");
            return true;
        }

        if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(passType)) {
            String passData = passDBInfo.getPassData();
            if (TextUtils.isEmpty(passData)) {
                LogC.log(TAG, "isRetailShellOrCertOrSubCard params errors.");
                return false;
            }

            LogC.log(TAG, "isRetailShellOrCertOrSubCard is gift main|sub card");
            PassDataInfo passDataInfo = new Gson().fromJson(passData, PassDataInfo.class);
            List<PassDataFieldInfo> commonFields = passDataInfo.getFields().getCommonFields();
            if (commonFields != null) {
                // Only the first "cardType" field decides. For example, value "0" returns false
                // for a main card, and "1" returns true for a sub-card.
                for (int i = 0; i < commonFields.size(); i++) {
                    PassDataFieldInfo temp = commonFields.get(i);
                    String key = temp.getKey();
                    if ("cardType".equals(key)) {
                        if ("0".equals(temp.getValue())) {
                            LogC.log(TAG, "isRetailShellOrCertOrSubCard is gift & main-card");
                            return false;
                        } else {
                            LogC.log(TAG, "isRetailShellOrCertOrSubCard is gift & sub-card");
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * True only when the pass type group looked up through getPassTypeGroup is
     * "ticket_exhibition".
     */
    public final boolean isExhibitionTicket(PassDBInfo passDBInfo) {
        String passType = passDBInfo.getPassTypeIdentifier();
        String passTypeGroup = getPassTypeGroup(passDBInfo);
        LogC.log(TAG, "[pass]passAddCardOperation isExhibitionTicket passType # passTypeGroup: "
                + passType + " # " + passTypeGroup);
        if ("ticket_exhibition".equals(passTypeGroup)) {
            LogC.log(TAG, "[pass]passAddCardOperation is exhibition");
            return true;
        }

        LogC.log(TAG, "[pass]passAddCardOperation isExhibitionTicket result false");
        return false;
    }

    /**
     * Reads the group from the pass type record that FetchPassTypeIdManager returns. Returns ""
     * when that lookup returns null, so callers can compare it without a null check.
     */
    public final String getPassTypeGroup(PassDBInfo passDBInfo) {
        FetchPassTypeIdManager manager = new FetchPassTypeIdManager(context);
        PassTableExpandDBInfo passTableExpandDBInfo = manager.getPassTypeIdInfo(
                passDBInfo.getPassTypeIdentifier());
        if (passTableExpandDBInfo != null) {
            return passTableExpandDBInfo.getPassTypeGroup();
        }
        return "";
    }

    /**
     * Runs only for passes whose group is "ticket_einvoice" or "key_car" and whose type supports
     * trusteeship. It sends the serial number, encrypted once with the wallet key and once with a
     * random key, to LoadTrusteeshipPassManager, then passes the result to BackupRecoveryUtil.
     */
    public final void loadPartnerTrusteeshipPass(PassDBInfo passDBInfo, String serialNumber) {
        Gson gson = new Gson();
        PassDataInfo passDataInfo = gson.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
        String fuctionType = BackupRecoveryUtil.getPassGroup(passDataInfo.getPassTypeIdentifier(), context);
        if (!"ticket_einvoice".equals(fuctionType)
                && !"key_car".equals(fuctionType)) {
            return;
        }

        LogC.log(TAG, "loadPartnerTrusteeshipPass: enter");
        if (!BackupRecoveryUtil.isSupportTrusteeship(passDataInfo.getPassTypeIdentifier(), context)) {
            return;
        }

        LogC.log(TAG, "loadPartnerTrusteeshipPass: loadTrusteeshipPass");
        // Empty arrays are the fallback when the serial number is not valid Base64; both encrypted
        // values are then sent as empty strings.
        byte[] bytekey = new byte[0];
        byte[] slice = new byte[0];
        String key = WalletTaManager.getWalletKey();
        String zeroKey = WalletTaManager.generateRandomKey();
        try {
            bytekey = BackupRecoveryUtil.encryptWithKey(Base64.decode(serialNumber, Base64.DEFAULT), key);
            slice = BackupRecoveryUtil.encryptWithKey(Base64.decode(serialNumber, Base64.DEFAULT), zeroKey);
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "loadPartnerTrusteeshipPass Base64.decode IllegalArgumentException");
        }
        // NO_WRAP keeps each Base64 string on one line with no line breaks inside it.
        String substitutionKey = Base64.encodeToString(bytekey, Base64.NO_WRAP);
        String alternateSlice = Base64.encodeToString(slice, Base64.NO_WRAP);
        PassResponseInfo passResponseInfo = new LoadTrusteeshipPassManager().loadCustomerTrusteeshipPass(
                context, passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(),
                passDataInfo.getAuthorizationToken(), buildCarKeyPassJson(passDataInfo.getPassTypeIdentifier(),
                passDataInfo.getOrganizationPassId()), substitutionKey, zeroKey, "AES/CBC/PKCS5Padding",
                null, alternateSlice);
        BackupRecoveryUtil.handleLoadTrusteeshipResult(passResponseInfo, passDataInfo, context);
    }

    /**
     * Opens the membership card detail screen for the pass, except for null input, retail shell,
     * certificate or sub-card passes, and exhibition tickets. Those return without any screen.
     */
    public final void jumpSuccessActivity(PassDBInfo passDBInfo) {
        if (passDBInfo == null) {
            LogC.log(TAG, "jumpSuccessActivity passDBInfo is null");
            return;
        }

        if (isRetailShellOrCertOrSubCard(passDBInfo)) {
            LogC.log(TAG, "[pass]passAddCardOperation is Retail shell or Certificate Or SubCard no jump");
            return;
        }

        if (isExhibitionTicket(passDBInfo)) {
            LogC.log(TAG, "[pass]passAddCardOperation is exhibition ");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("PassId", passDBInfo.getOrganizationPassId());
        intent.putExtra("PassType", passDBInfo.getPassTypeIdentifier());
        intent.setClassName(this.context.getPackageName(),
                "com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity");
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(this.context, intent);
    }
}
