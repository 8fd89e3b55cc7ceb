/*
 * Handles one eID data signing request for a waiting caller identified by callingPid, and writes
 * the outcome into that caller's EIDService entry before finishing. After a successful account
 * login it makes sure wallet info exists, checks the service parameters with the server, then asks
 * the face SDK to sign the request data, and the SDK may start face authentication through
 * launchFaceAuth. Once signing succeeds and any face authentication has returned, a fingerprint
 * refresh and a password check follow, and passing that check reports success. Failures, Home
 * presses and screen-off go through responseFail with a result code. Background work hands results
 * back through LocalHandler, and the waitingForFaceAuth and pendingAuthDialog flags order the sign
 * result against the face step.
 */
package com.huawei.wallet.eidcard.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.eidcard.server.request.CheckServiceParaRequest;
import com.huawei.wallet.eidcard.server.response.CheckServiceParaResponse;
import com.huawei.wallet.eidcard.server.task.CheckServiceParaTask;
import com.huawei.wallet.eidcard.service.EIDService;
import com.huawei.wallet.eidcard.service.SignRequest;
import com.huawei.wallet.eidcard.service.SignRequestDataJson;
import com.huawei.wallet.eidcard.service.VerifyResult;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.idcard.server.IdCardServerAccessService;
import com.huawei.wallet.idcard.ui.CtidExportActivity;
import com.huawei.wallet.idcard.util.FormatBytesUtil;
import com.huawei.wallet.idcard.util.ServerAddressUtil;
import com.huawei.wallet.idcard.util.TimeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.stub.eidsdk.EIDCameraActivity;
import com.huawei.wallet.stub.eidsdk.FaceAPICommon;
import com.huawei.wallet.stub.eidsdk.FaceAPISignServiceData;
import com.huawei.wallet.stub.eidsdk.FaceAPIUseJar;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;

public class EIDCheckActivity extends CtidExportActivity {
    /**
     * Message ids handled by handleLocalMessage. queryWalletInfo is passed 1001 and 1002 as its
     * success and failure ids, and signServiceData posts 1005 by its raw number, so changing a
     * value here means changing those call sites too.
     */
    public static final int MSG_CHECK_PARA_DONE = 1006;

    public static final int MSG_SIGN_DONE = 1005;

    public static final int MSG_WALLET_QUERY_OK = 1001;

    public static final int MSG_WALLET_QUERY_FAIL = 1002;

    public static final String LOG_TAG = "IDCard:EidCheck";

    /**
     * Card image width divided by height, so a width of 1000 px gives a height of 625 px.
     */
    public static final float IMG_WIDTH_HEIGHT_RATIO = 1.6f;

    /**
     * Key under which EIDService holds the waiting caller's result; it is read from the intent in
     * parseIntentParameters and must be non-empty.
     */
    public String callingPid;

    /**
     * Request taken from the "request" extra; signServiceData parses its data, and onCreate
     * finishes the activity if it is absent.
     */
    public SignRequest signRequest;

    /**
     * True while an activity started by launchFaceAuth is open; a sign result that arrives then is
     * deferred instead of opening the dialog.
     */
    public boolean waitingForFaceAuth = false;

    /**
     * Set when MSG_SIGN_DONE arrives during face authentication, so the dialog opens once that
     * activity returns successfully.
     */
    public boolean pendingAuthDialog = false;

    /**
     * The wallet query, the parameter check task and the sign callback all post to this handler.
     */
    public EIDCheckActivity.LocalHandler localHandler = new EIDCheckActivity.LocalHandler(this);

    public RoundCornersImageView eidCardImage;

    /**
     * Filled by the sign callback; responseSuccess copies it into the caller's EIDService entry.
     */
    public VerifyResult verifyResult = new VerifyResult();

    /**
     * 主界面Home键事件的监听对象
     */
    public final HomeWatchManager.OnHomePressedListener homeWatchListener =
            new HomeWatchManager.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    LogC.info(LOG_TAG, "onHomePressed", false);
                    // Leaving through Home aborts the whole signing with code 1010, which also
                    // finishes the activity.
                    abortWithError(EIDCheckActivity.this, 1010, "login error");
                }

                @Override
                public void onHomeLongPressed() {
                    LogC.info(LOG_TAG, "onHomeLongPressed", false);
                    abortWithError(EIDCheckActivity.this, 1010, "login error");
                }
            };

    /**
     * 监听屏幕熄灭的回调对象
     */
    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOff() {
            LogC.info(LOG_TAG, "onScreenOff", false);
            // Turning the screen off is treated like pressing Home and aborts with 1010.
            abortWithError(EIDCheckActivity.this, 1010, "login error");
        }

        @Override
        public void onScreenOn() {

        }
    };

    /**
     * These static forwarders let the anonymous callbacks and LocalHandler reach instance members
     * through an explicit activity reference.
     */
    public static void abortWithError(EIDCheckActivity mActivity, int resultCode, String description) {
        mActivity.responseFail(resultCode, description);
    }

    public static void dispatchMessage(EIDCheckActivity mActivity, Message msg) {
        mActivity.handleLocalMessage(msg);
    }

    public static EIDCheckActivity.LocalHandler getLocalHandler(EIDCheckActivity mActivity) {
        return mActivity.localHandler;
    }

    public static VerifyResult getVerifyResult(EIDCheckActivity mActivity) {
        return mActivity.verifyResult;
    }

    public static void handleFaceCheck(EIDCheckActivity mActivity, boolean faceAPICheck) {
        mActivity.launchFaceAuth(faceAPICheck);
    }

    /**
     * Code 0 from EIDFaceAuthActivity ends the face step and shows the deferred dialog if the sign
     * result has already arrived; any other code aborts with 1010.
     */
    private void handleAuthResultCode(int code) {
        if (code == 0) {
            waitingForFaceAuth = false;

            if (pendingAuthDialog) {
                showAuthDialog();
            }
        } else {
            responseFail(1010, "login error");
        }
    }

    /**
     * Runs on LocalHandler's thread and moves the flow one step forward for each message id.
     */
    private void handleLocalMessage(Message msg) {
        LogC.info(LOG_TAG, "handlerMessage, msg is " + msg.what, false);
        switch (msg.what) {
            case MSG_SIGN_DONE:
                // The dialog opens only when no face authentication is pending; otherwise
                // onActivityResult or handleAuthResultCode opens it later.
                if (!waitingForFaceAuth) {
                    showAuthDialog();
                } else {
                    pendingAuthDialog = true;
                }

                break;
            case MSG_CHECK_PARA_DONE:
                // A missing or non-Boolean result is treated as a mismatch, which fails with 1002.
                if ((msg.obj != null) && (msg.obj instanceof Boolean)) {
                    Boolean ret = (Boolean) msg.obj;
                    handleCheckServiceDone(ret);
                } else {
                    LogC.error(LOG_TAG,
                            "handleMessage: msg.obj is null and msg.obj instanceof Boolean "
                                    + "result is false",
                            false);
                    handleCheckServiceDone(false);
                }
                break;
            case MSG_WALLET_QUERY_OK:
                // Wallet info now exists, so the flow continues the same way as when
                // queryWalletInfoByAccount finds it cached.
                cancelProgress();
                checkServiceParams();
                break;
            case MSG_WALLET_QUERY_FAIL:
                cancelProgress();
                responseFail(1000, "query wallet fail");
                break;
            default:
                LogC.info(LOG_TAG, "handlerMessage, receive not support message", false);
                break;
        }
    }

    /**
     * Reports success, hands the collected VerifyResult to the caller's EIDService entry and
     * finishes.
     */
    private void responseSuccess() {
        LogC.info(LOG_TAG, "responseSuccess", false);
        reportSignResult(0, verifyResult.getReturnDesc());
        if (EIDService.get(callingPid) != null) {
            // Locking the entry and checking isCompleted means only the first of responseSuccess
            // or responseFail is recorded; a later call keeps that result but still finishes the
            // activity. notifyAll wakes any thread waiting on the entry's monitor.
            synchronized (EIDService.get(callingPid)) {
                if (!EIDService.get(callingPid).isCompleted()) {
                    EIDService.get(callingPid).setReturnCode(verifyResult.getReturnCode());
                    EIDService.get(callingPid).setReturnDesc(verifyResult.getReturnDesc());
                    EIDService.get(callingPid).setInfo(verifyResult.getInfo());
                    EIDService.get(callingPid).setCompleted(true);
                    EIDService.get(callingPid).setLeftIndex(0);
                    EIDService.get(callingPid).setSignedData(verifyResult.getSignedData());
                    EIDService.get(callingPid).notifyAll();
                    LogC.info(LOG_TAG, "responseSuccess, notify callingpid:" + callingPid, false);
                }
            }
        } else {
            LogC.error(LOG_TAG, "responseSuccess, can not found callingpid:" + callingPid, false);
        }

        finish();
    }

    private void updateEidImageLayout() {
        if (eidCardImage == null) {
            LogC.e(LOG_TAG, "mEidCardImg is null ");
            return;
        }
        ViewGroup.LayoutParams itemParam = eidCardImage.getLayoutParams();
        // Fold status 2 is the closed layout, where the image spans the screen width minus two xl
        // margins and two horizontal paddings. For example, 1080 - 2x48 - 2x24 gives 936 px wide
        // and 585 px high.
        if (UiUtil.getFoldStatus(this) == 2) {
            LogC.debug(LOG_TAG, "setEidImgLayout, CLOSE_STATUS");
            int divideGap = ScreenUtil.getScreenWidth(this) - ((int) getResources().getDimension(R.dimen.margin_xl))
                    * 2 - UiUtil.getHorizontalPadding() * 2;
            itemParam.width = divideGap;
            itemParam.height = (int) (divideGap / IMG_WIDTH_HEIGHT_RATIO);
            eidCardImage.setLayoutParams(itemParam);
        } else {
            LogC.debug(LOG_TAG, "setEidImgSize, OPEN_STATUS");
            // In the other layout, two cards sit side by side: the width is half of the screen
            // width minus the 16dp gap. For example, (2200 - 48) / 2 gives 1076 px wide and 672 px
            // high, and the logo layout is sized to match.
            int width = ((ScreenUtil.getScreenWidth(this)
                    - (int) getResources().getDimension(R.dimen.commen_margin_16dp)) / 2);
            int height = (int) (width / IMG_WIDTH_HEIGHT_RATIO);
            itemParam.width = width;
            itemParam.height = height;
            eidCardImage.setLayoutParams(itemParam);
            LinearLayout eidLogoLayout = (LinearLayout) findViewById(R.id.eid_logo_layout);
            ViewGroup.LayoutParams eidLogoLayoutParam = eidLogoLayout
                    .getLayoutParams();
            eidLogoLayoutParam.width = width;
            eidLogoLayoutParam.height = height;
            eidLogoLayout.setLayoutParams(eidLogoLayoutParam);
        }
    }

    /**
     * This is the step before success: it refreshes fingerprint data, then shows the payment
     * password check for the current account. The result returns through onVerifySuccess or
     * onVerifyFail, and cancelling aborts with 1010.
     */
    private void showAuthDialog() {
        LogC.info(LOG_TAG, "showAuthDialog", false);
        final String eidUserId = AccountManager.getInstance().getUserId();
        OriginalMethodCallback callback = new OriginalMethodCallback() {
            @Override
            public void call() {
                showVerifyPayPass(eidUserId, "", true, true, 0);
            }

            @Override
            public void cancel() {
                abortWithError(EIDCheckActivity.this, 1010, "login error");
            }
        };
        getUpdateFpServer().updateAllFinger(callback);
    }

    /**
     * Shows a progress indicator and runs the server parameter check on a pool thread.
     */
    public final void checkServiceParams() {
        LogC.info(LOG_TAG, "checkSerivcePara", false);
        final String entryPoint = "EidCard3";
        final String appid = "appid";

        showProgress(getString(R.string.eid_server_check_parameters));

        ThreadPoolFactory.execute(
                10010,
                LOG_TAG,
                "checkSerivcePara",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        // The server request blocks only the pool thread. The progress indicator
                        // is dismissed on the UI thread, and the result goes through localHandler
                        // so that handling returns to the handler's thread.
                        String userId = IdCardServerAccessService.getInstance(
                                EIDCheckActivity.this)
                                .getUserId();
                        CheckServiceParaRequest request = new CheckServiceParaRequest(userId, entryPoint, appid);
                        String checkUrl = ServerAddressUtil.getInstance()
                                .buildUrl("paraauth", "EIDCARD", null, getApplicationContext());

                        CheckServiceParaResponse response = new CheckServiceParaTask(
                                getBaseContext(),
                                checkUrl)
                                .processTask(request);
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelProgress();
                                    }
                                });
                        // A successful call forwards the server's match result for
                        // handleCheckServiceDone to judge; a failed call aborts with 1002.
                        if (response.isSuccess()) {
                            Message msg = new Message();
                            msg.what = MSG_CHECK_PARA_DONE;
                            msg.obj = response.getMatchResult();
                            getLocalHandler(EIDCheckActivity.this).sendMessage(msg);
                        } else {
                            LogC.info(LOG_TAG, "check service para inner failed:" + response.getReturnCode(), false);
                            abortWithError(EIDCheckActivity.this, 1002, "check para failed");
                        }
                    }
                });
    }

    /**
     * Starts face authentication and marks it pending until onActivityResult sees the result.
     */
    public final void launchFaceAuth(boolean support) {
        // Missing secure-camera support of any kind, or a status of 0, falls back to
        // EIDFaceAuthActivity with request 1111; otherwise EIDCameraActivity runs with request
        // 100.
        if (!support || !FaceAPIUseJar.isSecCameraSupported() || PhoneDeviceUtil.isSecureCameraUnsupported()
                || FaceAPIUseJar.getSecureCameraStatus() == 0) {
            waitingForFaceAuth = true;
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this, EIDFaceAuthActivity.class);
            intent.putExtra("eidSignFlag", "eidSign");
            SafeStartActivityUtil.startActivityForResult(this, intent, 1111);
        } else {
            waitingForFaceAuth = true;
            Intent faceIntent = new Intent(this, EIDCameraActivity.class);
            faceIntent.putExtra("secureCamera", support);
            SafeStartActivityUtil.startActivityForResult(this, faceIntent, 100);
        }
    }

    /**
     * Only a true match starts signing, which runs on a pool thread; false fails with 1002.
     */
    public final void handleCheckServiceDone(final boolean ret) {
        LogC.info(LOG_TAG, "handleCheckServiceDone", false);
        if (ret) {
            ThreadPoolFactory.execute(10010, LOG_TAG, "handleCheckServiceDone",
                    EIDCheckActivity.this::startSignServiceData);
        } else {
            LogC.info(LOG_TAG, "check service para return not match.", false);
            responseFail(1002, "check para failed");
        }
    }

    /**
     * Returns false, and so makes onCreate finish, when callingPid is empty or the "request" extra
     * is missing or is not a SignRequest.
     */
    public final boolean parseIntentParameters() {
        LogC.info(LOG_TAG, "handleParameter", false);
        SafeIntent intent = new SafeIntent(getIntent());
        callingPid = intent.getStringExtra("callingPid");

        if (StringUtil.isEmpty(callingPid, true)) {
            return false;
        }
        Parcelable request = intent.getParcelableExtra("request");

        if ((request != null) && (request instanceof SignRequest)) {
            signRequest = ((SignRequest) request);
        }
        if (signRequest == null) {
            return false;
        }
        LogC.info(LOG_TAG, "handleParameter ok", false);

        return true;
    }

    public final void startSignServiceData() {
        signServiceData();
    }

    /**
     * Uses cached wallet info for uid when it is present; otherwise it queries asynchronously
     * behind a progress indicator and resumes through MSG_WALLET_QUERY_OK or
     * MSG_WALLET_QUERY_FAIL.
     */
    public final void queryWalletInfoByAccount(String uid) {
        LogC.info(LOG_TAG, "EIDCheckActivity queryWalletInfoByAccount", false);
        if (WalletInfoManager.getInstance().getWalletInfo(uid) != null) {
            checkServiceParams();
        } else {
            showProgress(getString(R.string.eid_querry_accountinfo));
            LogC.info(LOG_TAG, "walletInfo is null ,need to queryWalletInfo", false);
            WalletInfoManager.getInstance()
                    .queryWalletInfo(uid,
                            WalletInfoManager.buildQueryParams(false, false), localHandler, 1001,
                            1002);
        }
    }

    /**
     * Records one analytics scene per outcome, each with a BI entry stamped with the current time.
     * Code 0 ends the scene as success, and any other code ends it with that code and an error id.
     */
    public final void reportSignResult(int errCode, String errorMessage) {
        LogC.info(LOG_TAG, "reportSignResult", false);
        CtidBIDataForAdd ctidBi = new CtidBIDataForAdd(System.currentTimeMillis());
        ctidBi.setStartTimeStr(TimeUtil.formatTime(ctidBi.getStartTime()));
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo(
                "Wallet_033005",
                Constant.EID_SCENE_NAME,
                20);
        EidHiAnalyticsUtil.startScene(sceneInfo);
        if (0 == errCode) {
            ctidBi.setResultCode(errCode);
            ctidBi.setResultDesc("sign data success");
            EidHiAnalyticsUtil.reportCtidAddData(this, ctidBi);
            EidHiAnalyticsUtil.endScene(sceneInfo, "0", 0, null,
                    "sign data success, " + errorMessage, "0");
        } else {
            ctidBi.setResultCode(errCode);
            ctidBi.setResultDesc("sign data result");
            EidHiAnalyticsUtil.reportCtidAddData(this, ctidBi);
            EidHiAnalyticsUtil.endScene(sceneInfo,
                    "Wallet_033005001",
                    errCode, null, "sign data result, " + errorMessage, null);
        }
    }

    /**
     * Reports the failure and records it in the caller's entry under the same first-result-wins
     * lock as responseSuccess, then dismisses progress and finishes.
     */
    public final void responseFail(int errorCode, String errorMsg) {
        LogC.info(LOG_TAG, "responseFail", false);
        reportSignResult(errorCode, errorMsg);
        if (EIDService.get(callingPid) != null) {
            synchronized (EIDService.get(callingPid)) {
                if (!EIDService.get(callingPid).isCompleted()) {
                    EIDService.get(callingPid).setReturnCode(errorCode);
                    EIDService.get(callingPid).setReturnDesc(errorMsg);
                    EIDService.get(callingPid).setCompleted(true);
                    EIDService.get(callingPid).notifyAll();
                    LogC.info(LOG_TAG, "CUPCheckPassActivity responseFailToCup,"
                            + " notify callingpid:" + callingPid, false);
                }
            }
        } else {
            LogC.error(LOG_TAG, "CUPCheckPassActivity responseFailToCup,"
                    + " can not found callingpid:" + callingPid, false);
        }

        cancelProgress();
        finish();
    }

    /**
     * Maps SDK sign failures to caller codes: 1006 becomes 1005, 1003 becomes 1010, and anything
     * else, such as 5, becomes 1004.
     */
    public void responseFailWithSdkCode(int sdkReturnCode) {
        int returnCode = 0;
        if (1006 == sdkReturnCode) {
            returnCode = 1005;
        } else if (1003 == sdkReturnCode) {
            returnCode = 1010;
        } else {
            LogC.error(LOG_TAG, "responseFailWithCodeTranslate error", false);
            returnCode = 1004;
        }
        responseFail(returnCode, "sign data failed");
    }

    /**
     * Parses the request data and hands its auth data to the face SDK, whose callbacks drive face
     * authentication and deliver the signature.
     */
    public final void signServiceData() {
        LogC.info(LOG_TAG, "signServiceData begin", false);
        final SignRequestDataJson jsonObject = new SignRequestDataJson();
        if (signRequest == null) {
            LogC.info(LOG_TAG, "signServiceData SignRequest is null", false);
            return;
        }
        // Request data that SignRequestDataJson cannot parse fails at once with 1004, and no SDK
        // call is made.
        if (jsonObject.init(signRequest.getData())) {
            FaceAPISignServiceData deal = new FaceAPISignServiceData() {
                @Override
                public void onSignServiceStatus(boolean completed) {
                    // The reported flag becomes launchFaceAuth's support argument, which chooses
                    // between the secure camera and EIDFaceAuthActivity.
                    handleFaceCheck(EIDCheckActivity.this, completed);
                }

                @Override
                public void onSignServiceResult(int returnValue, byte[] resultBytes) {
                    // Only a zero return with result bytes counts as success. Format version "1"
                    // stores the bytes converted to a string in info; any other version stores the
                    // raw bytes as signed data starting at index 0.
                    if ((returnValue == 0) && (resultBytes != null)) {
                        getVerifyResult(EIDCheckActivity.this).setReturnCode(0);
                        getVerifyResult(EIDCheckActivity.this).setReturnDesc("success");
                        if (jsonObject.getFormatVersion().equals("1")) {
                            String byteStr = FormatBytesUtil.bytesToString(resultBytes, 0, resultBytes.length);
                            getVerifyResult(EIDCheckActivity.this).setInfo(byteStr);
                        } else {
                            getVerifyResult(EIDCheckActivity.this).setSignedData(resultBytes);
                            getVerifyResult(EIDCheckActivity.this).setLeftIndex(0);
                        }
                        LogC.info(LOG_TAG, "sign data return success", false);
                        // 1005 is MSG_SIGN_DONE, so dialog handling moves to the handler's thread.
                        getLocalHandler(EIDCheckActivity.this).sendEmptyMessage(1005);
                    } else {
                        LogC.info(LOG_TAG, "sign data return error: " + returnValue, false);
                        responseFailWithSdkCode(returnValue);
                    }
                }
            };

            FaceAPICommon.signData(getBaseContext(), jsonObject.getAuthData(), deal);
        } else {
            responseFail(1004, "error_parameters");
            LogC.info(LOG_TAG, "sign data failed, error parameters", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, new SafeIntent(data));
        LogC.info(LOG_TAG,
                "requestCode=" + requestCode + ",resultCode=" + resultCode, false);
        // Request 100 ends face authentication without checking resultCode. Request 1111 needs a
        // "code" extra, and a missing bundle or key aborts with 1010.
        if (requestCode == 100) {
            waitingForFaceAuth = false;

            if (pendingAuthDialog) {
                showAuthDialog();
            }
        } else if (requestCode == 1111) {
            SafeIntent safeIntent = new SafeIntent(data);
            Bundle bundle = safeIntent.getExtras();
            if ((bundle == null) || !bundle.containsKey("code")) {
                responseFail(1010, "login error");
            } else {
                int code = bundle.getInt("code");
                LogC.info(LOG_TAG, "code=" + code, false);
                handleAuthResultCode(code);
            }
        } else {
            LogC.info(LOG_TAG, "error occurred,requestCode=" + requestCode, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the card size because folding or rotating changes the screen width that
        // updateEidImageLayout uses.
        updateEidImageLayout();
    }

    /**
     * Loads and sizes the card image, then finishes at once if callingPid or the sign request is
     * missing. Otherwise it shows the layout and registers the Home and screen-off listeners,
     * which onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(LOG_TAG, "onCreate", false);
        super.onCreate(savedInstanceState);

        eidCardImage = ((RoundCornersImageView) findViewById(R.id.eid_image));
        WalletImageLoader.load(
                new WalletImageRequest(
                        false,
                        "EIDDetailActivity_initView_eid_info_with_card_img",
                        this,
                        eidCardImage)
                        .setUrl(IDCardCloudRes.getEidCardImageUrl()));
        updateEidImageLayout();

        if (!parseIntentParameters()) {
            LogC.error(LOG_TAG, "onCreate, intent error", false);
            finish();

            return;
        }

        setContentView(R.layout.activity_eid_check);
        showHead(R.string.eid_check_title);

        SystemBroadcastManager.registerHomeWatchListener(LOG_TAG, homeWatchListener);
        SystemBroadcastManager.registerScreenListener(LOG_TAG, screenListener);
    }

    @Override
    public void onDestroy() {
        LogC.info(LOG_TAG, "onDestroy", false);
        SystemBroadcastManager.unregisterHomeWatchListener(LOG_TAG, homeWatchListener);
        SystemBroadcastManager.unregisterScreenListener(LOG_TAG, screenListener);

        // commitAllowingStateLoss lets a leftover alert dialog fragment be removed even after the
        // activity state has been saved.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("alertdialog");
        if (prev != null) {
            LogC.info(LOG_TAG, "ft.remove", false);
            getSupportFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
        }

        super.onDestroy();
    }

    @Override
    public void onLoginHwAccountError(int errorCode) {
        LogC.error(LOG_TAG, "onLoginHwAccountError, errorCode = " + errorCode, false);
        // A failed account login aborts with 1012; a successful login continues the flow with the
        // account's wallet info.
        responseFail(1012, "login error");
    }

    @Override
    public void onLoginHwAccountSuccess(AccountInfo accountInfo) {
        LogC.info(LOG_TAG, "onLoginHwAccountSuccess", false);
        queryWalletInfoByAccount(accountInfo.getUserId());
    }

    @Override
    public void onVerifyFail(int code) {
        super.onVerifyFail(code);
        // Code -1 aborts with 1010, and any other failure with 1009.
        if (-1 == code) {
            responseFail(1010, "login error");
        } else {
            responseFail(1009, "login error");
        }
    }

    @Override
    public void onVerifySuccess(int code, String signData, String ua, String cipherType) {
        super.onVerifySuccess(code, signData, ua, cipherType);
        // The passed password check is the last step, so the stored VerifyResult goes back to the
        // caller.
        responseSuccess();
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity in memory; a
     * message that arrives after the activity is collected is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<EIDCheckActivity> activityRef;

        public LocalHandler(EIDCheckActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LogC.info(LOG_TAG, "handleMessage", false);
            super.handleMessage(msg);

            EIDCheckActivity checkPassActivity = activityRef.get();

            if (checkPassActivity == null) {
                LogC.error(LOG_TAG, "handleMessage fail, activity is null", false);
                return;
            }

            EIDCheckActivity.dispatchMessage(checkPassActivity, msg);
        }
    }
}// com.huawei.wallet.eidcard.ui.EIDCheckActivity
