/*
 * Acts as a front for pass handling: most calls are handed to singleton managers for adding,
 * deleting, querying, white-card and standard-card work, with input checks, analytics reports and
 * logging added around them. Adding a pass takes two steps: addPass stores appId and a timestamp
 * in fields, and addPassConfirm later reads them to insert the pass, while closeToActivity stores
 * a result code that close turns into a response. Each standard-card register, personalize and
 * transaction call parses a request body, returns 98003 for a missing or incomplete body,
 * delegates, and for most of them reports the card's TA info when the operator fails. queryPass
 * makes the calling thread wait on a CountDownLatch until a pool thread or a load callback has
 * filled in the instance fields, so every query on one instance shares swipeInfoList and
 * queryLatch.
 */
package com.huawei.wallet.base.pass;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.dbmanager.SwipeInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.hicloud.WhiteCardManager;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.base.pass.logic.PassDataQueryManager;
import com.huawei.wallet.base.pass.manager.AddPassManager;
import com.huawei.wallet.base.pass.manager.DeletePassManager;
import com.huawei.wallet.base.pass.manager.QueryPassManager;
import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;
import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;
import com.huawei.wallet.base.pass.model.PassAddResultInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo;
import com.huawei.wallet.base.pass.model.overseas.QueryPassStatusInfo;
import com.huawei.wallet.base.pass.report.PassReportManager;
import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileManager;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmRegisterRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmTransactionRequest;
import com.huawei.wallet.base.pass.third.server.request.RequestPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RequestRegisterRequest;
import com.huawei.wallet.base.pass.util.CleanUpPushDataUtil;
import com.huawei.wallet.base.pass.util.PassHiAnalyticsManager;
import com.huawei.wallet.base.pass.util.PassHianalyticsUtil;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.base.whitecard.logic.operator.BluetoothCarKeyOperator;
import com.huawei.wallet.base.whitecard.logic.operator.ReqResParser;
import com.huawei.wallet.base.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.base.whitecard.model.AFLFile;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.geofence.GeofenceRegister;
import com.huawei.wallet.geofence.notification.GeofenceNotification;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.report.StandardCardReportManager;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.bitmap.ImageFromEncryptUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletkit.report.ReportWalletKitEventConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Holds per-instance session state (appId, addPassTime, passResultCode, query latch and results),
 * so the add flow and the blocking queries expect calls to arrive in order on the same object.
 */
public class IPassManagerImpl implements IPassManager {
    private static final String LOG_TAG = IPassManagerImpl.class.getSimpleName();
    /**
     * Accepted queryType values for queryPass; any other value, including null, gets 98003.
     */
    public static final String QUERY_BIND_READER_ID = "BIND_READER_ID";
    public static final String QUERY_STATUS = "STATUS";
    public static final String QUERY_SWIPE_LOG = "SWIPE_LOG";

    /**
     * Filled by the pool thread started in queryPass and read by the calling thread once
     * queryLatch has been counted down; it keeps the result of the last swipe-log query until the
     * next one replaces it.
     */
    List<SwipeInfo> swipeInfoList = null;
    /**
     * Epoch milliseconds as a string, set by addPass; the same value goes to passAddCard and later
     * to insertPassData in addPassConfirm.
     */
    private String addPassTime;
    /**
     * Null until addPass runs; addPassConfirm and both pull paths in updatePassByPull read it.
     */
    private String appId;
    /**
     * Application context taken from PayCommonContext when the instance is built, so no Activity
     * context is held here.
     */
    private Context context = PayCommonContext.getInstance().getApplicationContext();
    /**
     * Replaced by a new one-count latch at the start of each blocking query; the worker thread or
     * callback counts it down and the caller waits on it.
     */
    private CountDownLatch queryLatch;
    /**
     * -1 means no result has been reported; addPass resets it and closeToActivity overwrites it.
     */
    private int passResultCode = -1;

    @Override
    public PassResponseInfo canAddPass(String appId, String passType) {
        LogC.i(LOG_TAG, "canAddPass enter", false);
        return CanPassManager.getInstance(context).canAddPass(passType);
    }

    @Override
    public PassResponseInfo addPass(String appId, String passType, String passData) {
        LogC.i(LOG_TAG, " addPass enter", false);
        // Cleared before a new add so that close does not return a code left over from an earlier
        // session.
        passResultCode = -1;
        this.appId = appId;
        this.addPassTime = String.valueOf(System.currentTimeMillis());
        return AddPassManager.getInstance().passAddCard(this, passType, this.addPassTime, passData);
    }

    /**
     * Returns the appId from the last addPass call, or null if none has run.
     */
    public String getAppId() {
        return this.appId;
    }

    @Override
    public PassStatusInfo queryPassIsExistBySDK(String passType, String passId) {
        return QueryPassManager.getInstance().checkPassStatus(passType, passId);
    }

    @Override
    public PassResponseInfo deletePassBySDK(String passType, String passId, String extraInfo) {
        return DeletePassManager.getInstance().deletePassBySDK(passType, passId, extraInfo);
    }



    /**
     * Second step of adding a pass; it must follow addPass because it reads appId and addPassTime
     * from the fields. It inserts the pending pass with the push token from AddPassManager,
     * reports analytics on success or a failure report otherwise, and on success filters the pass
     * type through the blacklist clean-up. The method is synchronized on this instance and returns
     * the insert result code, 0 for success.
     */
    @Override
    public synchronized int addPassConfirm() {
        String token = AddPassManager.getInstance().getPushToken();
        PassAddResultInfo passAddResultInfo = new PassDataManager(this.context).insertPassData(this.appId, token, "", this.addPassTime, true);
        if (passAddResultInfo.getPassResult() == 0) {
            if (passAddResultInfo.getPassDBInfo() != null) {
                PassDBInfo passDBInfo = passAddResultInfo.getPassDBInfo();
                // The stored pass JSON is parsed only to get the organization name and type
                // identifier for analytics; Gson returns null for an empty string, which the check
                // below covers.
                PassDataInfo passDataInfo = new Gson().fromJson(passDBInfo.getPassData(), PassDataInfo.class);
                if (passDataInfo != null) {
                    PassHianalyticsUtil.onReportAddPassConfirm(this.context, passDataInfo.getOrganizationName());
                    PassUtil.passHiAnalyticsSuccess("Wallet_071040", "Add Success pass data", passDataInfo.getPassTypeIdentifier());
                }
            }
        } else {
            // The report API takes a list, so the single stored row is wrapped before the result
            // code is passed on.
            List<PassDBInfo> passDBInfo2 = new ArrayList<>();
            passDBInfo2.add(passAddResultInfo.getPassDBInfo());
            new PassReportManager(this.context).passReportInfoByPass(passDBInfo2, 1, passAddResultInfo.getPassResult());
        }
        LogC.i(LOG_TAG, "addPassConfirm is result = " + passAddResultInfo.getPassResult(), false);
        int result = passAddResultInfo.getPassResult();
        // The blacklist filter runs only after a successful insert and is keyed on the inserted
        // pass's type identifier.
        if (result == 0) {
            PassDBInfo passDBInfo3 = passAddResultInfo.getPassDBInfo();
            CleanUpPushDataUtil.filtBlackListPass(this.context, passDBInfo3.getPassTypeIdentifier());
        }
        return result;
    }

    @Override
    public PassResponseInfo close() {
        return PassUtil.createResponseData(this.passResultCode);
    }

    @Override
    public void closeToActivity(int result) {
        LogC.i(LOG_TAG, "closeToActivity result=" + result, false);
        this.passResultCode = result;
    }

    @Override
    public int deletePass(String passType, String passId, @ReportWalletKitEventConstant.SceneType String sceneType) {
        return DeletePassManager.getInstance().deletePass(passType, passId, sceneType);
    }

    @Override
    public int deletePassWhitThird(String passType, String passId, boolean isSyncServer, @ReportWalletKitEventConstant.SceneType String sceneType) {
        return DeletePassManager.getInstance().deletePassWhitThird(passType, passId, isSyncServer, sceneType);
    }

    @Override
    public int deletePass(String passType, String passId, String dataExternal, @ReportWalletKitEventConstant.SceneType String sceneType) {
        return DeletePassManager.getInstance().deletePass(passType, passId, dataExternal, sceneType);
    }

    @Override
    public int deletePassByUserId(String passType, String passId, String userId) {
        return DeletePassManager.getInstance().deletePassByUserId(passType, passId, userId);
    }

    @Override
    public int deletePassNoInteraction(String passType, String passId) {
        LogC.i(LOG_TAG, "deletePassNoInteraction enter passType=" + passType, false);
        // Read before the delete, because the expand-pass check below needs the row, and the row
        // is gone once the delete succeeds.
        IPassDataImpl iPassDataImpl = (IPassDataImpl) getPassData(passType, passId);
        if (!PassOperateManager.getInstance(this.context).deletePassNoInteraction(passType, passId)) {
            return 91001;
        }
        // Passes that WhiteCardUtils treats as expand passes are deleted without a delete report.
        if (!WhiteCardUtils.isExpandPass(iPassDataImpl)) {
            LogC.i(LOG_TAG, "deletePassNoInteraction isExpandPass true", false);
            new PassReportManager(this.context).deleteReportByPass(passType, passId, 0);
        }
        // Starts a sync for the pass type after a successful local delete.
        HiCloudUtil.startSync(this.context, passType);
        return 0;
    }

    @Override
    public int updatePassByPull() {
        LogC.i(LOG_TAG, "updatePassByPull enter", false);
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
            // The trailing true is passed to loginHWAccount unchanged; on login failure nothing is
            // pulled and only a log and report are made.
            AccountManager.getInstance().loginHWAccount(this.context, new AccountLoginCallback() {

                @Override // com.huawei.wallet.logic.account.AccountLoginCallback
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.i(IPassManagerImpl.LOG_TAG, "updatePassByPull userId onLoginSuccess ", false);
                    IPassManagerImpl.reportPassManagerLog("updatePassByPull userId onLoginSuccess");
                    // Uses the appId field, which is null if addPass has not run on this instance.
                    new PassDataManager(IPassManagerImpl.this.context).pushUpdatePull(IPassManagerImpl.this.appId, null);
                }

                @Override // com.huawei.wallet.logic.account.AccountLoginCallback
                public void onLoginError(int i) {
                    LogC.e(IPassManagerImpl.LOG_TAG, "updatePassByPull userId onLoginError ", false);
                    IPassManagerImpl.reportPassManagerLog("updatePassByPull userId onLoginError");
                }
            }, true);
        } else {
            LogC.i(LOG_TAG, "updatePassByPull userId no empty and pull");
            reportPassManagerLog("updatePassByPull userId no empty and pull");
            new PassDataManager(this.context).pushUpdatePull(this.appId, null);
        }
        return 0;
    }

    @Override
    public InvoiceResponseInfo addAndUpdateByPass(String passType, String passData) {
        return addAndUpdateByPass(passType, passData, null);
    }

    /**
     * Checks the input in a fixed order: empty passData gives 90099, no logged-in user id gives
     * 90099, invalid Base64 gives 91002, and any nonzero manager result is returned unchanged. On
     * success the response carries the creation time, organization pass id and type identifier of
     * the stored row.
     */
    public InvoiceResponseInfo addAndUpdateByPass(String passType, String passData, String extraData) {
        PassAddResultInfo passAddResultInfo;
        byte[] bytes;
        if (TextUtils.isEmpty(passData)) {
            LogC.i(LOG_TAG, " addPass passData is null", false);
            return PassUtil.createInvoiceResponseData(90099, "", "", "");
        }else if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
            LogC.i(LOG_TAG, " addPass userId is null", false);
            return PassUtil.createInvoiceResponseData(90099, "", "", "");
        }
        try {
            // NO_WRAP decoding; Android's Base64.decode throws IllegalArgumentException on bad
            // padding, which becomes 91002.
            bytes = Base64.decode(passData, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            LogC.i(LOG_TAG, "[pass]addAndUpdateByPass base64 is exception", false);
            return PassUtil.createInvoiceResponseData(91002, "", "", "");
        }
        // The decoded bytes are the pass package; PassDataManager decides whether to add a new
        // pass or update an existing one and returns the stored row.
        passAddResultInfo = new PassDataManager(this.context).addOrUpdateByPass(this.context, passType, bytes, extraData);
        if (passAddResultInfo.getPassResult() != 0) {
            LogC.i(LOG_TAG, " addAndUpdateByInvoice passDBInfo is null, result = " + passAddResultInfo.getPassResult(), false);
            return PassUtil.createInvoiceResponseData(passAddResultInfo.getPassResult(), "", "", "");
        }
        // Runs only after a successful add or update and clears the pass data at the manifest
        // location given by WhiteCardUtils.
        PassUtil.clearPassData(WhiteCardUtils.getManifestFileHwpass(this.context));
        PassUtil.passHiAnalyticsSuccess("Wallet_071040", "Add Success pass data", passAddResultInfo.getPassDBInfo().getPassTypeIdentifier());
        return PassUtil.createInvoiceResponseData(0, passAddResultInfo.getPassDBInfo().getCreatePassTime(), passAddResultInfo.getPassDBInfo().getOrganizationPassId(), passAddResultInfo.getPassDBInfo().getPassTypeIdentifier());
    }

    @Override
    public String passDataSign(String passData) {
        LogC.i(LOG_TAG, "passDataSign: ------------", false);
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
            LogC.i(LOG_TAG, " addPass userId is null", false);
            return "";
        }
        return new PassDataManager(this.context).signPassData(passData);
    }

    @Override
    public int clearPass(String passType) {
        LogC.i(LOG_TAG, "IPassManagerImpl clearPass", false);
        PassUtil.clearPreferences(this.context);
        // The preference is read after clearPreferences has run, so its value is whatever remains
        // once that call has finished.
        if (!UserCenterPreferences.getInstance(this.context).getValue("switch_state", false)) {
            LogC.i(LOG_TAG, "clearPass clearOpearte", false);
            PassOperateManager.getInstance(this.context).clearOpearte();
        }
        PassFileManager.getInstance(this.context).clearFile();
        if (LicenseCommonUtil.isAcceptAgreementForLicense(this.context)) {
            // Geofences are removed only if the user allowed geofence notices, while notifications
            // are cleared whenever the license check passes.
            if (UserCenterPreferences.getInstance(this.context).getValue("allowGeofencingNotice", false)) {
                GeofenceRegister.getInstance(this.context).removeAllGeofence(null);
            }
            GeofenceNotification.getInstance(this.context).clearNotification();
            PassUtil.passHiAnalyticsSuccess("Wallet_071041", "Clear pass data", "");
        }
        // Resets PassDataQueryManager's static loading flag after the data has been wiped.
        PassDataQueryManager.setLoading(false);
        return 0;
    }

    @Override
    public IPassData getPassData(String passType, String serialNumber) {
        IPassDataImpl iPassDataImpl = new IPassDataImpl();
        MainSubTableInfo mainSubTableInfoData = PassOperateManager.getInstance(this.context).getMainSubTableInfoData(passType, serialNumber);
        if (mainSubTableInfoData != null) {
            iPassDataImpl.setPassDBInfo(mainSubTableInfoData);
        }
        return iPassDataImpl;
    }

    /**
     * Only the first main-table row that matches is used, and the MainSubTableInfo is built with
     * main-table data alone.
     */
    public IPassData getPassDataBySerialNumber(String passTypeId, String serialNumber) {
        IPassDataImpl iPassDataImpl = new IPassDataImpl();
        List<PassDBInfo> queryPassMainTableDataBySerialNumber = PassOperateManager.getInstance(this.context).queryPassMainTableDataBySerialNumber(passTypeId, serialNumber);
        if (queryPassMainTableDataBySerialNumber != null && queryPassMainTableDataBySerialNumber.size() > 0) {
            MainSubTableInfo mainSubTableInfo = new MainSubTableInfo();
            mainSubTableInfo.setmPassDBInfo(queryPassMainTableDataBySerialNumber.get(0));
            iPassDataImpl.setPassDBInfo(mainSubTableInfo);
        }
        return iPassDataImpl;
    }

    @Override
    public List<IPassData> getPassData(String passType) {
        List<IPassData> arrayList = new ArrayList<>();
        List<MainSubTableInfo> mainSubTableInfoData = PassOperateManager.getInstance(this.context).getMainSubTableInfoData(passType);
        if (mainSubTableInfoData != null) {
            for (MainSubTableInfo mainSubTableInfo : mainSubTableInfoData) {
                IPassDataImpl iPassDataImpl = new IPassDataImpl();
                iPassDataImpl.setPassDBInfo(mainSubTableInfo);
                arrayList.add(iPassDataImpl);
            }
        }
        return arrayList;
    }

    /**
     * Same wrapping as getPassData(String), but selected by the source pass type id instead of the
     * pass type.
     */
    public List<IPassData> getSrcPassTypeIdPassData(String srcPassTypeId) {
        List<IPassData> arrayList = new ArrayList<>();
        List<MainSubTableInfo> mainSubTableInfoDataBySrcPassType = PassOperateManager.getInstance(this.context).getMainSubTableInfoDataBySrcPassType(srcPassTypeId);
        if (mainSubTableInfoDataBySrcPassType != null) {
            for (MainSubTableInfo mainSubTableInfo : mainSubTableInfoDataBySrcPassType) {
                IPassDataImpl iPassDataImpl = new IPassDataImpl();
                iPassDataImpl.setPassDBInfo(mainSubTableInfo);
                arrayList.add(iPassDataImpl);
            }
        }
        return arrayList;
    }

    @Override
    public List<IPassData> getPassDataList(String passTypeGroup) {
        List<IPassData> iPassDataReturn = new PassDataQueryManager(this.context).queryPassData(passTypeGroup);
        LogC.i(LOG_TAG, "getPassDataList iPassDataReturn passTypeGroup is " + passTypeGroup, false);
        return iPassDataReturn;
    }

    @Override
    public void subscribePassData(List<String> aidList, IPassDataCallback ipc) {
        QueryPassManager.getInstance().subscribePassData(aidList, ipc, -1, false);
    }

    public void subscribePassData(List<String> aidList, IPassDataCallback ipc, int writeCardType, boolean isSupportQuickCard) {
        QueryPassManager.getInstance().subscribePassData(aidList, ipc, writeCardType, isSupportQuickCard);
    }

    @Override
    public void subscribePassStatusData(List<QueryPassStatusInfo> passStatusInfoList, IPassDataCallback ipc) {
        QueryPassManager.getInstance().passStatusData(passStatusInfoList, ipc);
    }

    @Override
    public void unsubscribePassData(IPassDataCallback cb) {
        // Unsubscribing goes through PassQueryManager, a different singleton from the
        // QueryPassManager that the subscribe methods use.
        PassQueryManager.getInstance().unsubscribePassData(cb);
    }

    @Override
    public PassAccessResponseInfo requireAccessToken(String aid) {
        return WhiteCardUtils.createAccessTokenInfo(this.context, aid);
    }

    @Override
    public PassAccessResponseInfo requireAccessCardSec(String aid, String cardKey, String whiteCardData) {
        // The trailing true is passed unchanged to WhiteCardUtils.
        return WhiteCardUtils.createAccessSecInfo(this.context, aid, cardKey, whiteCardData, true);
    }

    @Override
    public void modifyNFCCard(String passType, String aid, String aidNumber, String atc, String whiteCardToken, ModifyNFCCardCallBack callback) {
        // The result comes back through the callback, not a return value; WhiteCardOperateLogic
        // does the write.
        WhiteCardOperateLogic.getInstance(this.context).writeWhiteCard(passType, aid, aidNumber, atc, whiteCardToken, callback);
    }

    @Override
    public PassAccessResponseInfo readNFCCard(String passType, String aid, String serialNumber, String cardData, String accessToken) {
        return WhiteCardUtils.readNFCCardInfo(this.context, passType, aid, serialNumber, cardData, accessToken, true);
    }

    @Override
    public int passGroupSupportVersion(Context context, String passGroup) {
        int isSupportVersionPassGroup = PassUtil.isSupportVersionPassGroup(passGroup, context);
        LogC.i(LOG_TAG, "passGroupSupportVersion passGroup=" + passGroup + ";supportVersion=" + isSupportVersionPassGroup, false);
        return isSupportVersionPassGroup;
    }

    @Override // com.huawei.wallet.base.pass.IPassManager
    public Map<String, String> getPassPicList(Context context, String aid, String imageResolution, List<String> picNameList) {
        LogC.i(LOG_TAG, "getPassPicList enter passType=" + aid, false);
        PassFileManager.getInstance(context);
        return PassFileManager.getPassPicList(context, aid, imageResolution, picNameList);
    }

    @Override
    public boolean isExistPassId(String passId, String passType) {
        LogC.i(LOG_TAG, "isExistPassId enter passType=" + passType, false);
        // The arguments are passed in the reverse order: type first, then id.
        return QueryPassManager.getInstance().checkPassExist(passType, passId);
    }

    @Override
    public Bitmap imageFromEncrypt(String filePath) {
        // The new instance is discarded; the image comes from the static method.
        new ImageFromEncryptUtil();
        return ImageFromEncryptUtil.getImageFromEncrypt(filePath);
    }

    @Override
    public void deletePassDBAndData(List<String> passTypeListDb, List<String> passTypeListData, DeletePassDataCallback deletePassDataCallback) {
        LogC.i(LOG_TAG, "deletePassDBAndData begin", false);
        if (passTypeListDb == null) {
            LogC.i(LOG_TAG, "deletePassDBAndData passDBData == null", false);
            PassOperateManager.getInstance(this.context).clearOpearte();
        } else {
            PassOperateManager.getInstance(this.context).deleteOperateByPassType(passTypeListDb);
        }
        if (passTypeListData == null) {
            LogC.i(LOG_TAG, "deletePassDBAndData passData == null", false);
            PassUtil.clearPassData(PassUtil.getEncryptDir());
        } else {
            PassFileOperation.deletePassFileByPassType(passTypeListData, PassUtil.getEncryptDir(), deletePassDataCallback);
        }
        deletePassDataCallback.complete();
    }

    @Override
    public PassAccessResponseInfo getPassDeviceId(String randomNumber) {
        LogC.i(LOG_TAG, "getPassDeviceId begin", false);
        StringBuilder stringBuilder = new StringBuilder();
        String deviceid1 = SHA.sha256Encrypt(WhiteCardManager.getDeviceid(this.context));
        String deviceId = PhoneDeviceUtil.getDeviceNumber(this.context);
        stringBuilder.append(deviceid1 + "|");
        LogC.i(LOG_TAG, "getPassDeviceId  : deviceid2 is udid or imei", false);
        // The random number is appended to the raw device number before hashing; for example "N"
        // and "R" are hashed as "NR".
        stringBuilder.append(SHA.sha256Encrypt(deviceId + randomNumber));
        PassAccessResponseInfo response = new PassAccessResponseInfo();
        if (!StringUtil.isEmpty(stringBuilder, true)) {
            response.setPassAccessReturnCode(0);
            response.setPassDeviceId(stringBuilder.toString());
        } else {
            response.setPassAccessReturnCode(95001);
            response.setPassAccessReturnRes("Query pass device id failure");
            LogC.e(LOG_TAG, "getPassDeviceId GetPassTokenResponse is fail", false);
            // On failure a Wallet_071071 event is built, time-stamped and reported with the fixed
            // code values shown.
            HianalyticsSceneInfo eventInfo = PassHiAnalyticsManager.buildEvent("Wallet_071071", null, 10);
            PassHiAnalyticsManager.startStamp(eventInfo);
            PassHiAnalyticsManager.reportEventInfo(eventInfo, "001", 3065, null, "Get pass device id failed", "-1");
        }
        LogC.i(LOG_TAG, "getPassDeviceId end with result:" + response.getPassAccessReturnCode(), false);
        return response;
    }

    @Override
    public PassAccessResponseInfo applyTransaction(String value) {
        return new BluetoothCarKeyOperator(this.context, null).applyTransaction(value);
    }

    @Override
    public PassAccessResponseInfo beginTransaction(String passTypeId, String aid, String logicCardId, String cardSec, String token, String transToken, String info) {
        return new BluetoothCarKeyOperator(this.context, null).beginTransaction(passTypeId, aid, logicCardId, cardSec, token, transToken, info);
    }

    @Override
    public PassAccessResponseInfo requireAuth1(String aid, String authInfo) {
        return new BluetoothCarKeyOperator(this.context, null).requireAuth1(aid, authInfo);
    }

    @Override
    public PassAccessResponseInfo requestRegister(String registerRequestBody) {
        LogC.i(LOG_TAG, "requestRegister enter", false);
        // The full body is logged only at debug level.
        LogC.d(LOG_TAG, "requestRegister enter: " + registerRequestBody, false);
        PassAccessResponseInfo response = new PassAccessResponseInfo();
        if (TextUtils.isEmpty(registerRequestBody)) {
            LogC.e(LOG_TAG, "requestRegister is empty");
            response.setPassAccessReturnRes("requestRegister is empty");
            response.setPassAccessReturnCode(98003);
            return response;
        }
        RequestRegisterRequest requestRegisterRequest = ReqResParser.parseRequestRegisterRequest(registerRequestBody);
        if (requestRegisterRequest == null || TextUtils.isEmpty(requestRegisterRequest.getPassTypeIdentifier()) || TextUtils.isEmpty(requestRegisterRequest.getSerialNumber())) {
            LogC.e(LOG_TAG, "registerRequestBody is null");
            response.setPassAccessReturnRes("registerRequestBody is empty");
            response.setPassAccessReturnCode(98003);
            return response;
        }
        PassAccessResponseInfo requestRegister = StandardCardOperator.getInstance(this.context).requestRegister(requestRegisterRequest);
        TACardInfo taInfo = WalletTAProxy.getTAInfo(this.context, requestRegisterRequest.getPassTypeIdentifier(), requestRegisterRequest.getSerialNumber());
        // Same as "code != 0 && taInfo != null": a failure is reported only when TA card info
        // exists to fill in the aid, last four digits and issuer.
        if (!(requestRegister.getPassAccessReturnCode() == 0 || taInfo == null)) {
            StandardCardReportManager.getInstance().reportStandardCardYunying(this.context, "view_id_standardcard_requestRegister", "write_standard_card_fail", requestRegisterRequest.getPassTypeIdentifier(), taInfo.getAid(), taInfo.getFpanFour(), taInfo.getIssuerId());
        }
        return requestRegister;
    }

    @Override
    public PassAccessResponseInfo confirmRegister(String registerConfirmBody) {
        LogC.i(LOG_TAG, "confirmRegister enter", false);
        LogC.d(LOG_TAG, "confirmRegister enter: " + registerConfirmBody, false);
        PassAccessResponseInfo response = new PassAccessResponseInfo();
        if (TextUtils.isEmpty(registerConfirmBody)) {
            LogC.e(LOG_TAG, "registerConfirmBody is empty");
            response.setPassAccessReturnRes("registerConfirmBody is empty");
            response.setPassAccessReturnCode(98003);
            return response;
        }
        ConfirmRegisterRequest confirmRegisterRequest = ReqResParser.parseConfirmRegisterRequest(registerConfirmBody);
        if (confirmRegisterRequest == null || confirmRegisterRequest.getCertificate() == null || TextUtils.isEmpty(confirmRegisterRequest.getCertificate().getSignature()) || TextUtils.isEmpty(confirmRegisterRequest.getCertificate().getPublicKey()) || TextUtils.isEmpty(confirmRegisterRequest.getSerialNumber()) || TextUtils.isEmpty(confirmRegisterRequest.getPassTypeIdentifier())) {
            LogC.e(LOG_TAG, "ConfirmRegisterRequest is null");
            response.setPassAccessReturnRes("ConfirmRegisterRequest is empty");
            response.setPassAccessReturnCode(98003);
            return response;
        }
        PassAccessResponseInfo confirmRegister = StandardCardOperator.getInstance(this.context).confirmRegister(confirmRegisterRequest);
        TACardInfo taInfo = WalletTAProxy.getTAInfo(this.context, confirmRegisterRequest.getPassTypeIdentifier(), confirmRegisterRequest.getSerialNumber());
        if (!(confirmRegister.getPassAccessReturnCode() == 0 || taInfo == null)) {
            StandardCardReportManager.getInstance().reportStandardCardYunying(this.context, "view_id_standardcard_confirmRegister", "write_standard_card_fail", confirmRegisterRequest.getPassTypeIdentifier(), taInfo.getAid(), taInfo.getFpanFour(), taInfo.getIssuerId());
        }
        return confirmRegister;
    }

    @Override
    public PassAccessResponseInfo requestPersonalize(String personalizeRequestBody) {
        LogC.i(LOG_TAG, "requestPersonalize enter", false);
        PassAccessResponseInfo response = new PassAccessResponseInfo();
        if (TextUtils.isEmpty(personalizeRequestBody)) {
            LogC.e(LOG_TAG, "personalizeRequestBody is empty");
            response.setPassAccessReturnRes("personalizeRequestBody is empty");
            response.setPassAccessReturnCode(98003);
            return response;
        }
        RequestPersonalizeRequest requestPersonalizeRequest = ReqResParser.parseRequestPersonalizeRequest(personalizeRequestBody);
        if (requestPersonalizeRequest == null || TextUtils.isEmpty(requestPersonalizeRequest.getPassTypeIdentifier()) || TextUtils.isEmpty(requestPersonalizeRequest.getSerialNumber()) || TextUtils.isEmpty(requestPersonalizeRequest.getToken())) {
            LogC.e(LOG_TAG, "requestPersonalizeRequest is null");
            response.setPassAccessReturnRes("requestPersonalizeRequest is empty");
            response.setPassAccessReturnCode(98003);
            return response;
        }
        PassAccessResponseInfo requestPersonalize = StandardCardOperator.getInstance(this.context).requestPersonalize(requestPersonalizeRequest);
        TACardInfo taInfo = WalletTAProxy.getTAInfo(this.context, requestPersonalizeRequest.getPassTypeIdentifier(), requestPersonalizeRequest.getSerialNumber());
        if (!(requestPersonalize.getPassAccessReturnCode() == 0 || taInfo == null)) {
            StandardCardReportManager.getInstance().reportStandardCardYunying(this.context, "view_id_standardcard_requestPersonalize", "write_standard_card_fail", requestPersonalizeRequest.getPassTypeIdentifier(), taInfo.getAid(), taInfo.getFpanFour(), taInfo.getIssuerId());
        }
        return requestPersonalize;
    }

    @Override
    public PassAccessResponseInfo confirmPersonalize(String personalizeConfirmBody) {
        LogC.i(LOG_TAG, "confirmPersonalize enter", false);
        LogC.d(LOG_TAG, "confirmPersonalize enter: " + personalizeConfirmBody, false);
        PassAccessResponseInfo response = new PassAccessResponseInfo();
        if (TextUtils.isEmpty(personalizeConfirmBody)) {
            LogC.e(LOG_TAG, "personalizeConfirmBody is empty");
            response.setPassAccessReturnRes("personalizeConfirmBody is empty");
            response.setPassAccessReturnCode(98003);
            return response;
        }
        ConfirmPersonalizeRequest confirmPersonalizeRequest = ReqResParser.parseConfirmPersonalizeRequest(personalizeConfirmBody);
        if (confirmPersonalizeRequest == null || confirmPersonalizeRequest.getConfirmPersonalizeRequestBoby() == null || TextUtils.isEmpty(confirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getEncryptAppletPersonalizeFields()) || TextUtils.isEmpty(confirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getEncryptSessionKey()) || TextUtils.isEmpty(confirmPersonalizeRequest.getSignature()) || TextUtils.isEmpty(confirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getPassTypeIdentifier()) || TextUtils.isEmpty(confirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getSerialNumber())) {
            LogC.e(LOG_TAG, "confirmPersonalizeRequest is null");
            response.setPassAccessReturnRes("personalizeConfirmBody is empty");
            response.setPassAccessReturnCode(98003);
            return response;
        }
        PassAccessResponseInfo confirmPersonalize = StandardCardOperator.getInstance(this.context).confirmPersonalize(confirmPersonalizeRequest);
        // The type identifier and serial number for the TA lookup come from the nested body, not
        // from the outer request.
        TACardInfo taInfo = WalletTAProxy.getTAInfo(this.context, confirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getPassTypeIdentifier(), confirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getSerialNumber());
        if (!(confirmPersonalize.getPassAccessReturnCode() == 0 || taInfo == null)) {
            StandardCardReportManager.getInstance().reportStandardCardYunying(this.context, "view_id_standardcard_confirmPersonalize", "write_standard_card_fail", confirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getPassTypeIdentifier(), taInfo.getAid(), taInfo.getFpanFour(), taInfo.getIssuerId());
        }
        return confirmPersonalize;
    }

    @Override
    public PassAccessResponseInfo requestTransaction(String requestTransBody) {
        LogC.i(LOG_TAG, "requestTransaction enter", false);
        PassAccessResponseInfo response = new PassAccessResponseInfo();
        if (TextUtils.isEmpty(requestTransBody)) {
            LogC.e(LOG_TAG, "requestTransBody is empty");
            response.setPassAccessReturnRes("requestTransBody is empty");
            response.setPassAccessReturnCode(98003);
            return response;
        }
        RequestRegisterRequest requestRegisterRequest = ReqResParser.parseRequestRegisterRequest(requestTransBody);
        if (requestRegisterRequest != null && !TextUtils.isEmpty(requestRegisterRequest.getPassTypeIdentifier()) && !TextUtils.isEmpty(requestRegisterRequest.getSerialNumber())) {
            return StandardCardOperator.getInstance(this.context).requestTransaction(requestRegisterRequest.getPassTypeIdentifier(), requestRegisterRequest.getSerialNumber());
        }
        LogC.e(LOG_TAG, "requestRegisterRequest is null");
        response.setPassAccessReturnRes("requestRegisterRequest is empty");
        response.setPassAccessReturnCode(98003);
        return response;
    }

    @Override
    public PassAccessResponseInfo confirmTransaction(String confirmTransBody) {
        LogC.i(LOG_TAG, "confirmTransaction enter", false);
        PassAccessResponseInfo response = new PassAccessResponseInfo();
        if (TextUtils.isEmpty(confirmTransBody)) {
            LogC.e(LOG_TAG, "confirmTransBody is empty");
            response.setPassAccessReturnRes("confirmTransBody is empty");
            response.setPassAccessReturnCode(98003);
            return response;
        }
        ConfirmTransactionRequest confirmTransactionRequest = ReqResParser.parseConfirmTransactionRequest(confirmTransBody);
        if (confirmTransactionRequest == null || TextUtils.isEmpty(confirmTransactionRequest.getPassTypeIdentifier()) || TextUtils.isEmpty(confirmTransactionRequest.getSerialNumber()) || TextUtils.isEmpty(confirmTransactionRequest.getTransType()) || TextUtils.isEmpty(confirmTransactionRequest.getTransContent())) {
            LogC.e(LOG_TAG, "confirmTransaction is null");
            response.setPassAccessReturnRes("confirmTransaction is empty");
            response.setPassAccessReturnCode(98003);
            return response;
        }
        StandardCardOperator instance = StandardCardOperator.getInstance(this.context);
        if ("car_key_hand_shake_1".equals(confirmTransactionRequest.getTransType())) {
            if (confirmTransactionRequest.getTransContent().length() != 64) {
                LogC.e(LOG_TAG, "messageOne len is not match", false);
                response.setPassAccessReturnRes("confirmTransaction messageOne length is not matched");
                response.setPassAccessReturnCode(91001);
                return response;
            }
            LogC.i(LOG_TAG, "this is messageOne", false);
            PassAccessResponseInfo transmitMessageOne = instance.transmitMessageOne(confirmTransactionRequest.getPassTypeIdentifier(), confirmTransactionRequest.getTransContent(), confirmTransactionRequest.getSerialNumber());
            LogC.i(LOG_TAG, "confirmTransaction end", false);
            return transmitMessageOne;
        } else if (!"car_key_hand_shake_2".equals(confirmTransactionRequest.getTransType())) {
            LogC.e(LOG_TAG, "confirmTransaction type can not matched", false);
            response.setPassAccessReturnRes("confirmTransaction type can not matched");
            response.setPassAccessReturnCode(98004);
            return response;
        } else if (confirmTransactionRequest.getTransContent().length() != 160) {
            LogC.e(LOG_TAG, "messageTwo len is not match", false);
            response.setPassAccessReturnRes("confirmTransaction messageTwo length is not matched");
            response.setPassAccessReturnCode(91001);
            return response;
        } else {
            LogC.i(LOG_TAG, "this is messageTwo", false);
            PassAccessResponseInfo transmitMessageTwo = instance.transmitMessageTwo(confirmTransactionRequest.getPassTypeIdentifier(), confirmTransactionRequest.getTransContent());
            LogC.i(LOG_TAG, "confirmTransaction end", false);
            return transmitMessageTwo;
        }
    }

    @Override
    public PassResponseInfo queryPass(String passTypeIdentifier, String serialNumber, String queryType) {
        PassResponseInfo response = new PassResponseInfo();
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            response.setPassDescribe("[queryPass] passTypeId is empty");
            response.setPassReturnCode(98003);
            return response;
        }
        List<PassStatusInfo> passStatusInfos = new ArrayList<>();
        String aid = getAID(passTypeIdentifier, this.context);
        if (QUERY_STATUS.equals(queryType)) {
            // Fills the list and response in place and returns through the shared response below.
            queryPassStatus(passStatusInfos, response, passTypeIdentifier);
        } else if (QUERY_SWIPE_LOG.equals(queryType)) {
            LogC.i(LOG_TAG, "[queryPass]query swipe enter", false);
            // A new latch per call, stored in the shared field that the pool task counts down.
            this.queryLatch = new CountDownLatch(1);
            ThreadPoolManager.getInstance().execute(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    IPassManagerImpl iPassManagerImpl = IPassManagerImpl.this;
                    // Runs on a pool thread; the result is handed back through the swipeInfoList
                    // field, not a return value.
                    iPassManagerImpl.swipeInfoList = WalletCardInfoDBManager.getInstance(iPassManagerImpl.context).querySwipeInfoByAid(aid);
                    IPassManagerImpl.this.queryLatch.countDown();
                }
            });
            try {
                // Waits with no timeout; an interrupt returns 98003 without reading the list.
                this.queryLatch.await();
            } catch (InterruptedException e) {
                LogC.e(LOG_TAG, "[QuerySwipeLog] :: InterruptedException");
                response.setPassDescribe("[QuerySwipeLog]query swipe log failed InterruptedException");
                response.setPassReturnCode(98003);
                return response;
            }
            List<SwipeInfo> list = this.swipeInfoList;
            // A null or empty swipe log gives 98003 rather than an empty success.
            if (list == null || list.size() <= 0) {
                response.setPassDescribe("query is null");
                response.setPassReturnCode(98003);
                return response;
            }
            LogC.i(LOG_TAG, "[queryPass]swipeInfos.size()=" + this.swipeInfoList.size(), false);
            // Each swipe record becomes one status entry with its lock id, event result and swipe
            // time, which is a number turned into a string.
            for (SwipeInfo swipeInfo : this.swipeInfoList) {
                PassStatusInfo passStatusInfo = new PassStatusInfo();
                passStatusInfo.setLockID(swipeInfo.getLockUpId());
                passStatusInfo.setTransactionResult(swipeInfo.getEventResult());
                passStatusInfo.setTransactionTime(String.valueOf(swipeInfo.getSwipeTime()));
                passStatusInfos.add(passStatusInfo);
            }
            response.setPassIdList(passStatusInfos);
        } else if (QUERY_BIND_READER_ID.equals(queryType)) {
            // This path builds and returns its own response object instead of the shared one.
            return queryBindReaderStatus(passTypeIdentifier, passStatusInfos, aid);
        } else {
            response.setPassDescribe("[queryPass] queryType is empty");
            response.setPassReturnCode(98003);
        }
        return response;
    }

    /**
     * No network gives 90010 and a missing TA card gives 98003; only card status 2 goes on, and it
     * also needs a product id and issuer id. The call then waits until the pass data load reports
     * onFinish or onSuccess, and builds one status entry per lock-info string.
     */
    private PassResponseInfo queryBindReaderStatus(final String passTypeIdentifier, List<PassStatusInfo> passStatusInfos, String aid) {
        LogC.i(LOG_TAG, "[queryPass]query bind reader enter", false);
        PassResponseInfo requestData = new PassResponseInfo();
        if (!NetworkUtil.isNetworkConnected(this.context)) {
            requestData.setPassDescribe("[queryPass]Network is not connected");
            requestData.setPassReturnCode(90010);
            return requestData;
        }
        TACardInfo cardInfoByAid = WalletTaManager.getInstance(this.context).getCardInfoByAid(aid);
        if (cardInfoByAid == null) {
            requestData.setPassDescribe("[queryPass]taCardInfo is null ");
            requestData.setPassReturnCode(98003);
            return requestData;
        }
        int cardStatus = cardInfoByAid.getCardStatus();
        final String productId = cardInfoByAid.getProductId();
        final String issuerId = cardInfoByAid.getIssuerId();
        // Any card status other than 2 gives 98003 with the "not opened" description.
        if (cardStatus == 2) {
            if (productId == null || issuerId == null) {
                requestData.setPassDescribe("[queryPass]query failed");
                requestData.setPassReturnCode(98003);
                return requestData;
            }
            this.queryLatch = new CountDownLatch(1);
            // The product id is used as the pass id for the load; onLoad does not release the
            // latch, only onFinish and onSuccess do.
            new PassDataManager(this.context).queryPassDataByPassId(passTypeIdentifier, productId, new QueryPassLoadCallback() {

                @Override // com.huawei.wallet.base.pass.callback.QueryPassLoadCallback
                public void onLoad() {
                    LogC.d(IPassManagerImpl.LOG_TAG, "queryLockIDs :: data is initing");
                }

                @Override // com.huawei.wallet.base.pass.callback.QueryPassLoadCallback
                public void onFinish() {
                    LogC.e(IPassManagerImpl.LOG_TAG, "queryLockIDs :: pass data is not exsit , passTypeId=" + passTypeIdentifier + "passId=" + productId);
                    IPassManagerImpl.this.queryLatch.countDown();
                }

                @Override // com.huawei.wallet.base.pass.callback.QueryPassLoadCallback
                public void onSuccess() {
                    IPassManagerImpl.this.queryLatch.countDown();
                }
            });
            try {
                // Waits with no timeout; after onFinish it still reads lock info, which may then
                // be empty and give 98003.
                this.queryLatch.await();
            } catch (InterruptedException e) {
                LogC.e(LOG_TAG, "queryLockIDs :: InterruptedException");
                requestData.setPassDescribe("[queryPass]query failed InterruptedException");
                requestData.setPassReturnCode(98003);
                return requestData;
            }
            List<String> whiteCardLockInfoStringList = WhiteCardUtils.getWhiteCardLockInfoStringList(passTypeIdentifier, productId, issuerId);
            // The TA record's dpanFour is added as one more lock entry only if it has at least
            // three "|"-separated fields; for example "x|y|z" becomes "TA|x|y|z".
            if (!StringUtil.isEmpty(cardInfoByAid.getDpanFour(), true) && cardInfoByAid.getDpanFour().split("\\|").length >= 3) {
                whiteCardLockInfoStringList.add("TA|" + cardInfoByAid.getDpanFour());
            }
            if (whiteCardLockInfoStringList.size() <= 0) {
                requestData.setPassDescribe("[queryPass]query is null");
                requestData.setPassReturnCode(98003);
                return requestData;
            }
            LogC.d(LOG_TAG, "queryLockIDs : whiteCardLockInfoStringList.size = " + whiteCardLockInfoStringList.size(), false);
            for (String str : whiteCardLockInfoStringList) {
                // The lock id is the second "|" field of each entry: "TA|x|y|z" gives "x". Entries
                // with fewer than two fields are skipped without notice.
                String[] split = str.split("\\|");
                if (split.length >= 2) {
                    PassStatusInfo passStatusInfo = new PassStatusInfo();
                    // Every entry carries the card status, which is "2" on this path.
                    passStatusInfo.setStatus(String.valueOf(cardStatus));
                    passStatusInfo.setLockID(split[1]);
                    passStatusInfos.add(passStatusInfo);
                }
            }
            requestData.setPassIdList(passStatusInfos);
            requestData.setPassDescribe("[queryPass] card status opened available");
            requestData.setPassReturnCode(0);
        } else {
            requestData.setPassDescribe("[queryPass] card status not opened");
            requestData.setPassReturnCode(98003);
        }
        return requestData;
    }

    /**
     * Asks checkPassStatus for each stored pass of the type; when none are stored it adds one
     * entry with status "3". Both cases set return code 0.
     */
    private void queryPassStatus(List<PassStatusInfo> passStatusInfos, PassResponseInfo response, String passType) {
        List<IPassData> allPassDatas = getPassData(passType);
        if (allPassDatas.size() > 0) {
            for (int i = 0; i < allPassDatas.size(); i++) {
                passStatusInfos.add(queryPassIsExistBySDK(allPassDatas.get(i).getPassType(), allPassDatas.get(i).getPassId()));
            }
            response.setPassIdList(passStatusInfos);
            response.setPassReturnCode(0);
            return;
        }
        PassStatusInfo passStatusInfo = new PassStatusInfo();
        passStatusInfo.setStatus("3");
        passStatusInfos.add(passStatusInfo);
        response.setPassIdList(passStatusInfos);
        response.setPassReturnCode(0);
    }

    /**
     * Returns the aid of the TA card for the pass type, or "" when there is no card or its aid is
     * empty, so callers never get null.
     */
    public static String getAID(String passType, Context context) {
        LogC.i(LOG_TAG, "getAID enter", false);
        TACardInfo cardInfoByPassTypeId = WalletTaManager.getInstance(context).getCardInfoByPassTypeId(passType);
        if (cardInfoByPassTypeId == null) {
            LogC.i(LOG_TAG, "getAID taCardInfo is null", false);
            return "";
        }
        String aid = cardInfoByPassTypeId.getAid();
        if (!StringUtil.isEmpty(aid, true)) {
            return aid;
        }
        LogC.i(LOG_TAG, "getAID aid is empty", false);
        return "";
    }

    /**
     * Walks every main-table row with non-empty pass data and hands the parsed data to
     * updatePassState; rows with empty data are skipped.
     */
    public void updateExpiredState() {
        PassOperateManager instance = PassOperateManager.getInstance(this.context);
        List<PassDBInfo> queryAllPassMainTableData = instance.queryAllPassMainTableData();
        if (queryAllPassMainTableData == null || queryAllPassMainTableData.size() == 0) {
            LogC.i(LOG_TAG, "updateExpiredState allDBInfo is null", false);
            return;
        }
        for (PassDBInfo passDBInfo2 : queryAllPassMainTableData) {
            String passData = passDBInfo2.getPassData();
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(passData)) {
                PassDataInfo passDataInfo = null;
                try {
                    passDataInfo = gson.fromJson(passData, PassDataInfo.class);
                } catch (IllegalStateException e) {
                    LogC.i(LOG_TAG, "updateExpiredState passDataInfo is IllegalStateException", false);
                } catch (JsonSyntaxException e) {
                    LogC.i(LOG_TAG, "updateExpiredState passDataInfo is JsonSyntaxException", false);
                }
                // Still called when parsing failed, with passDataInfo left null.
                instance.updatePassState(passDataInfo, passDBInfo2);
            }
        }
    }

    private static void reportPassManagerLog(String log) {
        // Every log is sent under the "report_key_pass_manager" key, prefixed with the class tag.
        BaseHianalyticsUtil.reportLog("report_key_pass_manager", LOG_TAG + " : " + log);
    }

    public String getPassTypeBySrcPassType(String srcPassType) {
        // Returns the type identifier of the first row whose source type matches, or "" when there
        // is none.
        List<MainSubTableInfo> mainSubTableInfoDataBySrcPassType = PassOperateManager.getInstance(this.context).getMainSubTableInfoDataBySrcPassType(srcPassType);
        if (mainSubTableInfoDataBySrcPassType != null && mainSubTableInfoDataBySrcPassType.size() > 0) {
            PassDBInfo passDBInfo = mainSubTableInfoDataBySrcPassType.get(0).getmPassDBInfo();
            if (passDBInfo != null) {
                return passDBInfo.getPassTypeIdentifier();
            }
        }
        return "";
    }

    public String getPassId(String passTypeId, String orgPassId, String dataExternal) {
        // Returns the organization pass id of the first row that matches the type, organization id
        // and external data, or "" when none matches.
        PassDBInfo passDBInfo = null;
        List<PassDBInfo> queryPassData = PassOperateManager.getInstance(this.context).queryPassData(this.context, passTypeId, orgPassId, dataExternal);
        if (queryPassData != null && queryPassData.size() > 0) {
            passDBInfo = queryPassData.get(0);
        }
        if (passDBInfo != null) {
            return passDBInfo.getOrganizationPassId();
        }
        return "";
    }

    /**
     * Collects the organization pass ids whose reader match value appears in the app file library
     * for the aid and type. isAllPassType picks the candidates: all passes of passTypeId, or the
     * passes whose source type equals the passTypeId on the aid's TA card, with an empty list if
     * no card exists. For example, AFL values ["r1","r2"] and passes (r1,id1), (r3,id2), (r2,"")
     * return ["id1"].
     */
    public List<String> getPassIdList(String passTypeId, String aid, boolean isAllPassType) {
        AFLFile appFileLibrary = new AFLFile(this.context, aid, passTypeId);
        List<String> readerMatchValueList = appFileLibrary.getAllReaderMatchValue();
        LogC.i(LOG_TAG, "getPassIdList , readerMatchValueList.size = " + readerMatchValueList.size());
        List<IPassData> iPassDataList;
        if (isAllPassType) {
            iPassDataList = getPassData(passTypeId);
        } else {
            TACardInfo cardInfoByAid = WalletTaManager.getInstance(this.context).getCardInfoByAid(aid);
            if (cardInfoByAid == null) {
                LogC.i(LOG_TAG, "getPassIdList , taCardInfo is null");
                return new ArrayList<>();
            }
            String srcPassTypeId = cardInfoByAid.getPassTypeId();
            LogC.d(LOG_TAG, "getPassIdList , srcPassTypeId is " + srcPassTypeId);
            iPassDataList = getSrcPassTypeIdPassData(srcPassTypeId);
        }
        LogC.i(LOG_TAG, "getPassIdList , iPassDataList.size = " + iPassDataList.size());
        List<String> list = new ArrayList<>();
        if (iPassDataList.size() > 0) {
            for (int i = 0; i < iPassDataList.size(); i++) {
                // The cast holds because both getPassData(String) and getSrcPassTypeIdPassData
                // build only IPassDataImpl objects.
                IPassDataImpl iPassDataImpl = (IPassDataImpl) iPassDataList.get(i);
                if (iPassDataImpl.getPassDBInfo() == null || iPassDataImpl.getPassDBInfo().getmPassDBInfo() == null) {
                    LogC.i(LOG_TAG, "getPassIdList , PassDBInfo is empty");
                } else {
                    String readerMatchValue = iPassDataImpl.getPassDBInfo().getmPassDBInfo().getReaderMatchValue();
                    if (!TextUtils.isEmpty(readerMatchValue)) {
                        // An exact match is required through List.contains, so a value that
                        // differs only in case or whitespace does not match.
                        boolean contains = readerMatchValueList.contains(readerMatchValue);
                        String organizationPassId = iPassDataImpl.getPassDBInfo().getmPassDBInfo().getOrganizationPassId();
                        if (contains && !TextUtils.isEmpty(organizationPassId)) {
                            list.add(organizationPassId);
                        } else {
                            LogC.d(LOG_TAG, "getPassIdList , OrganizationPassId is empty or not contains");
                        }
                    } else {
                        LogC.i(LOG_TAG, "getPassIdList , readerMatchValue is empty");
                    }
                }
            }
        } else {
            LogC.i(LOG_TAG, "getPassIdList , iPassDataList is empty");
        }
        return list;
    }
}
