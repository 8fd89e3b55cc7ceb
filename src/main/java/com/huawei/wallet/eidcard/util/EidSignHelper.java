/*
 * Runs the eID flows started from a URI scheme or an SDK call: reporting whether an eID is
 * available, opening one, fetching the eID code and uploading it to a pass's web service, and
 * signing. For the get-code flow, auth starts three pooled tasks (server code query, eID random
 * read, pass parsing). Each task sets one flag on the shared completeState and then calls
 * checkExcuteGeteIDCodeComplete, which uploads only once all three flags are set. The upload's
 * next-step data is fed into handlerSignPassData, which either hands the pass to an upload
 * callback or opens the sign screen. Failures are posted to a main-looper handler that sets the
 * shared sign result, shows toasts or answers the caller. Fields such as passDataInfo, qrCode,
 * queryStatus and biData are written from several worker threads.
 */
package com.huawei.wallet.eidcard.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.Eid.EidSignState;
import com.huawei.nfc.carrera.logic.Eid.EidStateManager;
import com.huawei.nfc.carrera.logic.Eid.ReadPaperCallback;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.allcard.ui.CertificateAllDetailActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.eidcard.model.EidBIDataForSign;
import com.huawei.wallet.eidcard.model.UploadQrcodeResponse;
import com.huawei.wallet.eidcard.server.EidRouteImpl;
import com.huawei.wallet.eidcard.server.logic.EidDealPassCallBack;
import com.huawei.wallet.eidcard.server.request.EidUpLoadQRCodeRequest;
import com.huawei.wallet.eidcard.server.request.UploadCreateeIDRequest;
import com.huawei.wallet.eidcard.server.request.UploadeIDAvalibleRequest;
import com.huawei.wallet.eidcard.server.task.EidUploadQRCodeTask;
import com.huawei.wallet.eidcard.server.task.UploadCreateeIDTask;
import com.huawei.wallet.eidcard.server.task.UploadeIDAvailbleTask;
import com.huawei.wallet.eidcard.service.AccountManagerSync;
import com.huawei.wallet.eidcard.service.EIDServiceUtil;
import com.huawei.wallet.eidcard.ui.EIDDetailActivity;
import com.huawei.wallet.eidcard.ui.VerifyPayPassActivity;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.AppendEidResultCallback;
import com.huawei.wallet.idcard.logic.QueryCardStatusCallback;
import com.huawei.wallet.idcard.logic.QueryCardStatusRunnable;
import com.huawei.wallet.idcard.logic.UpLoadQrcodeCallback;
import com.huawei.wallet.idcard.server.response.EidPassResponse;
import com.huawei.wallet.idcard.server.response.IdCardStatusItem;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class EidSignHelper {
    /**
     * Value of the URI "action" parameter that dealEidPassSchema routes to the sign flow through
     * handlerSignPassData.
     */
    public static final String ACTION_EID_SIGN = "com.huawei.wallet.action.eidsign";

    /**
     * Value of the URI "action" parameter that dealEidPassSchema routes to the get-code flow,
     * either straight to auth or through openAndAuth first.
     */
    public static final String ACTION_GET_EID_CODE = "com.huawei.wallet.action.geteidcode";

    /**
     * Internal action passed by openEid through runQueryInSubThread, so that queryInSubThread
     * calls createeID and answers through responseOpenEidResult.
     */
    public static final String ACTION_REQUEST_CREATE_EID = "request_create_eid";

    /**
     * Internal action passed by getEidAvailable, so that queryInSubThread calls eidAvailable and
     * answers through responseResult.
     */
    public static final String ACTION_REQUEST_EID_AVAILABLE = "request_eid_available";

    /**
     * Static monitor shared by every instance; checkExcuteGeteIDCodeComplete holds it so that the
     * flag check and setFinished happen together when the worker tasks finish at the same moment.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Message codes handled by LocalHandler: 1 to 3 only mark the shared sign result as failed, 4
     * also toasts and answers 2002, 5 releases the paper reader, 6 and 7 only toast, and 8
     * continues the flow after the eID random has arrived.
     */
    public static final int MSG_CREATE_EID_UPLOAD_FAILED = 7;

    public static final int MSG_EID_AVAILABLE_UPLOAD_FAILED = 6;

    public static final int MSG_PARSE_FAILED = 2;

    public static final int MSG_QUERY_FAILED = 1;

    public static final int MSG_READ_PAPER = 5;

    public static final int MSG_RANDOM_DELAY_CHECK = 8;

    public static final int MSG_SIGN_UPLOAD_FAILED = 4;

    public static final int MSG_TIME_INVALID = 3;

    /**
     * Same value as the literal 10011 that jumpToSignActivity passes as the request code when it
     * starts the sign screen for a result.
     */
    public static final int REQUEST_CODE_SIGN = 10011;

    /**
     * Values stored in queryStatus by getEidCodeFromServer; setQueryStatus maps each one to a
     * resultDesc, and both values go into the upload request when the pass carries a success
     * result code.
     */
    public static final String STATUS_EID_NOT_OPEN = "1";

    public static final String STATUS_INNER_ERROR = "2";

    public static final String STATUS_PASS_TIMEOUT = "3";

    public static final String STATUS_SUCCESS = "0";

    /**
     * A requestType of "1" makes queryInSubThread parse the pass from the "request" parameter and
     * upload the answer to the pass's web service; any other value makes it decode a caller scheme
     * and answer by intent.
     */
    public static final String VALUE_ONE_REQUEST_TYPE = "1";

    public static final String LOG_TAG = "IDCard:EidSignHelper";

    public static final String PARAM_REQUEST = "request";

    public static final String PARAM_REQUEST_TYPE = "requestType";

    public static final String PACKAGE_WALLET = "com.huawei.wallet";

    public static final String CLASS_EID_SIGN_ACTIVITY = "com.huawei.wallet.eidcard.ui.EIDSignActivity";

    public static final String CHARSET_UTF8 = "utf-8";

    public static final String KEY_PASS_GROUP = "passGroup";

    public static final String KEY_IS_FROM_SDK = "isFromSDK";

    public static final String KEY_IS_APPEND_EID = "isAppendEid";

    public static final String KEY_REQ_EID_LICENSE_FLAG = "reqEidLicenseFlag";

    public static final String KEY_ACTION = "action";

    public static final String KEY_SIGN = "sign";

    public static final String KEY_IS_FROM_SDK_FLAG = "isFromSDK";

    public static final String KEY_IS_FROM_WALLET = "isFromWallet";

    public static final String VALUE_ONE_LICENSE = "1";

    public static final String MSG_QUERY_QRCODE_SUCCESS = "query qrcode success";

    public static final String MSG_EID_NOT_OPEN = "eid has not open";

    public static final String MSG_QUERY_QRCODE_INNER_ERROR = "query qrcode inner error";

    public static final String MSG_QUERY_QRCODE_PASS_TIMEOUT = "query qrcode pass timeout";

    public static final String KEY_VALID_TIME = "validTime";

    /**
     * Fourteen digits from year down to second, with no separators; used by changeStringToLongTime
     * to read the pass's validTime field.
     */
    public static final String DATE_FORMAT_PATTERN = "yyyyMMddHHmmss";

    public static final String VALUE_ONE_FLAG = "1";

    public static final String LICENSE_GET_EID_CODE_ACTION = "hwpass.huawei.realname.license.geteidcode";

    public static final String HTTP_METHOD_POST = "POST";

    /**
     * May be an activity; jumpToSignActivity checks for EIDDetailActivity and
     * CertificateAllDetailActivity to decide whether the sign screen is started for a result.
     */
    public Context context;

    /**
     * When true, responseUploadQrcode also forwards failures through EIDServiceUtil. Set from the
     * URI's isFromSDK parameter or forced to true by doRealName.
     */
    public boolean isFromSdk = false;

    /**
     * Decides the flags used when an activity is started: FLAG_ACTIVITY_NEW_TASK alone when true,
     * another fixed flag set when false.
     */
    public boolean isFromWallet = false;

    /**
     * Holds the completion flags for one get-code run. auth creates it, and it must exist before
     * any of the async tasks or the random callback touch it.
     */
    public ExcuteGeteIDCodeComplete completeState;

    /**
     * Last query outcome: "0" success, "1" no eID card item, "2" inner or network error; written
     * only through setQueryStatus.
     */
    public String queryStatus;

    /**
     * Raw code from the server query. It is reset to "" on every failure path, so an empty value
     * means there is no code to upload.
     */
    public String qrCode;

    /**
     * Parsed pass, set by initPassDataInfo. It is null when parsing fails, and most later steps
     * either check for that or require it.
     */
    public PassDataInfo passDataInfo;

    /**
     * Callback given to EidSignUtils.getEidRandomByLock in asyncGetEidLicense; onGetRandom
     * supplies the checkDone flag of the get-code flow.
     */
    public ReadPaperCallback readPaperCallback = new ReadPaperCallback() {
        @Override
        public void onGetPaper(String paper) {
            LogC.debugWithFlag(EidSignHelper.LOG_TAG, "onGetPaper ", false);
            // Once paper is reported, any pending MSG_READ_PAPER is dropped, so the handler does
            // not unregister and re-notify the reader afterwards.
            EidSignHelper.this.handler.removeMessages(MSG_READ_PAPER);
        }

        @Override
        public void onGetRandom(String random) {
            LogC.debug(EidSignHelper.LOG_TAG, "initEidUpLoadQRCodeRequest");
            // Only the first random is used; later deliveries for the same run return here, so the
            // challenge and the delayed check are not repeated.
            if (EidSignHelper.this.completeState.getCheckDone()) {
                LogC.info(EidSignHelper.LOG_TAG, "initEidUpLoadQRCodeRequest random already ");
                return;
            }
            EidSignHelper.this.completeState.setCheckDone(true);
            if (EidSignHelper.this.uploadQrcodeRequest == null) {
                EidSignHelper.this.uploadQrcodeRequest = new EidUpLoadQRCodeRequest();
            }
            EidSignHelper.this.uploadQrcodeRequest.seteIDChallenge(random);
            // The completion check is not run on the callback's thread; it runs on the main looper
            // 10 ms later through MSG_RANDOM_DELAY_CHECK.
            EidSignHelper.this.handler.sendEmptyMessageDelayed(MSG_RANDOM_DELAY_CHECK, 10L);
        }
    };

    /**
     * Scheme prefix of the calling app, decoded from the URL-safe Base64 "request" parameter by
     * getOtherAppSchema; responseResultByIntent appends the encoded result to it.
     */
    public String appSchemaPrefix;

    public ReadPaperHelper readPaperHelper;

    public Handler handler;

    public HianalyticsSceneInfo sceneInfo;

    /**
     * Analytics record that is reused across steps. getPassGroup replaces it with one carrying the
     * pass's organization, type, group and serial, so events sent before that carry only a
     * timestamp and a request id.
     */
    public EidBIDataForSign biData;

    /**
     * Request built up over several steps: authWithCallbacks sets the business type, onGetRandom
     * sets the challenge, and initEidUpLoadQRCodeRequest sets the result code, description and
     * code.
     */
    public EidUpLoadQRCodeRequest uploadQrcodeRequest;

    public UpLoadQrcodeCallback uploadQrcodeCallback;

    public AppendEidResultCallback appendEidCallback;

    /**
     * In append mode, pass text is read with PassUtil.jsonToObject unless skipPassParse is set,
     * and failures are also reported to the append and upload callbacks.
     */
    public boolean appendEidMode;

    /**
     * Set to appendEidMode before next-step data re-enters handlerSignPassData, so that in append
     * mode this data goes through EidSignUtils.parsePassDataInfo and not the plain JSON mapping.
     */
    public boolean skipPassParse;

    public String resultDesc;

    public String eventName;

    /**
     * Bound to the main looper in the constructor, so toasts and the follow-up work run on the UI
     * thread whichever worker thread posts the message.
     */
    public class LocalHandler extends Handler {
        public LocalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_QUERY_FAILED:
                case MSG_PARSE_FAILED:
                case MSG_TIME_INVALID:
                    // Query, parse and time failures only set the shared sign result to -1;
                    // nothing is reported back to the caller here.
                    EidStateManager.signResult.setSignCode(-1);
                    return;
                case MSG_SIGN_UPLOAD_FAILED:
                    EidStateManager.signResult.setSignCode(-1);
                    ToastManager.showToast(EidSignHelper.this.context, R.string.eid_sign_failed_access_network_failed);
                    // Answers the caller with 2002, through the SDK service or the append
                    // callbacks as responseUploadQrcode allows.
                    EidSignHelper.this.responseUploadQrcode(2002, null);
                    return;
                case MSG_READ_PAPER:
                    // Uses the readPaperHelper field, which asyncGetEidLicense or signData set
                    // earlier; it unregisters this instance's callback before notifying the
                    // reader.
                    EidSignHelper.this.readPaperHelper.removeCallback(EidSignHelper.this.readPaperCallback);
                    ReadPaperHelper.getInstance().notifyReadPaper();
                    return;
                case MSG_EID_AVAILABLE_UPLOAD_FAILED:
                case MSG_CREATE_EID_UPLOAD_FAILED:
                    ToastManager.showToast(EidSignHelper.this.context, R.string.eid_sign_failed_access_network_failed);
                    return;
                case MSG_RANDOM_DELAY_CHECK:
                    // The license notice is sent first, then the completion check, which may start
                    // the upload if the other two flags are already set.
                    EidSignUtils.notifyGetEidLicense();
                    EidSignHelper.this.checkExcuteGeteIDCodeComplete();
                    return;
                default:
                    return;
            }
        }
    }

    public EidSignHelper(Context context) {
        this.context = context;
        // Messages are handled on the main thread even when the helper is built on a worker
        // thread.
        this.handler = new LocalHandler(Looper.getMainLooper());
        this.biData = new EidBIDataForSign();
    }

    /**
     * Handles the scheme on the calling thread; dealEidPass is the wrapper that runs this on the
     * thread pool.
     */
    public final void dealEidPassOnThread(Uri uri) {
        dealEidPassSchema(uri);
    }

    /**
     * Uploads only when verifyPassed, checkDone and readSucceeded are all set and finished is not
     * yet set, so each run uploads at most once. If passDataInfo is null it returns without
     * setting finished, and a later call with the same flags would try again.
     */
    public final void checkExcuteGeteIDCodeComplete() {
        synchronized (LOCK) {
            LogC.infoWithFlag(LOG_TAG, "checkExcuteGeteIDCodeComplete", false);
            if (this.completeState.getFinished()) {
                LogC.infoWithFlag(LOG_TAG, "checkExcuteGeteIDCodeComplete hasUploadEidcode", false);
            } else if (this.completeState.getVerifyPassed() && this.completeState.getCheckDone() && this.completeState.getReadSucceeded()) {
                if (this.passDataInfo == null) {
                    EidSignUtils.uploadInfoToHiAnalytics(this.sceneInfo, "Wallet_033008", "getqrcode mPassDataInfo is null", -1, false);
                    LogC.infoWithFlag(LOG_TAG, "checkExcuteGeteIDCodeComplete mPassDataInfo is null", false);
                    return;
                }
                // finished is set inside the lock before the upload task starts, so a caller that
                // arrives at the same moment takes the already-finished branch.
                this.completeState.setFinished(true);
                upLoadQrcodeAndClearDatabase();
            }
        }
    }

    /**
     * First of the three tasks: readSucceeded is set after getEidCodeFromServer returns, whatever
     * its outcome. A failed query leaves qrCode empty, and the upload step decides what to do with
     * that.
     */
    public final void asyncGetEidCode() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "asynGetEidCode", new WalletRunnable() {
            @Override
            public void run() {
                LogC.info(EidSignHelper.LOG_TAG, "asynGetEidCode");
                EidSignHelper.this.getEidCodeFromServer();
                EidSignHelper.this.completeState.setReadSucceeded(true);
                EidSignHelper.this.checkExcuteGeteIDCodeComplete();
            }
        });
    }

    /**
     * Second task: it sets up the shared paper reader and asks for the eID random, which arrives
     * through readPaperCallback and sets checkDone.
     */
    public final void asyncGetEidLicense() {
        LogC.infoWithFlag(LOG_TAG, "asynGetEidLicense", false);
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "asynGetEidLicense", new WalletRunnable() {
            @Override
            public void run() {
                LogC.infoWithFlag(EidSignHelper.LOG_TAG, "asynGetEidLicense run", false);
                EidSignHelper.this.readPaperHelper = ReadPaperHelper.getInstance();
                EidSignHelper.this.readPaperHelper.notifyReadPaper();
                EidSignUtils.getEidRandomByLock(EidSignHelper.this.handler, EidSignHelper.this.readPaperHelper, EidSignHelper.this.readPaperCallback);
            }
        });
    }

    /**
     * Third task: every branch sets verifyPassed and runs the completion check, so a bad pass
     * cannot stall the flow. Only the branch with a valid group sets cancelled, from
     * checkTimeValid. When parsing failed, passDataInfo stays null and the check logs and returns.
     */
    public final void asyncChangeStringPassToPassInfo(final String passData) {
        LogC.infoWithFlag(LOG_TAG, "asynChangeStringPassToPassInfo", false);
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "asynChangeStringPassToPassInfo", new WalletRunnable() {
            @Override
            public void run() {
                if (!EidSignHelper.this.checkPassDataNotNull(passData)) {
                    EidHiAnalyticsUtil.setSceneTime(EidSignHelper.this.sceneInfo);
                    EidHiAnalyticsUtil.reportEventInfo(EidSignHelper.this.sceneInfo, "Wallet_033007001", -1, null, "sign pass passdata is null", null);
                    EidSignUtils.uploadInfoToHiAnalytics(EidSignHelper.this.sceneInfo, "Wallet_033008", "getqrcode passdata is null", -1, false);
                    LogC.infoWithFlag(EidSignHelper.LOG_TAG, "pass is valid", false);
                    EidSignHelper.this.completeState.setVerifyPassed(true);
                    EidSignHelper.this.checkExcuteGeteIDCodeComplete();
                } else if (TextUtils.isEmpty(EidSignHelper.this.getPassGroup(passData))) {
                    LogC.infoWithFlag(EidSignHelper.LOG_TAG, "passGroup is null", false);
                    EidSignUtils.uploadInfoToHiAnalytics(EidSignHelper.this.sceneInfo, "Wallet_033008", "getqrcode passGroup is null", -1, false);
                    EidSignHelper.this.completeState.setVerifyPassed(true);
                    EidSignHelper.this.checkExcuteGeteIDCodeComplete();
                } else {
                    // A missing, unparsable or past validTime sets cancelled, which later makes
                    // initEidUpLoadQRCodeRequest blank the code and the challenge.
                    if (!EidSignHelper.this.checkTimeValid(EidSignHelper.this.passDataInfo)) {
                        LogC.info(EidSignHelper.LOG_TAG, "checkTimeValid return false");
                        EidSignHelper.this.completeState.setCancelled(true);
                    } else {
                        EidSignHelper.this.completeState.setCancelled(false);
                    }
                    EidSignHelper.this.completeState.setVerifyPassed(true);
                    EidSignHelper.this.checkExcuteGeteIDCodeComplete();
                }
            }
        });
    }

    /**
     * completeState must be replaced before the three tasks start, because each one writes to it.
     * getWalletInfo runs on the calling thread while the tasks run on the pool.
     */
    public void auth(String passData) {
        LogC.info(LOG_TAG, "auth");
        this.completeState = new ExcuteGeteIDCodeComplete();
        asyncGetEidCode();
        asyncGetEidLicense();
        asyncChangeStringPassToPassInfo(passData);
        getWalletInfo();
    }

    /**
     * Callbacks, mode and business type are stored before auth, so the pooled tasks and
     * handlerSignPassData see them. The request is created here if needed, and onGetRandom reuses
     * it rather than replacing it.
     */
    public void authWithCallbacks(String passData, boolean isAppendFlow, String businessType, AppendEidResultCallback resultCallback, UpLoadQrcodeCallback uploadCallback) {
        this.appendEidCallback = resultCallback;
        this.uploadQrcodeCallback = uploadCallback;
        this.appendEidMode = isAppendFlow;
        this.skipPassParse = false;
        if (this.uploadQrcodeRequest == null) {
            this.uploadQrcodeRequest = new EidUpLoadQRCodeRequest();
        }
        this.uploadQrcodeRequest.setBusinessType(businessType);
        auth(passData);
    }

    /**
     * Returns true for any non-empty text. For null or empty input it reports a "uri params is
     * miss" analytics event and returns false.
     */
    public final boolean checkPassDataNotNull(String passString) {
        if (!TextUtils.isEmpty(passString)) {
            return true;
        }
        this.biData.setTimestamp(System.currentTimeMillis());
        this.biData.setRequestId("uri params is miss");
        EidHiAnalyticsUtil.reportEidPassSign(this.context, this.biData, this.eventName);
        LogC.infoWithFlag(LOG_TAG, "sign eid passdata is null", false);
        return false;
    }

    /**
     * Synchronous form of the pass parsing. As a side effect, passDataInfo is set through
     * getPassGroup. The result of the time check is only logged, and openAndAuth checks
     * passDataInfo rather than the return value.
     */
    public final boolean changeStringPassToPassInfo(String passString) {
        LogC.infoWithFlag(LOG_TAG, "changeStringPassToPassInfo", false);
        if (!checkPassDataNotNull(passString)) {
            EidHiAnalyticsUtil.setSceneTime(this.sceneInfo);
            EidHiAnalyticsUtil.reportEventInfo(this.sceneInfo, "Wallet_033007001", -1, null, "sign pass passdata is null", null);
            EidSignUtils.uploadInfoToHiAnalytics(this.sceneInfo, "Wallet_033008", "getqrcode passdata is null", -1, false);
            LogC.infoWithFlag(LOG_TAG, "pass is invalid", false);
            return false;
        } else if (TextUtils.isEmpty(getPassGroup(passString))) {
            LogC.infoWithFlag(LOG_TAG, "passGroup is null", false);
            EidSignUtils.uploadInfoToHiAnalytics(this.sceneInfo, "Wallet_033008", "getqrcode passGroup is null", -1, false);
            return false;
        } else {
            if (!checkTimeValid(this.passDataInfo)) {
                LogC.info(LOG_TAG, "checkTimeValid return false");
            }
            LogC.infoWithFlag(LOG_TAG, "changeStringPassToPassInfo ok", false);
            return true;
        }
    }

    /**
     * The code is fetched only when the open result is "0". A non-empty code is sent as UTF-8
     * bytes in Android's default Base64, which wraps lines with newlines, and an empty code is
     * sent unchanged.
     */
    public final UploadCreateeIDRequest buildUploadCreateEidRequest(String openResult) {
        UploadCreateeIDRequest request = new UploadCreateeIDRequest();
        request.seteIDOpenResult(openResult);
        if (openResult.equals(STATUS_SUCCESS)) {
            try {
                getEidCodeFromServer();
                request.setCreateeIDQrCode(TextUtils.isEmpty(this.qrCode) ? this.qrCode
                        : new String(Base64.encode(this.qrCode.getBytes(CHARSET_UTF8), Base64.DEFAULT), CHARSET_UTF8));
            } catch (UnsupportedEncodingException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "buildUploadCreateeIDRequest UnsupportedEncodingException", false);
            }
        }
        return request;
    }

    /**
     * Valid when the current time is at or before the parsed validTime. An unparsable value
     * becomes 0 in changeStringToLongTime, so any current time is later and both MSG_PARSE_FAILED
     * and MSG_TIME_INVALID are posted. A missing value posts only MSG_TIME_INVALID.
     */
    public final boolean checkTimeValid(PassDataInfo info) {
        LogC.infoWithFlag(LOG_TAG, "checkTimeValid begin", false);
        this.biData.setTimestamp(System.currentTimeMillis());
        long currentTime = System.currentTimeMillis();
        String validTimeValue = getValidTime(info);
        if (TextUtils.isEmpty(validTimeValue)) {
            this.biData.setRequestId("eid sign failed validtime value is null");
            EidHiAnalyticsUtil.reportEidPassSign(this.context, this.biData, this.eventName);
            EidSignUtils.uploadInfoToHiAnalytics(this.sceneInfo, "Wallet_033008", "getQrCodeInfo fail validtime value is null", -1, false);
            this.handler.sendEmptyMessage(MSG_TIME_INVALID);
            LogC.infoWithFlag(LOG_TAG, "validTime is null", false);
            return false;
        }
        Long validTime = changeStringToLongTime(validTimeValue);
        if (currentTime <= validTime) {
            return true;
        }
        LogC.infoWithFlag(LOG_TAG, "eid sign failed qrcode pass timeout", false);
        this.biData.setRequestId("eid sign failed qrcode pass timeout");
        EidHiAnalyticsUtil.reportEidPassSign(this.context, this.biData, this.eventName);
        EidSignUtils.uploadInfoToHiAnalytics(this.sceneInfo, "Wallet_033008", "getQrCodeInfo fail qrcode pass timeout currentTime is " + currentTime + ",validtime is" + validTime, -1, false);
        this.handler.sendEmptyMessage(MSG_TIME_INVALID);
        return false;
    }

    /**
     * Runs dealEidPassSchema on the thread pool so that the eligibility query and network work
     * stay off the caller's thread.
     */
    public void dealEidPass(final Uri uri) {
        LogC.infoWithFlag(LOG_TAG, "dealEidPass begin", false);
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "dealEidPass", new WalletRunnable() {
            @Override
            public final void run() {
                EidSignHelper.this.dealEidPassOnThread(uri);
            }
        });
    }

    /**
     * Side effects: passDataInfo is re-parsed and biData is replaced with the pass's identity.
     * Returns "" when parsing yields null, and every caller treats an empty group as failure.
     */
    public final String getPassGroup(String passString) {
        LogC.infoWithFlag(LOG_TAG, "getPassGroup", false);
        initPassDataInfo(passString);
        if (this.passDataInfo == null) {
            LogC.infoWithFlag(LOG_TAG, "initPassDataInfo mPassDataInfo is null", false);
            this.biData.setRequestId("PassDataInfo is null");
            EidHiAnalyticsUtil.reportEidPassSign(this.context, this.biData, this.eventName);
            return "";
        }
        String passGroup = EidSignUtils.getPassGroup(this.passDataInfo, this.context);
        this.biData = new EidBIDataForSign(this.passDataInfo.getOrganizationName(), this.passDataInfo.getPassTypeIdentifier(), passGroup, this.passDataInfo.getSerialNumber());
        return passGroup;
    }

    /**
     * Routes by the "action" parameter. An empty or unreadable action posts MSG_PARSE_FAILED, the
     * two known actions set their analytics event and scene, and any other action does nothing.
     */
    public final void dealEidPassSchema(Uri uri) {
        LogC.infoWithFlag(LOG_TAG, "dealEidPassSchema begin", false);
        String jsonRequest = "";
        String action = "";
        try {
            action = uri.getQueryParameter(KEY_ACTION);
        } catch (UnsupportedOperationException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "dealEidPassSchema UnsupportedOperationException.", false);
        }
        if (TextUtils.isEmpty(action)) {
            this.handler.sendEmptyMessage(MSG_PARSE_FAILED);
            LogC.infoWithFlag(LOG_TAG, "action is null", false);
            return;
        }
        if (action.equals(ACTION_GET_EID_CODE)) {
            this.eventName = "eID_geteidcode";
            this.sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_033008", Constant.HA_SERVICE_TAG, 20);
            try {
                // Only the exact value "1" turns the flag on; a missing parameter leaves it false.
                this.isFromSdk = "1".equals(uri.getQueryParameter(KEY_IS_FROM_SDK_FLAG));
            } catch (UnsupportedOperationException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "dealEidPassSchema UnsupportedOperationException SCHEMA_PARAM_IS_FROM_SDK.", false);
            }
            try {
                this.isFromWallet = "1".equals(uri.getQueryParameter(KEY_IS_FROM_WALLET));
            } catch (UnsupportedOperationException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "dealEidPassSchema UnsupportedOperationException SCHEMA_PARAM_IS_FROM_WALLET.", false);
            }
            LogC.info(LOG_TAG, "run eidAvailable");
            // The route's status picks the path: -1 goes straight to auth, 0 first opens an eID
            // through openAndAuth, and any other value is answered with 1013.
            int eidStatus = new EidRouteImpl(this.context).eidAvailable();
            try {
                jsonRequest = uri.getQueryParameter(PARAM_REQUEST);
            } catch (UnsupportedOperationException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "dealEidPassSchema UnsupportedOperationException SCHEMA_PARAM_SIGN.", false);
            }
            if (eidStatus == -1) {
                auth(jsonRequest);
            } else if (eidStatus == 0) {
                openAndAuth(false, jsonRequest);
            } else {
                responseUploadQrcode(1013, null);
                LogC.error(LOG_TAG, "not support eID, available: " + eidStatus);
            }
        } else if (action.equals(ACTION_EID_SIGN)) {
            this.eventName = "eID_signature";
            this.sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_033005", Constant.HA_SERVICE_TAG, 20);
            try {
                jsonRequest = uri.getQueryParameter(KEY_SIGN);
            } catch (UnsupportedOperationException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "dealEidPassSchema UnsupportedOperationException SCHEMA_PARAM_SIGN.", false);
            }
            // The sign path always passes fromSdk as false to handlerSignPassData, whatever the
            // isFromSdk field holds.
            handlerSignPassData(jsonRequest, false);
        }
    }

    /**
     * SDK entry point: isFromSdk is always set, and a local check for a stored eID under the
     * current account decides between auth and openAndAuth.
     */
    public void doRealName(boolean useHuaweiPay, boolean isFromRealName, String jsonRequest) {
        LogC.info(LOG_TAG, "doRealName");
        this.isFromSdk = true;
        this.isFromWallet = useHuaweiPay;
        this.sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_033008", Constant.HA_SERVICE_TAG, 20);
        if (isEidExist()) {
            auth(jsonRequest);
        } else {
            openAndAuth(isFromRealName, jsonRequest);
        }
    }

    /**
     * Answers on the thread pool; the result goes to the pass service or the caller's scheme,
     * depending on requestType.
     */
    public void getEidAvailable(Uri uri, EidDealPassCallBack callBack) {
        LogC.infoWithFlag(LOG_TAG, "getEidAvailable begin", false);
        runQueryInSubThread(uri, callBack, ACTION_REQUEST_EID_AVAILABLE);
    }

    /**
     * Outcomes: offline gives status "2" and returns before any query; onFail gives "2"; an empty
     * list or a null first item gives "1"; an empty code gives "2"; success gives "0" and stores
     * the code and the time in preferences. Every failure empties qrCode, and failures reported by
     * the query also post MSG_QUERY_FAILED.
     */
    public final void getEidCodeFromServer() {
        LogC.infoWithFlag(LOG_TAG, "getEidCodeFromServer begin", false);
        this.biData.setTimestamp(System.currentTimeMillis());
        if (!Util.isNetworkAvailable(this.context)) {
            this.qrCode = "";
            setQueryStatus(STATUS_INNER_ERROR);
            this.biData.setRequestId("getQrCodeInfo fail network is not available");
            EidHiAnalyticsUtil.reportEidPassSign(this.context, this.biData, this.eventName);
            EidSignUtils.uploadInfoToHiAnalytics(this.sceneInfo, "Wallet_033008", "getEidCodeFromServer network is disconnect", -1, false);
            LogC.infoWithFlag(LOG_TAG, "getEidCodeFromServer network is disconnect", false);
            return;
        }
        new QueryCardStatusRunnable(this.context, "1", new QueryCardStatusCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                EidSignHelper.this.biData.setSignType(errorCode);
                EidSignHelper.this.biData.setRequestId("getQrCodeInfo fail");
                EidSignHelper.this.setQueryStatus(EidSignHelper.STATUS_INNER_ERROR);
                EidHiAnalyticsUtil.reportEidPassSign(EidSignHelper.this.context, EidSignHelper.this.biData, EidSignHelper.this.eventName);
                EidSignUtils.uploadInfoToHiAnalytics(EidSignHelper.this.sceneInfo, "Wallet_033008", "getQrCodeInfo fail, errCode:" + errorCode + ", errMsg:" + errorMsg, -1, false);
                EidSignHelper.this.qrCode = "";
                EidSignHelper.this.handler.sendEmptyMessage(MSG_QUERY_FAILED);
                LogC.infoWithFlag(EidSignHelper.LOG_TAG, "getQrCodeInfo fail, errCode:" + errorCode + ", errMsg:" + errorMsg, false);
            }

            @Override
            public void onSuccess(List<IdCardStatusItem> items) {
                // Only the first returned item is read; any others are ignored.
                if (items == null || items.isEmpty()) {
                    EidSignHelper.this.qrCode = "";
                    EidSignHelper.this.setQueryStatus("1");
                    EidSignHelper.this.biData.setRequestId("getQrCodeInfo fail, items is null");
                    EidHiAnalyticsUtil.reportEidPassSign(EidSignHelper.this.context, EidSignHelper.this.biData, EidSignHelper.this.eventName);
                    EidSignUtils.uploadInfoToHiAnalytics(EidSignHelper.this.sceneInfo, "Wallet_033008", "getQrCodeInfo fail, items is null", -1, false);
                    LogC.infoWithFlag(EidSignHelper.LOG_TAG, "getQrCodeInfo fail, items is null", false);
                    EidSignHelper.this.handler.sendEmptyMessage(MSG_QUERY_FAILED);
                    return;
                }
                IdCardStatusItem idCardStatusItem = items.get(0);
                if (idCardStatusItem == null) {
                    EidSignHelper.this.qrCode = "";
                    EidSignHelper.this.setQueryStatus("1");
                    EidSignHelper.this.biData.setRequestId("getQrCodeInfo fail, IdCardStatusItem is null");
                    EidHiAnalyticsUtil.reportEidPassSign(EidSignHelper.this.context, EidSignHelper.this.biData, EidSignHelper.this.eventName);
                    EidSignUtils.uploadInfoToHiAnalytics(EidSignHelper.this.sceneInfo, "Wallet_033008", "getQrCodeInfo fail, IdCardStatusItem is null", -1, false);
                    EidSignHelper.this.handler.sendEmptyMessage(MSG_QUERY_FAILED);
                    LogC.infoWithFlag(EidSignHelper.LOG_TAG, "getQrCodeInfo fail, IdCardStatusItem is null", false);
                    return;
                }
                EidSignHelper.this.qrCode = idCardStatusItem.getQrcode();
                if (TextUtils.isEmpty(EidSignHelper.this.qrCode)) {
                    EidSignHelper.this.setQueryStatus(EidSignHelper.STATUS_INNER_ERROR);
                    EidSignHelper.this.biData.setRequestId("getQrCodeInfo fail, qrcode is null");
                    EidHiAnalyticsUtil.reportEidPassSign(EidSignHelper.this.context, EidSignHelper.this.biData, EidSignHelper.this.eventName);
                    EidSignUtils.uploadInfoToHiAnalytics(EidSignHelper.this.sceneInfo, "Wallet_033008", "getQrCodeInfo fail, qrcode is null", -1, false);
                    EidSignHelper.this.handler.sendEmptyMessage(MSG_QUERY_FAILED);
                    LogC.infoWithFlag(EidSignHelper.LOG_TAG, "getQrCodeInfo fail, qrcode is null", false);
                    return;
                }
                EidSignHelper.this.setQueryStatus(EidSignHelper.STATUS_SUCCESS);
                EidSignHelper.this.biData.setRequestId("getQrCodeInfo success");
                EidHiAnalyticsUtil.reportEidPassSign(EidSignHelper.this.context, EidSignHelper.this.biData, EidSignHelper.this.eventName);
                EidSignUtils.uploadInfoToHiAnalytics(EidSignHelper.this.sceneInfo, "Wallet_033008", "getQrCodeInfo success", -1, true);
                LogC.infoWithFlag(EidSignHelper.LOG_TAG, "eid exist in server", false);
                // The code and the time it was fetched are saved under "get_qrcode_time" and
                // "save_qrcode"; only the success branch writes them.
                UserCenterPreferences.getInstance(EidSignHelper.this.context).saveLong("get_qrcode_time", System.currentTimeMillis());
                UserCenterPreferences.getInstance(EidSignHelper.this.context).saveString("save_qrcode", EidSignHelper.this.qrCode);
            }
        }).start();
    }

    /**
     * Decodes the "request" parameter as URL-safe Base64 into the caller's scheme prefix. A
     * missing parameter, an unreadable URI or bad Base64, for which Android's decoder throws
     * IllegalArgumentException, leaves appSchemaPrefix as it was.
     */
    public final void getOtherAppSchema(Uri uri) {
        try {
            String request = uri.getQueryParameter(PARAM_REQUEST);
            if (request == null) {
                LogC.errorWithFlagRaw(LOG_TAG, "getOhterAppScheima request is null", false);
                return;
            }
            byte[] getBytes = request.getBytes(CHARSET_UTF8);
            this.appSchemaPrefix = new String(Base64.decode(getBytes, Base64.URL_SAFE), CHARSET_UTF8);
        } catch (UnsupportedOperationException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "getOhterAppScheima UnsupportedOperationException.", false);
        } catch (UnsupportedEncodingException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "getOhterAppScheima UnsupportedEncodingException", false);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "getOhterAppScheima IllegalArgumentException", false);
        }
    }

    /**
     * Returns the value of the first append field keyed reqEidLicenseFlag, or null. Requires
     * passDataInfo and its fields to be non-null; openAndAuth uses it only for logging.
     */
    public final String getReqEidLicenseFlag() {
        List<PassDataFieldInfo> appendFields = this.passDataInfo.getFields().getAppendFields();
        if (appendFields == null) {
            return null;
        }
        for (PassDataFieldInfo passDataFieldInfo : appendFields) {
            String key = passDataFieldInfo.getKey();
            String value = passDataFieldInfo.getValue();
            if (KEY_REQ_EID_LICENSE_FLAG.equals(key)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Returns the first common field keyed validTime, or null when there is none; info and its
     * fields must be non-null.
     */
    public final String getValidTime(PassDataInfo info) {
        LogC.infoWithFlag(LOG_TAG, "getValidTime begin", false);
        for (PassDataFieldInfo passDataFieldInfo : info.getFields().getCommonFields()) {
            String key = passDataFieldInfo.getKey();
            String value = passDataFieldInfo.getValue();
            if (KEY_VALID_TIME.equals(key)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Wallet info is queried only when none is cached for the current user; a null user id skips
     * it.
     */
    public final void getWalletInfo() {
        LogC.infoWithFlag(LOG_TAG, "getWalletInfo", false);
        String accountId = AccountManager.getInstance().getUserId2();
        if (accountId == null) {
            LogC.infoWithFlag(LOG_TAG, "getWalletInfo fail, accountId is null", false);
        } else if (WalletInfoManager.getInstance().getWalletInfo(accountId) == null) {
            WalletInfoManager.getInstance().queryWalletInfo(accountId, WalletInfoManager.buildQueryFlags(false, false), null, 0, 0);
        }
    }

    /**
     * Reached from the sign action and from the next-step data returned by the upload. Empty pass
     * data or an empty group answers 2002. With an upload callback set, the pass is handed over
     * with code 2 and the paper reader is released rather than the sign screen being opened.
     */
    public final void handlerSignPassData(String passData, boolean fromSdk) {
        LogC.info(LOG_TAG, "handlerSignPassData");
        if (!checkPassDataNotNull(passData)) {
            EidSignUtils.uploadInfoToHiAnalytics(this.sceneInfo, "Wallet_033007", "sign eid passdata is null", -1, false);
            LogC.infoWithFlag(LOG_TAG, "sign eid passdata is null", false);
            responseUploadQrcode(2002, null);
            return;
        }
        String passGroup = getPassGroup(passData);
        if (TextUtils.isEmpty(passGroup)) {
            EidSignUtils.uploadInfoToHiAnalytics(this.sceneInfo, "Wallet_033007", "sign eid passgroup is null", -1, false);
            LogC.infoWithFlag(LOG_TAG, "sign eid passGroup is null", false);
            responseUploadQrcode(2002, null);
            return;
        }
        UpLoadQrcodeCallback upLoadQrcodeCallback = this.uploadQrcodeCallback;
        if (upLoadQrcodeCallback != null) {
            upLoadQrcodeCallback.onSuccess(2, this.passDataInfo);
            // Needs readPaperHelper to be set already, as asyncGetEidLicense does in the get-code
            // flow.
            this.readPaperHelper.removeCallback(this.readPaperCallback);
            ReadPaperHelper.getInstance().notifyReadPaper();
            return;
        }
        signData(passGroup, fromSdk);
    }

    /**
     * Order matters: result code and description first, then cancellation, which blanks everything
     * and stops, then the license check, then the encoded code.
     */
    public final void initEidUpLoadQRCodeRequest() {
        if (this.uploadQrcodeRequest == null) {
            this.uploadQrcodeRequest = new EidUpLoadQRCodeRequest();
        }
        if (EidSignUtils.hasSuccessResultCode(this.passDataInfo)) {
            this.uploadQrcodeRequest.setResultCode(this.queryStatus);
            this.uploadQrcodeRequest.setResultDesc(this.resultDesc);
        }
        // A cancelled run clears qrCode as well and returns before the license step, so no
        // MSG_READ_PAPER is posted on this path.
        if (this.completeState.getCancelled()) {
            this.qrCode = "";
            this.uploadQrcodeRequest.setEidQrcode("");
            this.uploadQrcodeRequest.seteIDChallenge("");
            return;
        }
        // Without a license request, the challenge is blanked and the reader is released through
        // MSG_READ_PAPER. Removing any pending copy first keeps at most one such message queued.
        if (!needUploadEidLicense()) {
            this.uploadQrcodeRequest.seteIDChallenge("");
            this.handler.removeMessages(MSG_READ_PAPER);
            this.handler.sendEmptyMessage(MSG_READ_PAPER);
        }
        try {
            String encodedQrcode = TextUtils.isEmpty(this.qrCode) ? this.qrCode
                    : new String(Base64.encode(this.qrCode.getBytes(CHARSET_UTF8), Base64.DEFAULT), CHARSET_UTF8);
            this.uploadQrcodeRequest.setEidQrcode(encodedQrcode);
        } catch (UnsupportedEncodingException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "initEidUpLoadQRCodeRequest UnsupportedEncodingException:", false);
        }
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe and
     * several worker threads reach this method. The text is read in the default time zone, and 0
     * is returned on parse failure.
     */
    public final Long changeStringToLongTime(String validTimeString) {
        DateFormat sdf = new SimpleDateFormat(DATE_FORMAT_PATTERN);
        Long validTime = 0L;
        try {
            validTime = sdf.parse(validTimeString).getTime();
        } catch (ParseException e) {
            this.handler.sendEmptyMessage(MSG_PARSE_FAILED);
            LogC.errorWithFlagRaw(LOG_TAG, "changeStringToLongTime ParseException", false);
        }
        return validTime;
    }

    /**
     * Empty input posts MSG_PARSE_FAILED and leaves passDataInfo untouched. Otherwise append mode
     * maps the JSON directly, unless skipPassParse is set, and every other case goes through
     * EidSignUtils.parsePassDataInfo.
     */
    public final void initPassDataInfo(String passData) {
        LogC.infoWithFlag(LOG_TAG, "initPassDataInfo", false);
        if (TextUtils.isEmpty(passData)) {
            this.handler.sendEmptyMessage(MSG_PARSE_FAILED);
            LogC.infoWithFlag(LOG_TAG, "passdata is null", false);
        } else if (!this.appendEidMode || this.skipPassParse) {
            this.passDataInfo = EidSignUtils.parsePassDataInfo(passData, this.context, this.eventName);
        } else {
            this.passDataInfo = PassUtil.jsonToObject(passData, PassDataInfo.class);
        }
    }

    /**
     * Asks CtidTaManager whether an eID is stored for the synced account id; with no account it
     * returns false, which sends doRealName to openAndAuth.
     */
    public final boolean isEidExist() {
        String aid = AccountManagerSync.getAccountId(this.context);
        if (aid != null) {
            return CtidTaManager.getInstance(this.context).hasEid(aid);
        }
        LogC.errorDefault(LOG_TAG, "isEidExist fail, accountId is null");
        return false;
    }

    /**
     * The shared signState flag lets only the first call start the sign screen, and later calls do
     * nothing while it stays set. The screen is started for a result only in append mode from
     * EIDDetailActivity or CertificateAllDetailActivity; otherwise it is started plainly with
     * flags chosen by isFromWallet.
     */
    public final void jumpToSignActivity(String passGroup, boolean fromSdk) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", CLASS_EID_SIGN_ACTIVITY);
        intent.putExtra(KEY_PASS_GROUP, passGroup);
        intent.putExtra(KEY_IS_FROM_SDK, fromSdk);
        intent.putExtra(KEY_IS_APPEND_EID, this.appendEidMode);
        EidSignState signState = EidStateManager.signState;
        boolean isSigned = signState.getSigned();
        LogC.infoWithFlag(LOG_TAG, "jumpToSignActivity begin isSignEid: " + isSigned, false);
        if (!isSigned) {
            signState.setSigned(true);
            if (this.appendEidMode && (this.context instanceof EIDDetailActivity)) {
                SafeStartActivityUtil.startActivityForResultPlain((EIDDetailActivity) this.context, intent, 10011);
            } else if (!this.appendEidMode || !(this.context instanceof CertificateAllDetailActivity)) {
                if (this.isFromWallet) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    LogC.info(LOG_TAG, "go to sign activity with clear task flag");
                    intent.addFlags(268468224);
                }
                SafeStartActivityUtil.startContextActivity(this.context, intent);
            } else {
                SafeStartActivityUtil.startActivityForResultPlain((CertificateAllDetailActivity) this.context, intent, 10011);
            }
        }
    }

    /**
     * With requestType "1" the pass is parsed from "request"; otherwise the caller's scheme prefix
     * is decoded. An unknown action returns without calling onDealPassComplete, while the two
     * known actions answer first and then call it.
     */
    public final void queryInSubThread(Uri uri, String action, EidDealPassCallBack callBack) {
        String requestType = "";
        try {
            requestType = uri.getQueryParameter(PARAM_REQUEST_TYPE);
            if (VALUE_ONE_REQUEST_TYPE.equals(requestType)) {
                initPassDataInfo(uri.getQueryParameter(PARAM_REQUEST));
            } else {
                getOtherAppSchema(uri);
            }
        } catch (UnsupportedOperationException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "queryInSubThread UnsupportedOperationException.", false);
        }
        if (ACTION_REQUEST_EID_AVAILABLE.equals(action)) {
            responseResult(new EidRouteImpl(this.context).eidAvailable(), requestType);
        } else {
            if (!ACTION_REQUEST_CREATE_EID.equals(action)) {
                LogC.infoWithFlag(LOG_TAG, "nothing to do", false);
                return;
            }
            responseOpenEidResult(new EidRouteImpl(this.context).createeID(), requestType);
        }
        callBack.onDealPassComplete();
    }

    /**
     * True only when an append field keyed reqEidLicenseFlag has the value "1"; a missing list or
     * any other value means no license is requested.
     */
    public final boolean needUploadEidLicense() {
        List<PassDataFieldInfo> appendFields = this.passDataInfo.getFields().getAppendFields();
        if (appendFields == null) {
            return false;
        }
        for (PassDataFieldInfo passDataFieldInfo : appendFields) {
            String key = passDataFieldInfo.getKey();
            String value = passDataFieldInfo.getValue();
            if (KEY_REQ_EID_LICENSE_FLAG.equals(key) && VALUE_ONE_LICENSE.equals(value)) {
                LogC.infoWithFlag(LOG_TAG, "needUploadEidLicense is true", false);
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the pass on the calling thread and stops with 2002 if it is null. Otherwise the pass
     * and the real-name flag are placed in the EidAddExtraInfo singleton before EIDAddActivity
     * starts, so they are there when that activity reads them.
     */
    public final void openAndAuth(boolean isFromRealName, String passData) {
        LogC.info(LOG_TAG, "openAndAuth, isFromWallet: " + this.isFromWallet + ", fromRealName: " + isFromRealName);
        changeStringPassToPassInfo(passData);
        if (this.passDataInfo == null) {
            EidSignUtils.uploadInfoToHiAnalytics(this.sceneInfo, "Wallet_033008", "openAndAuth fail, mPassDataInfo is null", -1, false);
            LogC.infoWithFlag(LOG_TAG, "openAndAuth fail, mPassDataInfo is null", false);
            responseUploadQrcode(2002, null);
            return;
        }
        EidAddExtraInfo.getInstance().setPassDataInfo(this.passDataInfo);
        EidAddExtraInfo.getInstance().setEnabled(isFromRealName);
        LogC.info(LOG_TAG, "getReqPassTypeIdentifier: " + getReqEidLicenseFlag());
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.eidcard.ui.EIDAddActivity");
        if (this.isFromWallet) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.addFlags(268468224);
        }
        intent.putExtra("eID_is_support_huaweipay", true);
        intent.putExtra("isFromEIDSdk", true);
        SafeStartActivityUtil.startContextActivity(this.context, intent);
        LogC.info(LOG_TAG, "openAndAuth end");
    }

    public void openEid(Uri uri, EidDealPassCallBack callBack) {
        LogC.infoWithFlag(LOG_TAG, "openEid begin", false);
        runQueryInSubThread(uri, callBack, ACTION_REQUEST_CREATE_EID);
    }

    /**
     * Moves queryInSubThread onto the thread pool, because the route calls and uploads it makes
     * block.
     */
    public final void runQueryInSubThread(final Uri uri, final EidDealPassCallBack eidDealPassCallBack, final String action) {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryInSubThread", new WalletRunnable() {
            @Override
            public final void run() {
                EidSignHelper.this.queryInSubThread(uri, action, eidDealPassCallBack);
            }
        });
    }

    /**
     * Open result as a decimal string: requestType "1" uploads it to the pass service, along with
     * the code when the result is "0"; otherwise it goes back to the caller's scheme.
     */
    public final void responseOpenEidResult(int openResult, String requestType) {
        LogC.infoWithFlag(LOG_TAG, "responseOpenEidResult is " + openResult, false);
        if (VALUE_ONE_REQUEST_TYPE.equals(requestType)) {
            uploadCreateEidRequest(buildUploadCreateEidRequest(Integer.toString(openResult)));
        } else {
            responseResultByIntent(Integer.toString(openResult));
        }
    }

    /**
     * Availability status as a decimal string, for example -1 becomes "-1". It is uploaded when
     * requestType is "1" and sent by intent otherwise.
     */
    public final void responseResult(int eidStatus, String requestType) {
        LogC.infoWithFlag(LOG_TAG, "responseResult is " + eidStatus, false);
        if (VALUE_ONE_REQUEST_TYPE.equals(requestType)) {
            uploadEidAvailableRequest(Integer.toString(eidStatus));
        } else {
            responseResultByIntent(Integer.toString(eidStatus));
        }
    }

    /**
     * Sends the failure to up to three places: the SDK service when isFromSdk is set, and the
     * append result and upload callbacks, but only in append mode.
     */
    public final void responseUploadQrcode(int requestCode, String resultCode) {
        LogC.infoWithFlag(LOG_TAG, "responseUploadQrcode", false);
        if (this.isFromSdk) {
            EIDServiceUtil.responseUploadQrcode(requestCode, resultCode);
        }
        if (this.appendEidMode) {
            AppendEidResultCallback appendEidResultCallback = this.appendEidCallback;
            if (appendEidResultCallback != null) {
                appendEidResultCallback.onFail(requestCode, resultCode);
            }
        }
        UpLoadQrcodeCallback upLoadQrcodeCallback = this.uploadQrcodeCallback;
        if (upLoadQrcodeCallback != null && this.appendEidMode) {
            upLoadQrcodeCallback.onFail(requestCode, resultCode);
        }
    }

    public void setFromWallet(boolean fromWallet) {
        this.isFromWallet = fromWallet;
    }

    /**
     * The "EidLicense" group skips notifying the paper reader. The pass is stored in the
     * EidSignPassInfo singleton before the sign screen starts, so that it is there when the screen
     * reads it.
     */
    public final void signData(String passGroup, boolean fromSdk) {
        LogC.infoWithFlag(LOG_TAG, "signData begin", false);
        if (!"EidLicense".equals(passGroup)) {
            this.readPaperHelper = ReadPaperHelper.getInstance();
            this.readPaperHelper.notifyReadPaper();
        }
        EidSignPassInfo.getInstance().setPassDataInfo(this.passDataInfo);
        jumpToSignActivity(passGroup, fromSdk);
    }

    /**
     * Despite its name, the parameter carries the result string. It is URL-safe Base64 encoded and
     * appended to appSchemaPrefix, which getOtherAppSchema must have set, and the result is opened
     * as a VIEW intent in a new task.
     */
    public final void responseResultByIntent(String requestType) {
        String responseData = null;
        try {
            responseData = Base64.encodeToString(requestType.getBytes(CHARSET_UTF8), Base64.URL_SAFE);
        } catch (UnsupportedEncodingException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "responseResult UnsupportedEncodingException", false);
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.appSchemaPrefix + responseData));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(this.context, intent);
    }

    /**
     * Runs on the pool after the completion check. The upload is sent only when the pass has a
     * success result code or the request holds a code. A null result code ends quietly, a code
     * other than "0" answers 2002, and "0" parses the response and passes its next-step info to
     * handlerSignPassData when the return code is 0.
     */
    public final void upLoadQrcodeAndClearDatabase() {
        LogC.info(LOG_TAG, "upLoadQrcodeAndClearDatabase");
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "upLoadQrcodeAndClearDatabase", new WalletRunnable() {
            @Override
            public void run() {
                EidSignHelper.this.initEidUpLoadQRCodeRequest();
                String result = null;
                // When the upload is skipped, result stays null and UploadQrcodeResponse.fromJson
                // is given null if the result code is "0".
                if (EidSignUtils.hasSuccessResultCode(EidSignHelper.this.passDataInfo) || !TextUtils.isEmpty(EidSignHelper.this.uploadQrcodeRequest.getEidQrcode())) {
                    result = EidSignHelper.this.uploadEidQrcode(EidSignHelper.this.uploadQrcodeRequest, EidSignHelper.this.passDataInfo.getWebServiceURL(), EidSignHelper.this.passDataInfo.getPassTypeIdentifier(), EidSignHelper.this.passDataInfo.getSerialNumber(), EidSignHelper.this.passDataInfo.getAuthorizationToken());
                }
                if (EidSignHelper.this.uploadQrcodeRequest.getResultCode() == null) {
                    LogC.info(EidSignHelper.LOG_TAG, "result code is null");
                } else if (!EidSignHelper.STATUS_SUCCESS.equals(EidSignHelper.this.uploadQrcodeRequest.getResultCode())) {
                    LogC.info(EidSignHelper.LOG_TAG, "get qrcode fail");
                    EidSignHelper.this.responseUploadQrcode(2002, null);
                } else {
                    UploadQrcodeResponse response = UploadQrcodeResponse.fromJson(result);
                    if (response == null) {
                        LogC.info(EidSignHelper.LOG_TAG, "response is null");
                        EidSignHelper.this.responseUploadQrcode(2002, null);
                    } else if (response.getReturnCode() != 0) {
                        LogC.info(EidSignHelper.LOG_TAG, "upload qrcode fail");
                        EidSignUtils.uploadInfoToHiAnalytics(EidSignHelper.this.sceneInfo, "Wallet_033008", "upload qrcode fail, returnCode: " + response.getReturnCode(), -1, true);
                        EidSignHelper.this.responseUploadQrcode(2002, null);
                    } else {
                        String responseData = response.getNextStepInfo();
                        if (responseData != null) {
                            // In append mode, skipPassParse makes the next-step data go through
                            // EidSignUtils.parsePassDataInfo inside initPassDataInfo.
                            EidSignHelper.this.skipPassParse = EidSignHelper.this.appendEidMode;
                            EidSignHelper.this.handlerSignPassData(responseData, EidSignHelper.this.isFromSdk);
                        }
                    }
                }
            }
        });
    }

    /**
     * Values other than the four known statuses, including null, leave resultDesc as it was.
     */
    public final void setQueryStatus(String status) {
        this.queryStatus = status;
        if (STATUS_SUCCESS.equals(status)) {
            this.resultDesc = "query qrcode success";
        } else if (STATUS_INNER_ERROR.equals(this.queryStatus)) {
            this.resultDesc = "query qrcode inner error";
        } else if (STATUS_PASS_TIMEOUT.equals(this.queryStatus)) {
            this.resultDesc = "query qrcode pass timeout";
        } else if ("1".equals(this.queryStatus)) {
            this.resultDesc = "eid has not open";
        }
    }

    /**
     * Sends nothing unless the request and the pass exist and the pass's URL, type, serial and
     * token are all non-empty. A response other than 200 is reported and toasted through
     * MSG_CREATE_EID_UPLOAD_FAILED.
     */
    public final void uploadCreateEidRequest(UploadCreateeIDRequest uploadCreateeIDRequest) {
        this.sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_033011", Constant.HA_SERVICE_TAG, 20);
        EidHiAnalyticsUtil.setSceneTime(this.sceneInfo);
        if (uploadCreateeIDRequest != null && this.passDataInfo != null && !StringUtil.isAnyEmpty(false, this.passDataInfo.getWebServiceURL(), this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getSerialNumber(), this.passDataInfo.getAuthorizationToken())) {
            String uploadPath = EidManager.buildPassUploadPath(this.passDataInfo.getWebServiceURL(), this.passDataInfo.getPassTypeIdentifier(), "v1", this.passDataInfo.getSerialNumber());
            UploadCreateeIDTask task = new UploadCreateeIDTask(this.context, uploadPath);
            int responseCode = task.execute(uploadCreateeIDRequest, HTTP_METHOD_POST, this.passDataInfo.getAuthorizationToken()).getResultCode();
            this.biData.setTimestamp(System.currentTimeMillis());
            this.biData.setSignType(responseCode);
            if (responseCode != 200) {
                this.biData.setRequestId("upload createeID return error");
                EidHiAnalyticsUtil.reportEidPassSign(this.context, this.biData, this.eventName);
                EidHiAnalyticsUtil.reportEventInfo(this.sceneInfo, "Wallet_033011001", responseCode, null, "upload createeID failed", null);
                this.handler.sendEmptyMessage(MSG_CREATE_EID_UPLOAD_FAILED);
                return;
            }
            this.biData.setRequestId("upload createeID  success");
            EidHiAnalyticsUtil.reportEventInfo(this.sceneInfo, "0", responseCode, null, "upload eidAvailble  success ", null);
            EidHiAnalyticsUtil.reportEidPassSign(this.context, this.biData, this.eventName);
        }
    }

    /**
     * Same guard and reporting as uploadCreateEidRequest, but the body is only the open status; a
     * failure posts MSG_EID_AVAILABLE_UPLOAD_FAILED.
     */
    public final void uploadEidAvailableRequest(String eidStatus) {
        this.sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_033010", Constant.HA_SERVICE_TAG, 20);
        EidHiAnalyticsUtil.setSceneTime(this.sceneInfo);
        UploadeIDAvalibleRequest uploadeIDAvalibleRequest = new UploadeIDAvalibleRequest();
        uploadeIDAvalibleRequest.seteIDOpenStatus(eidStatus);
        if (this.passDataInfo != null && !StringUtil.isAnyEmpty(false, this.passDataInfo.getWebServiceURL(), this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getSerialNumber(), this.passDataInfo.getAuthorizationToken())) {
            String uploadPath = EidManager.buildPassUploadPath(this.passDataInfo.getWebServiceURL(), this.passDataInfo.getPassTypeIdentifier(), "v1", this.passDataInfo.getSerialNumber());
            UploadeIDAvailbleTask task = new UploadeIDAvailbleTask(this.context, uploadPath);
            int responseCode = task.execute(uploadeIDAvalibleRequest, HTTP_METHOD_POST, this.passDataInfo.getAuthorizationToken()).getResultCode();
            this.biData.setTimestamp(System.currentTimeMillis());
            this.biData.setSignType(responseCode);
            if (responseCode != 200) {
                this.biData.setRequestId("upload eidAvailble return error");
                EidHiAnalyticsUtil.reportEidPassSign(this.context, this.biData, this.eventName);
                EidHiAnalyticsUtil.reportEventInfo(this.sceneInfo, "Wallet_033010001", responseCode, null, "upload eidAvailble failed", null);
                this.handler.sendEmptyMessage(MSG_EID_AVAILABLE_UPLOAD_FAILED);
                return;
            }
            this.biData.setRequestId("upload eidAvailble  success");
            EidHiAnalyticsUtil.reportEventInfo(this.sceneInfo, "0", responseCode, null, "upload eidAvailble  success ", null);
            EidHiAnalyticsUtil.reportEidPassSign(this.context, this.biData, this.eventName);
        }
    }

    /**
     * Returns null without sending when the request or any of the four path and token values is
     * missing. On a response other than 200 it posts MSG_SIGN_UPLOAD_FAILED but still returns the
     * response data, which the caller then parses.
     */
    public String uploadEidQrcode(EidUpLoadQRCodeRequest requestEntity, String passUrl, String passID, String objectID, String accessToken) {
        if (requestEntity == null || StringUtil.isAnyEmpty(false, passUrl, passID, objectID, accessToken)) {
            return null;
        }
        String uploadPath = EidManager.buildPassUploadPath(passUrl, passID, "v1", objectID);
        EidUploadQRCodeTask task = new EidUploadQRCodeTask(this.context, uploadPath);
        EidPassResponse result = task.execute(requestEntity, HTTP_METHOD_POST, accessToken);
        int responseCode = result.getResultCode();
        this.biData.setTimestamp(System.currentTimeMillis());
        this.biData.setSignType(responseCode);
        if (responseCode != 200) {
            this.biData.setRequestId("upload eidcode return error: " + responseCode);
            EidHiAnalyticsUtil.reportEidPassSign(this.context, this.biData, this.eventName);
            EidSignUtils.uploadInfoToHiAnalytics(this.sceneInfo, "Wallet_033008", "upload eidcode return error, resultcode is " + responseCode, responseCode, false);
            this.handler.sendEmptyMessage(MSG_SIGN_UPLOAD_FAILED);
        } else {
            this.biData.setRequestId("upload eidcode success");
            EidSignUtils.uploadInfoToHiAnalytics(this.sceneInfo, "Wallet_033008", "upload eidcode return success", responseCode, true);
            EidHiAnalyticsUtil.reportEidPassSign(this.context, this.biData, this.eventName);
        }
        return result.getResponseData();
    }

    /**
     * Opens VerifyPayPassActivity from this helper's context with a fixed set of intent flags.
     */
    public void watchPersonalInfo() {
        LogC.infoWithFlag(LOG_TAG, "watchPersonalInfo begin", false);
        Intent intent = new Intent(this.context, VerifyPayPassActivity.class);
        intent.addFlags(276856832);
        SafeStartActivityUtil.startContextActivity(this.context, intent);
    }
}
