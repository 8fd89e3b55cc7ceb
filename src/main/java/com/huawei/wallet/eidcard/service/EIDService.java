/*
 * Exposes an eID binder interface to client apps and bridges each call to the wallet UI, TA
 * storage and server status queries. Most calls first pass checkValid (license agreed, account
 * present). A call then does one of three things: answers at once, starts an activity and blocks
 * the binder thread until a shared result is filled, or posts a message to a private looper thread
 * started in onCreate. Pending results live in the static session-keyed verifyResultMap. The
 * add-eID and upload flows share the static ADD_EID_STATUS lock and wait until its verifying flag
 * turns true. Most check outcomes are sent to analytics through onReportOnlineEidCheck.
 */
package com.huawei.wallet.eidcard.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.Eid.ReadPaperCallback;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.eidcard.service.bean.EidRequest;
import com.huawei.wallet.eidcard.service.bean.EidUploadQrcodeResponse;
import com.huawei.wallet.eidcard.util.AddEidStatus;
import com.huawei.wallet.eidcard.util.DataDictionaryUtil;
import com.huawei.wallet.eidcard.util.EidManager;
import com.huawei.wallet.eidcard.util.EidSignHelper;
import com.huawei.wallet.eidcard.util.GetIdcarrierLock;
import com.huawei.wallet.eidcard.util.ReadPaperHelper;
import com.huawei.wallet.idcard.logic.QueryCardStatusCallback;
import com.huawei.wallet.idcard.logic.QueryCardStatusRunnable;
import com.huawei.wallet.idcard.model.CtidBIDataForCheck;
import com.huawei.wallet.idcard.server.response.IdCardStatusItem;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.idcard.util.AgreeLicenseHelper;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.idcard.util.TimeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.stub.eidsdk.FaceAPICommon;
import com.huawei.wallet.stub.eidsdk.ICertificateRequest;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

public class EIDService extends Service {

    private static final String TAG = "IDCard:EIDService";

    /**
     * Future of the looper task submitted in onCreate; onDestroy cancels it if it is still
     * running.
     */
    private Future mSubmitExecuteCmd;

    /**
     * Shared by createeID and both upload flows. Its lock object is the monitor they wait on. Its
     * verifying flag is reset to false before each launch, and the wait ends once the flag is true
     * and the lock is notified.
     */
    public static final AddEidStatus ADD_EID_STATUS = new AddEidStatus();

    //getIdCarrier lock
    public static final GetIdcarrierLock GET_IDCARRIER_LOCK = new GetIdcarrierLock();

    private static final int SERVICE_ID = 1;
    private static final String ISSUER_ORG = "29";

    /**
     * Serializes handlerUploadQrcode, so only one upload flow at a time enters the ADD_EID_STATUS
     * handshake.
     */
    private static final Object UPLOAD_QRCODE_LOCK = new Object();

    private static final String ACTION_ADD_EID = "com.huawei.wallet.intent.action.ADDEID";

    private static final String CMD_UPLOAD_QRCODE = "uploadQrcode";

    private static final String HWID_PACKAGE_NAME = "com.huawei.hwid";

    private static final String HWID_PACKAGE_NAME_NEW = "com.huawei.hms";

    private static final String WALLET_PACKAGE_NAME = "com.huawei.wallet";

    private static final String EID_CHECK_ACTIVITY = "com.huawei.wallet.eidcard.ui.EIDCheckActivity";

    public static final String EXTRA_AUTH_REQUEST = "request";
    public static final String EXTRA_CALLING_PID = "callingPid";
    private static final String EXTRA_CALLING_UID = "callingUid";

    /**
     * Info value for a digital-only eID. EID_ALL marks eID info found in TA storage, and EID_NONE
     * marks that none was found.
     */
    private static final String EID_DIGITAL = "1";

    private static final String EID_ALL = "2";

    private static final String EID_NONE = "0";

    /**
     * The only message code executeCmd handles; any other what value is logged and dropped.
     */
    private static final int EID_AVAILABLE_MESSAGE = 0;

    /**
     * Pending and cached results keyed by generated session id, shared by every service instance.
     * Use it only through the synchronized static accessors below, which all lock on the class.
     */
    private static Map<String, VerifyResult> verifyResultMap = new HashMap<>();

    /**
     * Assigned on the looper thread in onCreate and read from binder threads, hence volatile; set
     * back to null in onDestroy.
     */
    private volatile Handler handler = null;

    /**
     * Opened once the handler is assigned, so checkEidAvailable does not post to a null handler
     * before the looper thread has started.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);

    /**
     * Public lookup by session id; put and remove stay private to this class.
     */
    public static synchronized VerifyResult get(String key) {
        return verifyResultMap.get(key);
    }

    private static synchronized void put(String key, VerifyResult value) {
        verifyResultMap.put(key, value);
    }

    private static synchronized void remove(String key) {
        verifyResultMap.remove(key);
    }

    /**
     * Drops every completed entry, including signed data kept for sliced replies; entries still
     * awaiting completion survive. sign calls this only after any follow-up slice request has been
     * served.
     */
    private static synchronized void clearCache() {
        verifyResultMap.values().removeIf(VerifyResult::isCompleted);
    }

    /**
     * These methods run on binder threads, and those that launch UI or wait for a result block
     * their caller until the result is complete.
     */
    private final IEIDService.Stub mBinder = new IEIDService.Stub() {
        @Override
        public VerifyResult authAppCode(SignRequest request) {
            LogC.infoWithFlag(TAG, "authAppCode begin", false);
            VerifyResult verifyResult = new VerifyResult();
            verifyResult.setReturnCode(1000);
            verifyResult.setReturnDesc("params error");
            return verifyResult;
        }

        @Override
        public String cmd(String requestStr) {
            // Accepts a JSON command and checks the network first (1018), then license and login.
            // After permissions are granted it runs the command on a pool thread and blocks on a
            // latch until that finishes. Only "uploadQrcode" is dispatched; a null or other
            // command gets the param-error response.
            LogC.info(TAG, "cmd begin");
            // deserialized
            final EidRequest request = EidRequest.genFromJson(requestStr);
            // A null request gets the param-error response before any other check.
            if (request == null) {
                return EIDServiceUtil.getParamErrorResponse();
            }

            VerifyResult verifyResult = new VerifyResult();
            if (!Util.isNetworkAvailable(getApplicationContext())) {
                verifyResult.setReturnCode(1018);
                verifyResult.setInfo("");
                verifyResult.setReturnDesc("Network is unavailable");
                return EIDServiceUtil.getResponseFromVerifyResult(verifyResult);
            }

            if (!checkValid(verifyResult, 1)) {
                return EIDServiceUtil.getResponseFromVerifyResult(verifyResult);
            }

            // keep the binder caller identity for the worker thread
            final long callerIdentity = Binder.clearCallingIdentity();
            Binder.restoreCallingIdentity(callerIdentity);
            // One-element array so the pool lambda can hand its string back to this binder thread.
            final String[] returnStr = new String[1];
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final PermissionsManager permissionsManager = PermissionsManager.getInstance();
            permissionsManager.init(getBaseContext());
            permissionsManager.requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {

                @Override
                public void onRequestPermissionsSucess() {
                    ThreadPoolFactory.executeByType(10030, TAG, "eidService", () -> {
                        // Saves the pool thread's own identity and installs the client's.
                        // Binder.getCallingUid in isRealName and the caller-package lookups then
                        // see the client app, not this process.
                        final long poolIdentity = Binder.clearCallingIdentity();
                        Binder.restoreCallingIdentity(callerIdentity);
                        if (request.getCmd() == null) {
                            returnStr[0] = EIDServiceUtil.getParamErrorResponse();
                        } else if (CMD_UPLOAD_QRCODE.equals(request.getCmd())) {
                            returnStr[0] = handlerUploadQrcode(request);
                        } else {
                            returnStr[0] = EIDServiceUtil.getParamErrorResponse();
                        }

                        // Restores the pool thread's identity before the latch opens, so the
                        // reused thread carries no client identity into later tasks.
                        Binder.restoreCallingIdentity(poolIdentity);
                        countDownLatch.countDown();
                    });
                }

                @Override
                public void onRequestPermissionsFail() {
                    // Refused permissions open the latch with no string, which becomes the
                    // unknown-error response below.
                    countDownLatch.countDown();
                }
            }, null);

            try {
                // Blocks the binder thread until one callback counts down; an interrupt ends the
                // wait early and a still-null result becomes the unknown-error response.
                countDownLatch.await();
            } catch (InterruptedException e) {
                LogC.info(TAG, "await exception");
            }

            return returnStr[0] != null ? returnStr[0] : EIDServiceUtil.getUnknownErrorResponse();
        }

        @Override
        public VerifyResult sign(SignRequest request) {
            // Checks run in a fixed order, and the first failure is reported and returned: null
            // request (1000), license and login, unparsable data (1001). For a first call the
            // account match (1012) and caller check (1004) follow before the verify activity. A
            // follow-up slice request is answered from the cache right after parsing.
            VerifyResult verifyResult = new VerifyResult();
            // Analytics record timed from this moment; every reported exit records cost as the
            // time elapsed since this start.
            CtidBIDataForCheck ctidBIDataForCheck = new CtidBIDataForCheck(getAppId(Binder.getCallingUid()),
                    System.currentTimeMillis(), 5);
            if (!checkRequestisValid(request, verifyResult)) {
                LogC.errorWithFlagRaw(TAG, "checkRequestisValid fail", false);
                onReportOnlineEidCheck(ctidBIDataForCheck, verifyResult);
                return verifyResult;
            }
            if (!checkValid(verifyResult, 4)) {
                return verifyResult;
            }

            LogC.info(TAG, "sign begin");
            SignRequestDataJson requestDataJson = new SignRequestDataJson();
            if (!requestDataJson.init(request.getData())) {
                LogC.errorWithFlagRaw(TAG, "requestDataJson init fail", false);
                verifyResult.setReturnCode(1001);
                verifyResult.setReturnDesc("verifyCallerSign fail");
                onReportOnlineEidCheck(ctidBIDataForCheck, verifyResult);
                return verifyResult;
            }

            // A follow-up slice (leftIndex above 0) is served before clearCache, because its
            // cached entry is already completed and clearCache would delete it. Such calls skip
            // the account and caller checks.
            if (requestDataJson.supportSlice() && requestDataJson.getLeftIndex() > 0) {
                responseFromCacheData(verifyResult, requestDataJson);
                onReportOnlineEidCheck(ctidBIDataForCheck, verifyResult);
                return verifyResult;
            }

            clearCache();

            // Requires eID info for the current account to already be in TA storage.
            if (!verifyAccountId()) {
                LogC.errorWithFlagRaw(TAG, "sign fail because wallet account do not match", false);
                verifyResult.setReturnCode(1012);
                verifyResult.setReturnDesc("sign account not match");
                onReportOnlineEidCheck(ctidBIDataForCheck, verifyResult);
                return verifyResult;
            }

            if (!verifyCallerSign(Binder.getCallingUid())) {
                LogC.errorWithFlagRaw(TAG, "verifyCallerSign fail", false);
                verifyResult.setReturnCode(1004);
                verifyResult.setReturnDesc("verifyCallerSign fail");
                onReportOnlineEidCheck(ctidBIDataForCheck, verifyResult);
                return verifyResult;
            }

            // The caller receives the verify activity's outcome, including slice 0 of any signed
            // data.
            return startVerifyActivity(request, ctidBIDataForCheck);
        }

        @Override
        public VerifyResult eidAvailable() {
            LogC.infoWithFlag(TAG, "eidAvailable begin", false);
            // Gated by checkValid; eidAvailableNoInterface runs the same query behind
            // checkValidNoInterface instead.
            return checkEidAvailable(false);
        }

        @Override
        public VerifyResult eidAvailableNoInterface() {
            LogC.infoWithFlag(TAG, "eidAvailableNoInterface begin", false);
            return checkEidAvailable(true);
        }

        @Override
        public VerifyResult getWalletVersion() {
            LogC.infoWithFlag(TAG, "getWalletVersion begin", false);
            VerifyResult verifyResult = new VerifyResult();
            // The description carries the version name; the return code stays at the VerifyResult
            // default.
            verifyResult.setReturnDesc(PackageUtil.getVersionName(getApplicationContext()));

            // Once the license is agreed, this call also obtains or initializes WalletTaManager as
            // a side effect.
            boolean isAgreeLicense = AgreeLicenseHelper.getInstance().isLicenseAgreed(getApplicationContext());
            if (isAgreeLicense) {
                LogC.infoWithFlag(TAG, "begin prepare TA", false);
                WalletTaManager.getOrInitInstance(
                    getApplicationContext());
                LogC.infoWithFlag(TAG, "end prepare TA", false);
            }

            return verifyResult;
        }

        @Override
        public VerifyResult getAppCode(SignRequest request) {
            LogC.infoWithFlag(TAG, "getAppCode begin", false);
            VerifyResult verifyResult = new VerifyResult();
            verifyResult.setReturnCode(1000);
            verifyResult.setReturnDesc("params error");
            return verifyResult;
        }

        @Override
        // get EID qrcode from eid server
        public VerifyResult geteIDQrcode() {
            LogC.infoWithFlag(TAG, "geteIDQrcode begin", false);
            VerifyResult result = new VerifyResult();

            if (!checkValid(result, 1)) {
                return result;
            }

            // Runs only after the checks pass; getEidCodeFromServer fills the result from the
            // first server item's QR code.
            getEidCodeFromServer(result);
            return result;
        }

        @Override
        public VerifyResult getSigneIDApply(SignRequest request) {
            LogC.infoWithFlag(TAG, "getSigneIDApply begin", false);
            VerifyResult result = new VerifyResult();

            // Same validation order as sign up to the account check, but with a different scene
            // value, and no caller check or activity follows.
            CtidBIDataForCheck ctidBIDataForCheck = new CtidBIDataForCheck(getAppId(Binder.getCallingUid()),
                    System.currentTimeMillis(), 4);
            if (!checkRequestisValid(request, result)) {
                onReportOnlineEidCheck(ctidBIDataForCheck, result);
                return result;
            }

            if (!checkValid(result, 4)) {
                return result;
            }

            if (!verifyAccountId()) {
                LogC.errorWithFlagRaw(TAG, "getSigneIDApply fail because wallet account do not match", false);
                result.setReturnCode(1012);
                result.setReturnDesc("getSigneIDApply account not match");
                onReportOnlineEidCheck(ctidBIDataForCheck, result);
                return result;
            }

            String issuerOrg = getIssuerOrg();
            // May block while a pending paper read is closed; see getIdCarrier.
            String idCarrier = getIdCarrier();

            if (idCarrier == null) {
                LogC.errorWithFlag(TAG, "getSigneIDApply fail, idCarrier is null", false);
                result.setReturnCode(1004);
                result.setReturnDesc("getSigneIDApply fail");
                onReportOnlineEidCheck(ctidBIDataForCheck, result);
            } else {
                LogC.info(TAG, "getSigneIDApply get issuerOrg=" + issuerOrg);

                SigneIDInfo signeIDInfo = new SigneIDInfo(issuerOrg, idCarrier);
                // Info carries the SigneIDInfo string built from the fixed issuer org and the ID
                // carrier.
                result.setInfo(signeIDInfo.toString());
                result.setReturnCode(0);
                result.setReturnDesc("getSigneIDApply success");
                onReportOnlineEidCheck(ctidBIDataForCheck, result);
            }

            return result;
        }

        @Override
        public VerifyResult eIDSupportImageCompress() {
            LogC.infoWithFlag(TAG, "eIDSupportImageCompress begin", false);
            VerifyResult result = new VerifyResult();

            if (!checkValid(result, 1)) {
                return result;
            }

            result.setReturnCode(0);

            // Answers "0" (EID_NONE) when FaceAPICommon reports ready and "1" (EID_DIGITAL)
            // otherwise, with code 0 once the checks have passed.
            if (FaceAPICommon.isFaceReady()) {
                result.setInfo(EID_NONE);
            } else {
                result.setInfo(EID_DIGITAL);
            }

            return result;
        }

        @Override
        public VerifyResult createeID() {
            VerifyResult verifyResult;
            // The ADD_EID_STATUS lock is held for the whole flow, so only one add flow launches at
            // a time. wait() releases the lock, which lets the result side enter it to set the
            // flag and notify.
            synchronized (ADD_EID_STATUS.getLock()) {
                WalletPublicEntranceCommonUtil.handEntry(EIDService.class.getName(),
                    "com.huawei.wallet.eidcard.ui.EIDAddActivity", "App",
                    WalletReportUtil.getCallingPackageName());
                verifyResult = new VerifyResult();
                if (checkValid(verifyResult, 1)) {
                    // Verifying must be false before the launch, or the loop below would return
                    // the previous flow's result at once. The fresh VerifyResult is the one the
                    // result side fills.
                    ADD_EID_STATUS.setVerifying(false);
                    ADD_EID_STATUS.setVerifyResult(verifyResult);
                    // open Wallet app
                    Intent intent = new Intent();
                    intent.setAction(ACTION_ADD_EID);
                    intent.setPackage(EIDService.this.getPackageName());
                    // Inside the wallet the activity joins the existing task; otherwise CLEAR_TASK
                    // starts a fresh one.
                    if (isFromWallet(EIDService.this)) {
                        LogC.info(TAG, "isFromWallet");
                        //in Wallet
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        LogC.info(TAG, "isNotFromWallet");
                        //not in Wallet, start a new back stack
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }

                    SafeStartActivityUtil.startContextActivity(EIDService.this, intent);
                    // Loops because wait can wake without the flag set. Only a true verifying flag
                    // ends the flow; an interrupt is logged and waiting resumes.
                    while (true) {
                        if (ADD_EID_STATUS.isVerifying()) {
                            return ADD_EID_STATUS.getVerifyResult();
                        }
                        try {
                            ADD_EID_STATUS.getLock().wait();
                        } catch (InterruptedException e) {
                            LogC.error(TAG, "createeID exception");
                        }
                    }
                }
            }
            // Reached only when checkValid fails, returning the error it set.
            return verifyResult;
        }

        // True only when the base activity of the top running task belongs to the wallet package.
        // An empty task list, a null entry or any exception gives false.
        public boolean isFromWallet(Context context) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
                if (null == runningTaskInfos || runningTaskInfos.size() == 0) {
                    return false;
                }
                if (runningTaskInfos.get(0) != null && runningTaskInfos.get(0).baseActivity != null) {
                    return WALLET_PACKAGE_NAME.equals(runningTaskInfos.get(0).baseActivity.getPackageName());
                }
                return false;
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "isFromWallet fail, RuntimeException", false);
                return false;
            } catch (Exception e) {
                LogC.errorWithFlagRaw(TAG, "isFromWallet fail, Exception", false);
                return false;
            }
        }

        private VerifyResult checkEidAvailable(boolean isNoInterface) {
            // get session id
            final String callingPid = CtidUtil.generateSessionId();

            // Validates first. After permissions are granted, it posts the session id and caller
            // uid to the looper thread and waits on a result stored under that session id until
            // executeCmd completes it. If permissions are refused, the validated but otherwise
            // empty result is returned.
            VerifyResult verifyResult = new VerifyResult();
            if (isNoInterface) {
                if (!checkValidNoInterface(verifyResult, 1)) {
                    return verifyResult;
                }
            } else {
                if (!checkValid(verifyResult, 1)) {
                    return verifyResult;
                }
            }

            final VerifyResult[] resultArray = {verifyResult};
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final PermissionsManager permissionsManager = PermissionsManager.getInstance();
            permissionsManager.init(getBaseContext());
            permissionsManager.requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {

                @Override
                public void onRequestPermissionsSucess() {
                    Bundle data = new Bundle();
                    data.putString(EXTRA_CALLING_PID, callingPid);
                    // Read inside the permission callback; excuteEidAvailable uses this uid to
                    // derive the analytics app id.
                    int callingUid = Binder.getCallingUid();
                    data.putInt(EXTRA_CALLING_UID, callingUid);
                    // store VerifyResult
                    VerifyResult pendingResult = new VerifyResult();
                    // Stored before posting, so executeCmd can find it under the same session id.
                    put(callingPid, pendingResult);
                    // wait for EidManager to call back
                    try {
                        // Blocks only until the looper thread's first run has assigned the
                        // handler.
                        handlerReady.await();
                        // The handler's handleMessage passes the message to executeCmd on the
                        // looper thread.
                        EidManager.sendBundleMessage(handler, EID_AVAILABLE_MESSAGE, data);
                        if (get(callingPid) != null) {
                            synchronized (pendingResult) {
                                // Loops to guard against wakeups before
                                // responseExcuteEidAvailableSuccess marks the result completed.
                                while (!pendingResult.isCompleted()) {
                                    pendingResult.wait();
                                }
                                resultArray[0] = pendingResult;
                            }
                        }
                    } catch (InterruptedException e) {
                        // On interrupt the original validated result is returned, now marked 1000.
                        resultArray[0].setReturnCode(1000);
                        resultArray[0].setReturnDesc("InterruptedException occur");
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onRequestPermissionsFail() {
                    countDownLatch.countDown();
                }
            }, null);

            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                LogC.info(TAG, "await exception");
            }

            return resultArray[0];
        }

        private void responseFromCacheData(VerifyResult verifyResult, SignRequestDataJson requestDataJson) {
            // Looks up the signed data cached under the request's pid. The reply carries the slice
            // starting at leftIndex and the next leftIndex. The entry is removed after the last
            // slice, so repeating the final request gets 1000 "cache not find".
            VerifyResult cacheData = get(requestDataJson.getPid());
            if (cacheData == null) {
                verifyResult.setReturnCode(1000);
                verifyResult.setReturnDesc("cache not find");
                return;
            }

            SignResponseDataJson responseDataJson = new SignResponseDataJson();
            responseDataJson.setDataByCacheData(cacheData.getSignedData(), requestDataJson.getPid(),
                    requestDataJson.getLeftIndex());
            verifyResult.setInfo(responseDataJson.getData());
            verifyResult.setLeftIndex(responseDataJson.getLeftIndex());
            verifyResult.setReturnDesc("verifyCallerSign success");

            if (!responseDataJson.hasNextSlice()) {
                remove(requestDataJson.getPid());
            }
        }

        private boolean checkValid(VerifyResult verifyResult, int scene) {
            // The license must be agreed first (1017, not reported), then an account id must be
            // present (1010, reported with the given scene). Because of this order, a missing
            // license hides a missing login.
            LogC.info(TAG,"check agreement");

            boolean isAgreeLicense = AgreeLicenseHelper.getInstance().checkLicenseAgreed(getBaseContext());
            if (!isAgreeLicense) {
                handlerLicenseNotAgree(verifyResult);
                return false;
            }

            LogC.info(TAG,"check account");
            String accountId = AccountManagerSync.getAccountId(getBaseContext());
            if (accountId == null) {
                handlerCancelLogin(verifyResult, scene);
                return false;
            }

            return true;
        }

        private boolean checkValidNoInterface(VerifyResult verifyResult, int scene) {
            // Variant that uses isLicenseAgreed and isAccountLogin; a missing login gives 1019
            // instead of 1010.
            LogC.info(TAG,"check agreement");
            boolean isAgreeLicense = AgreeLicenseHelper.getInstance().isLicenseAgreed(getApplicationContext());
            if (!isAgreeLicense) {
                handlerLicenseNotAgree(verifyResult);
                return false;
            }

            LogC.info(TAG,"check account");
            if (!AccountManager.getInstance().isAccountLogin(getBaseContext())) {
                handlerNotLogin(verifyResult, scene);
                return false;
            }

            return true;
        }

        @NonNull
        private String getIssuerOrg() {
            // issuer org id
            return ISSUER_ORG;
        }

        private String getIdCarrier() {
            // When a paper read is waiting, this thread clears the ready flag, registers a
            // callback that sets it and notifies, triggers the read and blocks until the callback
            // fires. Clearing ready before the callback can run keeps a fast callback from being
            // lost.
            if (ReadPaperHelper.getInstance().isWaiting()) {
                LogC.infoWithFlag(TAG, ": getIdCarrier need wait close channel", false);
                synchronized (GET_IDCARRIER_LOCK.getLock()) {
                    GET_IDCARRIER_LOCK.setReady(false);
                }
                ReadPaperHelper.getInstance().addCallback(new ReadPaperCallback() {
                    @Override
                    public void onGetPaper(String idCarrier) {
                        notifyGetIdCarrier();
                    }

                    @Override
                    public void onGetRandom(String paper) {
                    }
                });
                ReadPaperHelper.getInstance().notifyReadPaper();
                waitGetIdCarrier();
            }

            // A carrier already in TA storage is used first, and an empty value counts as missing.
            // Otherwise the carrier is taken from the certificate request and saved to TA for
            // later calls.
            String tempIdcarrier = CtidTaManager.getInstance(getBaseContext()).getIdCarrier();
            if (!TextUtils.isEmpty(tempIdcarrier)) {
                LogC.infoWithFlag(TAG, "getIdCarrier success from TA", false);
                return tempIdcarrier;
            }

            ICertificateRequest certInfo = FaceAPICommon.getCertificateRequest(getBaseContext(), false);
            // No certificate means no carrier, and getSigneIDApply then answers 1004.
            if (certInfo == null) {
                LogC.errorWithFlagRaw(TAG, "getIdCarrier fail, cert is null", false);
                return null;
            }

            String idCarrier = certInfo.getIdCarrier();
            LogC.infoWithFlag(TAG, "setIdCarrier result: "
                    + CtidTaManager.getInstance(getBaseContext()).setIdCarrier(idCarrier), false);

            return idCarrier;
        }

        private String handlerUploadQrcode(EidRequest request) {
            // Runs on the pool thread from cmd with the client's identity installed. Null passData
            // gives the param-error response; otherwise the real-name or normal flow runs under
            // UPLOAD_QRCODE_LOCK.
            LogC.info(TAG, "handlerUploadQrcode, " + TimeUtil.getCurrentMillis());
            String passDataStr = request.getPassData();
            if (passDataStr == null) {
                LogC.info(TAG, "handlerUploadQrcode fail, passData is null");
                return EIDServiceUtil.getParamErrorResponse();
            }

            WalletPublicEntranceCommonUtil.handEntry(EIDService.class.getName(),
                "com.huawei.wallet.eidcard.ui.EIDAddActivity", "App",
                WalletReportUtil.getCallingPackageName());

            String result = null;
            synchronized (UPLOAD_QRCODE_LOCK) {
                // The real-name flow applies only when the first package listed for the calling
                // uid is one of the two account packages or the wallet package.
                if (isRealName()) {
                    result = handlerUploadQrcodeForRealName(passDataStr);
                } else {
                    result = handlerUploadQrcodeNormal(passDataStr);
                }
            }

            return result;
        }

        private String handlerUploadQrcodeForRealName(String passData) {
            LogC.info(TAG, "handlerUploadQrcodeForRealName");
            String result = null;
            // Same handshake as createeID: reset the flag and result under the lock, launch, then
            // wait in waitUploadQrcodeResult, which needs this lock held.
            synchronized (ADD_EID_STATUS.getLock()) {
                // check if app is in back stack
                boolean isFromWallet = isFromWallet(EIDService.this);
                VerifyResult verifyResult = new VerifyResult();
                ADD_EID_STATUS.setVerifying(false);
                ADD_EID_STATUS.setVerifyResult(verifyResult);
                ADD_EID_STATUS.setFromWallet(isFromWallet);
                // start real-name activity of Wallet
                EidSignHelper eidSignHelper = new EidSignHelper(getApplicationContext());
                eidSignHelper.doRealName(isFromWallet, true, passData);

                result = waitUploadQrcodeResult();
            }

            return result;
        }

        private String handlerUploadQrcodeNormal(String passData) {
            LogC.info(TAG, "handlerUploadQrcodeNormal");
            String result = null;
            synchronized (ADD_EID_STATUS.getLock()) {
                // check if app is in back stack
                boolean isFromWallet = isFromWallet(EIDService.this);
                // This flag becomes the deep link's isFromWallet parameter as 1 or 0, and decides
                // whether CLEAR_TASK is added.
                int isFromWalletFlag = 0;
                if (isFromWallet) {
                    LogC.info(TAG, "isFromWallet");
                    //in Wallet
                    isFromWalletFlag = 1;
                } else {
                    LogC.info(TAG, "isNotFromWallet");
                    //not in Wallet, start a new back stack
                    isFromWalletFlag = 0;
                }
                VerifyResult verifyResult = new VerifyResult();
                ADD_EID_STATUS.setVerifying(false);
                ADD_EID_STATUS.setVerifyResult(verifyResult);
                ADD_EID_STATUS.setFromWallet(isFromWalletFlag == 1);
                // open Wallet app
                Intent addHealthIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.action.geteidcode&"
                        + "isFromWallet=" + isFromWalletFlag + "&isFromSDK=1&request=" + Uri.encode(passData)));
                // The deep link also carries isFromSDK=1 and the URI-encoded pass data as its
                // request parameter. The package is set so that only the wallet app resolves it.
                addHealthIntent.setPackage("com.huawei.wallet");
                if (isFromWalletFlag == 1) {
                    //in Wallet
                    addHealthIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    //not in Wallet, start a new back stack
                    addHealthIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                SafeStartActivityUtil.startContextActivity(EIDService.this, addHealthIntent);
                result = waitUploadQrcodeResult();
            }

            return result;
        }

        private String waitUploadQrcodeResult() {
            // Must be called with the ADD_EID_STATUS lock held, since wait() on a monitor not
            // owned throws IllegalMonitorStateException. Once verifying is true, it converts the
            // stored result into EidUploadQrcodeResponse JSON with the info as upload result. A
            // null stored result gives the unknown-error response.
            LogC.info(TAG, "waitUploadQrcodeResult");
            String result = null;
            while (true) {
                if (ADD_EID_STATUS.isVerifying()) {
                    break;
                }
                try {
                    // Interrupts are logged and waiting resumes; only the verifying flag ends the
                    // loop.
                    ADD_EID_STATUS.getLock().wait();
                } catch (InterruptedException e) {
                    LogC.errorWithFlagRaw(TAG, "handlerUploadQrcode InterruptedException", false);
                }
            }

            LogC.info(TAG, "waitUploadQrcodeResult end");
            VerifyResult verifyResult = ADD_EID_STATUS.getVerifyResult();
            if (verifyResult == null) {
                LogC.errorDefault(TAG, "handlerUploadQrcode fail, verifyResult is null");
                result = EIDServiceUtil.getUnknownErrorResponse();
            } else {
                EidUploadQrcodeResponse response = new EidUploadQrcodeResponse(verifyResult.getReturnCode(),
                        verifyResult.getReturnDesc());
                response.setUploadResult(verifyResult.getInfo());
                result = response.toJsonString();
            }

            return result;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        LogC.infoWithFlag(TAG, "service is binding", false);
        // Every client binds to the same stub instance.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts a dedicated looper thread from the pool, so executeCmd runs one message at a
        // time, away from the binder threads.
        mSubmitExecuteCmd = ThreadPoolFactory.submitByType(10010, TAG, "executeCmd", new WalletRunnable() {
            @Override
            public void run() {
                // A pool thread may be reused, so a looper is prepared only if this thread has
                // none yet.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        executeCmd(msg);
                    }
                };
                // Counted down only after the handler is assigned, pairing with handlerReady.await
                // in checkEidAvailable.
                handlerReady.countDown();
                // Keeps this pool thread in the message loop until the looper is quit.
                Looper.loop();
            }
        });
    }

    @Override
    @HAInstrumented
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationInstrumentation.handleIntentByServiceStartCommand(this, intent, flags, startId);
        adapterForeground();
        // START_NOT_STICKY: after killing the service, the system does not recreate it unless new
        // start intents arrive.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts the looper task if it has not finished.
        if (mSubmitExecuteCmd != null && !mSubmitExecuteCmd.isDone()) {
            mSubmitExecuteCmd.cancel(true);
        }

        if (handler != null) {
            EidManager.quitLooper(handler);

            // Drops any queued messages after asking the looper to quit.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Enters and at once leaves the foreground state through a silent, vibration-free,
     * high-importance channel. This meets the platform rule for services started with
     * startForegroundService, and stopForeground(true) removes the notification. A missing
     * NotificationManager skips both calls.
     */
    private void adapterForeground() {
        NotificationChannel notificationChannel = new NotificationChannel("hw_wallet_message_service",
                NotificationManageUtil.getChannelName(BaseCommonContext.getInstance().getContext(),
                        "hw_wallet_message_service"),
                NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setSound(null, null);
        notificationChannel.enableVibration(false);
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        notificationManager.createNotificationChannel(notificationChannel);
        Notification notification = new Notification.Builder(
                BaseCommonContext.getInstance().getContext(), "hw_wallet_message_service").build();
        startForeground(SERVICE_ID, notification);
        // cancel the notification right now
        stopForeground(true);
    }

    /**
     * Copies the result description and code into the record, sets cost to the time elapsed since
     * its start time, and sends it to analytics.
     */
    private void onReportOnlineEidCheck(CtidBIDataForCheck ctidBIDataForCheck, VerifyResult verifyResult){
        ctidBIDataForCheck.setResultDesc(verifyResult.getReturnDesc());

        ctidBIDataForCheck.setCostTime(TimeUtil.getElapsedMillis(ctidBIDataForCheck.getStartTime()));

        ctidBIDataForCheck.setResultCode(verifyResult.getReturnCode());

        EidHiAnalyticsUtil.reportEidOnlineAuthentication(getBaseContext(), ctidBIDataForCheck);
    }

    /**
     * Only a null request is rejected, with 1000 "params error".
     */
    private boolean checkRequestisValid(SignRequest request, VerifyResult verifyResult) {
        if (request == null) {
            verifyResult.setReturnCode(1000);
            verifyResult.setReturnDesc("params error");
            return false;
        }

        return true;
    }

    /**
     * Runs on the looper thread. It fills the session's pending result, then marks it completed
     * and wakes the waiting binder thread.
     */
    private void executeCmd(Message msg) {
        if (msg.what == EID_AVAILABLE_MESSAGE) {
            Bundle data = msg.getData();
            if (data != null) {
                String callingPid = data.getString(EXTRA_CALLING_PID);
                int callingUid = data.getInt(EXTRA_CALLING_UID);
                excuteEidAvailable(get(callingPid), callingUid);
                responseExcuteEidAvailableSuccess(callingPid);
            }
        } else {
            LogC.errorWithFlag(TAG, " executeCmd not support msg.what " + msg.what, false);
        }
    }

    // handles the eidAvailable message on the worker looper
    private void excuteEidAvailable(VerifyResult verifyResult, int callingUid) {
        // Decides in order. No account id gives 1010. eID info for the account in TA storage gives
        // code 0 with info "2". Otherwise a server status query fills the result through
        // EIDQueryCardStatusCallback. Each branch reports the result as it stands when that branch
        // ends.
        String accountId = AccountManagerSync.getAccountId(getBaseContext());
        CtidBIDataForCheck ctidBIDataForCheck = new CtidBIDataForCheck(getAppId(callingUid),
                System.currentTimeMillis(), 1);
        if (accountId == null) {
            LogC.infoWithFlag(TAG, "User unlogin", false);
            verifyResult.setReturnCode(1010);
            verifyResult.setInfo("");
            verifyResult.setReturnDesc("User unlogin");
            onReportOnlineEidCheck(ctidBIDataForCheck, verifyResult);
            return;
        }

        // The dictionary queries are issued on every availability check that gets past the account
        // check.
        initEidInfoFromDataDictionary(this);
        CtidTaManager ta = CtidTaManager.getInstance(getApplicationContext());
        boolean isEidCardInfoExist = ta.isEidCardInfoExist(accountId);
        if (isEidCardInfoExist) {
            LogC.infoWithFlag(TAG, "eidAvailable, EidCardInfoExist", false);
            verifyResult.setReturnCode(0);
            verifyResult.setInfo(EID_ALL);
            verifyResult.setReturnDesc("eidAvailable, eID is open");
            onReportOnlineEidCheck(ctidBIDataForCheck, verifyResult);
        } else {
            QueryCardStatusRunnable queryCardStatusRunnable = new QueryCardStatusRunnable(getBaseContext(),
                new EIDQueryCardStatusCallback(verifyResult));
            queryCardStatusRunnable.queryCardStatus();
            // Records whatever the callback has set by the time queryCardStatus returns.
            onReportOnlineEidCheck(ctidBIDataForCheck, verifyResult);
        }
    }

    /**
     * True only when TA storage holds eID info for the current account id.
     */
    private boolean verifyAccountId() {
        String accountId = AccountManagerSync.getAccountId(getBaseContext());
        return CtidTaManager.getInstance(getApplicationContext()).isEidCardInfoExist(accountId);
    }

    private boolean verifyCallerSign(int uid) {
        return true;
    }

    /**
     * Uses the first package the platform lists for the uid, so for a shared uid only the first
     * counts. Returns an empty string when no package is listed.
     */
    private String getAppId(int uid) {
        String packageName = "";
        String[] signNames = getApplicationContext().getPackageManager().getPackagesForUid(uid);
        if (signNames != null && signNames.length != 0) {
            packageName = signNames[0];
            LogC.debugWithFlag(TAG, "caller pkg [ " + Arrays.toString(signNames) + " ]", false);
        } else {
            LogC.errorWithFlagRaw(TAG, "verifyCallerSign, get packages fail", false);
        }

        return packageName;
    }

    private boolean isRealName() {
        // Reads Binder.getCallingUid, so it relies on the client identity restored in cmd's pool
        // task. It answers false when no package is listed for the uid.
        boolean isRealName = false;
        String[] signNames = getApplicationContext().getPackageManager().getPackagesForUid(Binder.getCallingUid());
        if (signNames != null && signNames.length != 0) {
            LogC.debugWithFlag(TAG, "caller pkg [ " + Arrays.toString(signNames) + " ]", false);
        } else {
            LogC.errorWithFlagRaw(TAG, "isRealName, get packages fail", false);
            return false;
        }

        String info = signNames[0];
        if (HWID_PACKAGE_NAME.equals(info) || HWID_PACKAGE_NAME_NEW.equals(info) || WALLET_PACKAGE_NAME.equals(info)) {
            isRealName = true;
        }

        return isRealName;
    }

    private void initEidInfoFromDataDictionary(Context context) {
        // Queries the general eID configuration, then the per-model one keyed by Build.MODEL; the
        // second is skipped when the model is empty.
        DataDictionaryUtil.queryDataDictionary(context, "sysinfor", "eid", "eid_configuration", null);

        String phoneModel = Build.MODEL;
        if (!TextUtils.isEmpty(phoneModel)) {
            DataDictionaryUtil.queryDataDictionary(context, "eid", phoneModel, "phone_configuration", null);
        }
    }

    private VerifyResult startVerifyActivity(SignRequest request, CtidBIDataForCheck ctidBIDataForCheck) {
        WalletPublicEntranceCommonUtil.handEntry(EIDService.class.getName(),
                "com.huawei.wallet.eidcard.ui.EIDCheckActivity", "App",
                WalletReportUtil.getCallingPackageName());
        // Launches the wallet's check activity as a fresh task kept out of recents, with the
        // session id and the request as extras. It then blocks this binder thread until the result
        // stored under that session id is completed.
        VerifyResult verifyResult = new VerifyResult();
        // invoke activity to display native dialog
        Intent intent = new Intent();
        intent.setClassName(WALLET_PACKAGE_NAME, EID_CHECK_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // generate session id
        String sessionId = CtidUtil.generateSessionId();
        intent.putExtra(EXTRA_CALLING_PID, sessionId);
        intent.putExtra(EXTRA_AUTH_REQUEST, request);
        SafeStartActivityUtil.startContextActivity(this, intent);
        // store VerifyResult
        VerifyResult pendingResult = new VerifyResult();
        // The activity side finds this result by the session id passed in the intent extra.
        put(sessionId, pendingResult);

        // wait for checking eid result of CheckEIDActivity
        try {
            if (get(sessionId) != null) {
                synchronized (pendingResult) {
                    while (!pendingResult.isCompleted()) {
                        LogC.infoWithFlag(TAG, "startVerifyActivity callingPid:" + sessionId + ", now waiting..."
                                + "Threadid:" + Thread.currentThread().getId(), true);
                        pendingResult.wait();
                    }
                    LogC.infoWithFlag(TAG, "startVerifyActivity callingPid:" + sessionId + ", now wakeup..."
                            + "Threadid:" + Thread.currentThread().getId(), true);
                    VerifyResult tempVerifyResult = pendingResult;
                    // Signed data stays cached and slice 0 is returned with its leftIndex, so
                    // later sign calls can fetch the remaining slices. With no signed data the
                    // entry is removed at once.
                    if (tempVerifyResult.getSignedData() != null) {
                        SignResponseDataJson responseDataJson = new SignResponseDataJson();
                        responseDataJson.setDataByCacheData(tempVerifyResult.getSignedData(), sessionId, 0);
                        tempVerifyResult.setInfo(responseDataJson.getData());
                        tempVerifyResult.setLeftIndex(responseDataJson.getLeftIndex());
                    } else {
                        remove(sessionId);
                    }

                    verifyResult = tempVerifyResult;
                }
            }
        } catch (InterruptedException e) {
            LogC.error(TAG, "Interrupted Exception when startVerifyActivity");
            // On interrupt the fresh result from the top of the method carries the error, not the
            // pending one.
            verifyResult.setReturnCode(1000);
            verifyResult.setReturnDesc("InterruptedException occur");
        }
        LogC.infoWithFlag(TAG, "resultCode: " + verifyResult.getReturnCode(), false);
        onReportOnlineEidCheck(ctidBIDataForCheck, verifyResult);
        return verifyResult;
    }

    /**
     * Unlike handlerLicenseNotAgree, both login handlers also report to analytics, with the
     * caller's app id and the given scene.
     */
    private void handlerCancelLogin(VerifyResult verifyResult, int scene) {
        LogC.infoWithFlag(TAG, "User unlogin", false);
        verifyResult.setReturnCode(1010);
        verifyResult.setInfo("");
        verifyResult.setReturnDesc("User unlogin");
        CtidBIDataForCheck ctidBIDataForCheck = new CtidBIDataForCheck(getAppId(Binder.getCallingUid()),
                System.currentTimeMillis(), scene);
        onReportOnlineEidCheck(ctidBIDataForCheck, verifyResult);
    }

    /**
     * Sets 1017 with empty info; nothing is reported here, so callers that need a report must send
     * it themselves.
     */
    private void handlerLicenseNotAgree(VerifyResult verifyResult) {
        LogC.infoWithFlag(TAG, "License Not Agree", false);
        verifyResult.setReturnCode(1017);
        verifyResult.setInfo("");
        verifyResult.setReturnDesc("License Not Agree");
    }

    private void handlerNotLogin(VerifyResult verifyResult, int scene){
        LogC.infoWithFlag(TAG, "User not login", false);
        verifyResult.setReturnCode(1019);
        verifyResult.setInfo("");
        verifyResult.setReturnDesc("User not login");
        CtidBIDataForCheck ctidBIDataForCheck = new CtidBIDataForCheck(getAppId(Binder.getCallingUid()),
                System.currentTimeMillis(), scene);
        onReportOnlineEidCheck(ctidBIDataForCheck, verifyResult);
    }

    /**
     * Completes and notifies only once, so a second call for the same session does nothing. An
     * unknown session id is only logged.
     */
    private void responseExcuteEidAvailableSuccess(String callingpid) {
        VerifyResult pendingResult = get(callingpid);
        if (pendingResult != null) {
            synchronized (pendingResult) {
                if (!pendingResult.isCompleted()) {
                    pendingResult.setCompleted(true);
                    pendingResult.notifyAll();
                    LogC.infoWithFlag(TAG, "responseSuccess, notify callingpid:" + callingpid, false);
                }
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "responseSuccess, can not found callingpid:" + callingpid, false);
        }
    }

    /**
     * Must follow setReady(false) in getIdCarrier. It returns as soon as ready is true, and
     * interrupts do not end the wait.
     */
    private void waitGetIdCarrier() {
        LogC.infoWithFlag(TAG, "start waitGetIdCarrier", false);
        synchronized (GET_IDCARRIER_LOCK.getLock()) {
            while (true) {
                if (GET_IDCARRIER_LOCK.getReady()) {
                    break;
                }
                try {
                    GET_IDCARRIER_LOCK.getLock().wait();
                } catch (InterruptedException e) {
                    LogC.error(TAG, "waitGetIdCarrier exception");
                }
            }
        }
    }

    /**
     * Sets ready and wakes all waiters only on the first call after a reset; later calls change
     * nothing.
     */
    public void notifyGetIdCarrier() {
        LogC.infoWithFlag(TAG, "start notifyGetIdCarrier", false);
        synchronized (GET_IDCARRIER_LOCK.getLock()) {
            if(!GET_IDCARRIER_LOCK.getReady()) {
                GET_IDCARRIER_LOCK.setReady(true);
                GET_IDCARRIER_LOCK.getLock().notifyAll();
            }
        }
    }

    /**
     * No network gives 1000 "network cannot use" with empty info. Otherwise it queries the server
     * with EID_DIGITAL and lets EIDQueryQrcodeCallback fill the result.
     */
    private void getEidCodeFromServer(VerifyResult verifyResult) {
        LogC.infoWithFlag(TAG, "getEidCodeFromServer begin", false);

        if (!Util.isNetworkAvailable(this)) {
            verifyResult.setInfo("");
            verifyResult.setReturnCode(1000);
            verifyResult.setReturnDesc("network cannot use");
            return;
        }

        QueryCardStatusRunnable queryCardStatusRunnable = new QueryCardStatusRunnable(this, EID_DIGITAL,
                new EIDQueryQrcodeCallback(verifyResult));

        queryCardStatusRunnable.queryCardStatus();
    }

    /**
     * Maps the server status list onto the availability answer held in the shared pending result.
     */
    public static class EIDQueryCardStatusCallback implements QueryCardStatusCallback {
        private VerifyResult result;

        public EIDQueryCardStatusCallback(VerifyResult result) {
            this.result = result;
        }

        @Override
        public void onFail(int errorCode, String errorDesc) {
            LogC.errorWithFlagRaw(TAG, "eidAvailable server failed: " + errorCode, false);
            // A server failure gives 1011 with the server's own description.
            result.setReturnCode(1011);
            result.setReturnDesc(errorDesc);
        }

        @Override
        public void onSuccess(List<IdCardStatusItem> itemList) {
            if (itemList == null) {
                LogC.errorWithFlag(TAG, "eidAvailable server return no item", false);
                result.setReturnCode(0);
                result.setInfo(EID_NONE);
                result.setReturnDesc("eidAvailable, eID is not open");
                return;
            }
            // Any item with a non-null QR code gives "1"; for example, items with codes null and
            // "x" still answer "1". A null list, or no such item, gives "0" with code 0.
            for (IdCardStatusItem item : itemList) {
                String eidCode = item.getQrCode();
                if (eidCode != null) {
                    LogC.infoWithFlag(TAG, "eidAvailable server return item with eidCode", false);
                    result.setReturnCode(0);
                    result.setInfo(EID_DIGITAL);
                    result.setReturnDesc("eidAvailable, eID is open digital");
                    return;
                }
            }

            LogC.infoWithFlag(TAG, "eidAvailable server return item without eidCode", false);
            result.setReturnCode(0);
            result.setInfo(EID_NONE);
            result.setReturnDesc("eidAvailable, eID is not open");
        }
    }

    /**
     * Fills the geteIDQrcode answer from the first server item only.
     */
    public static class EIDQueryQrcodeCallback implements QueryCardStatusCallback {
        private VerifyResult result;

        public EIDQueryQrcodeCallback(VerifyResult result) {
            this.result = result;
        }

        @Override
        public void onFail(int errorCode, String errorDesc) {
            // server query failed
            result.setInfo("");
            result.setReturnCode(1000);
            result.setReturnDesc("query server fail");
            LogC.info(TAG, "getQrCodeInfo fail, errCode:" + errorCode);
        }

        @Override
        public void onSuccess(List<IdCardStatusItem> itemList) {
            // A missing list or first item means no card on the server and gives 1016. A present
            // item with an empty QR code counts as a query failure, 1000.
            if (itemList == null || itemList.isEmpty() || itemList.get(0) == null) {
                // do not have eid card in server
                result.setInfo("");
                result.setReturnCode(1016);
                result.setReturnDesc("no eid card");
                return;
            }

            String qrCodeInfo = itemList.get(0).getQrCode();
            if (TextUtils.isEmpty(qrCodeInfo)) {
                result.setInfo("");
                result.setReturnCode(1000);
                result.setReturnDesc("query server fail");
                LogC.infoWithFlag(TAG, "getQrCodeInfo fail, qrcode is null", false);
                return;
            }

            // get qrcode success
            result.setInfo(qrCodeInfo);
            result.setReturnCode(0);
            result.setReturnDesc("get qrcode success");
            LogC.infoWithFlag(TAG, "eid exist in server", false);
        }
    }

}
