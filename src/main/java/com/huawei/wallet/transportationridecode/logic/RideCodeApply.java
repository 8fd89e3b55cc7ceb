/*
 * Requests a ride QR code from the ride-code SDK on a Handler looper and reports each outcome
 * through UIHandler. applyQrCode or sendApplyQrCodeDelayed posts MSG_APPLY_QR_CODE, and
 * handleMessage runs getQrCode2. getQrCode2 validates the input, tags the analytics scenes with
 * the matching card id and arms a 6-second timeout. It then calls the SDK with an auth callback
 * that fetches a server signature and a result callback. Success goes through
 * dealAppQRCodeSuccess, which renders the bitmap and caches the encrypted code. The shared
 * applying flag, set just before the SDK call and cleared by each outcome, decides whether the
 * timeout reports.
 */
package com.huawei.wallet.transportationridecode.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torderix.sdk.qrcode.BwtRideCodeSdk;
import com.torderix.sdk.qrcode.bwtinterface.AuthApplyCallBack;
import com.torderix.sdk.qrcode.bwtinterface.OnAppAuthCallBack;
import com.torderix.sdk.qrcode.bwtinterface.OnGetQrCodeCallBack;
import com.torderix.sdk.qrcode.entity.QrCodeResult;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplySignResponse;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.serviceaccess.RideCodeServer;
import com.huawei.wallet.transportationridecode.util.RideCodeApplyBiReportManager;
import com.huawei.wallet.transportationridecode.util.RideQrCodeUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.List;
import java.util.Locale;

public class RideCodeApply extends Handler {
    public static final String TAG = "RideCodeApply";
    public static final int MSG_APPLY_QR_CODE = 0x08;
    public static final int MSG_APPLY_TIMEOUT = 0x09;
    /**
     * Timeout window in ms: 6 * 1000 = 6000, posted by sendApplyTimeout and also quoted in the
     * timeout analytics message.
     */
    public static final int APPLY_TIMEOUT_MS = 6 * 1000;

    public HianalyticsSceneInfo applyScene;
    public HianalyticsSceneInfo exceptionScene;
    public RideCodeApplyBiReportManager biReportManager;
    public RideCodeDataOperator dataOperator;
    public Context context;
    public UIHandler uiHandler;
    /**
     * True only while an SDK getQrCode call is outstanding; the SDK callbacks and catch blocks
     * clear it, and MSG_APPLY_TIMEOUT reads it to decide whether the request really timed out.
     */
    public boolean applying = false;

    public RideCodeApply(Context context, Looper looper, UIHandler uiHandler) {
        super(looper);
        this.context = context;
        this.uiHandler = uiHandler;

        // Both scenes are reused across requests: applyScene carries the apply flow's start time
        // and ids, while exceptionScene gets its event id replaced per failure kind before each
        // report.
        applyScene = HianalyticsUtil.createSceneInfo("RideCode_004001", "", 0);
        applyScene.setSceneId("RideCode_004");

        exceptionScene = HianalyticsUtil.createSceneInfo("RideCode_exception_apply_timeout", "", 0);
        exceptionScene.setSceneId("RideCode_exception");

        biReportManager = new RideCodeApplyBiReportManager();

        dataOperator = new RideCodeDataOperator(context);
    }

    /**
     * delay is in seconds and multiplied as a long, e.g. 3 gives 3000 ms. removeMessages drops any
     * still-queued request first, so rapid calls collapse into the latest one. The Object[] order
     * (callback, cityCode, appId) must match the indices handleMessage reads.
     */
    public void sendApplyQrCodeDelayed(String cityCode, String appId, int delay,
        ApplyRideQRCodeCallback callback) {
        Message message = obtainMessage();
        message.what = MSG_APPLY_QR_CODE;
        message.obj = new Object[]{callback, cityCode, appId};
        removeMessages(MSG_APPLY_QR_CODE);
        sendMessageDelayed(message, delay * 1000L);
        LogC.info(TAG, "send APPLY_QR_CODE delayTime: " + delay);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // Guards every message type, since without a context no preferences, resources or server
        // calls are possible.
        if (context == null) {
            LogC.info(TAG, "handleMsg context error");
            return;
        }

        switch (msg.what) {
            case MSG_APPLY_QR_CODE:
                Object[] obj = (Object[]) msg.obj;
                // Runs the request on this handler's looper, unpacking indices in the order
                // sendApplyQrCodeDelayed packed them.
                getQrCode2((String) obj[1], (String) obj[2], (ApplyRideQRCodeCallback) obj[0]);
                break;
            case MSG_APPLY_TIMEOUT:
                LogC.info(TAG, "handleMsg apply timeout isApply: " + applying);
                ApplyRideQRCodeCallback callback = (ApplyRideQRCodeCallback) msg.obj;
                // Each SDK outcome and each catch block sets applying to false, so a timeout
                // arriving after an answer does nothing; a still-pending call instead gets a
                // timeout report and an error result on the same callback.
                if (applying) {
                    exceptionScene.setEventId("RideCode_exception_apply_timeout");
                    HianalyticsUtil.reportScene(exceptionScene, "-1", -1, "-1",
                        "RideSDK apply qrCode timeout: " + APPLY_TIMEOUT_MS + "ms", null);
                    uiHandler.applyRideQRCode("-11", "apply timeout",
                        0, null, callback);
                }
            default:
                break;
        }
    }

    public void applyQrCode(String cityCode, String appId, ApplyRideQRCodeCallback callback) {
        sendApplyQrCodeDelayed(cityCode, appId, 0, callback);
    }

    /**
     * Returns true when the request must stop because cityCode or appId is null or empty. The
     * failure always goes to analytics, but the callback only gets an error result when it is
     * non-null.
     */
    public final boolean checkApplyParams(String cityCode, String appId, ApplyRideQRCodeCallback callback) {
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(appId)) {
            exceptionScene.setEventId("RideCode_exception_common");
            HianalyticsUtil.reportScene(exceptionScene, "-1", -1, "-1",
                "RideSDK apply param error, cityCode: " + cityCode + ", scope: " + appId + ", callback: " +
                    (callback != null), null);

            if (callback != null) {
                uiHandler.applyRideQRCode("-1", "Exception", 0,
                    null, callback);
            }
            return true;
        }
        return false;
    }

    /**
     * Turns an SDK result into a bitmap for the UI. refreshTimeSec defaults to 120 and takes
     * expiresIn only when it is positive, e.g. 60 stays 60 while 0 falls back to 120.
     */
    public final void dealAppQRCodeSuccess(QrCodeResult qrCodeResult, ApplyRideQRCodeCallback callback) {
        LogC.info(TAG, "RideSDK getQRCode success start");
        Bitmap bitmap = null;
        int refreshTimeSec = 120;
        String qrType = "";
        if (qrCodeResult != null) {
            if (qrCodeResult.getExpiresIn() > 0) {
                refreshTimeSec = qrCodeResult.getExpiresIn();
            }
            int rideBitmapSize = context.getResources().getDimensionPixelSize(R.dimen.ride_qr_code_width);
            String qrCode = qrCodeResult.getQrcodeData();
            LogC.info(TAG, "RideSDK createQRCode start");
            // Generator type 1 carries hex-encoded bytes that are decoded before rendering; any
            // other type is rendered from the string itself. qrType stays empty unless the type is
            // 1.
            if (qrCodeResult.getGeneratorType() == 1) {
                qrType = String.valueOf(1);
                byte[] content = HEXUtils.hexStringToByteArray(qrCode);
                bitmap = RideQrCodeUtil.createQrCodeFromBytes(content, rideBitmapSize, rideBitmapSize, true);
            } else {
                bitmap = RideQrCodeUtil.createQrBitmap(qrCode, rideBitmapSize, rideBitmapSize, true);
            }
            LogC.info(TAG, "RideSDK createQRCode end");
            String message = "RideSDK apply success cost: " + (System.currentTimeMillis() -
                applyScene.getStartTime()) + "ms, auto refresh: " + refreshTimeSec + "s";
            LogC.info(TAG, " dealAppQRCodeSuccess -> " + message);
            // Preferences are written before the callback check, so a preload call with a null
            // callback still caches the encrypted code and the shown flag, without reporting or
            // touching the UI.
            NFCPreferences.getInstance(context).putBoolean("is_qr_code_show", true);
            NFCPreferences.getInstance(context).putString("ride_qr_value",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(qrCode));

            if (callback == null) {
                LogC.info(TAG, "RideSDK getQRCode preload");
                return;
            }
            LogC.info(TAG, "RideSDK getQRCode end");
            biReportManager.reportApply(context, applyScene.getIssueId(), "0", "");
            uiHandler.applyRideQRCode("0000", qrType, refreshTimeSec, bitmap, callback);
            HianalyticsUtil.reportScene(applyScene, "0", 0, "0", message, null);
            return;
        }
        biReportManager.reportApply(context, applyScene.getIssueId(), "1", "qrCodeResult is null");
        NFCPreferences.getInstance(context).putString("ride_qr_value", "");
        uiHandler.applyRideQRCode("0000", qrType, 120, bitmap,
            callback);
    }

    public final void getQrCode2(String cityCode, String appId, final ApplyRideQRCodeCallback callback) {
        // A set pending-business flag ends the request silently: no timeout is armed and the
        // callback is never invoked.
        if (NFCPreferences.getInstance(context).getBoolean("unfinish_business", false)) {
            LogC.info(TAG, "has unfinish business return");
            return;
        }

        if (checkApplyParams(cityCode, appId, callback)) {
            return;
        }

        // Order matters: the card id must be on the scenes before any report below, and the
        // timeout is armed before the openId lookup and SDK call, so it is pending even when those
        // fail early.
        updateCardInfo(cityCode, appId);
        sendApplyTimeout(callback);

        try {
            RideCodeOperateLogic.getInstance(context).initRideSdk();
            final String openId = RideCodeOperateLogic.getInstance(context).cacheUserId();
            // Without a cached user id the SDK is not called, and a null callback gets no result
            // at all.
            if (TextUtils.isEmpty(openId)) {
                LogC.info(TAG, "RideSDK getQRCode openId empty");
                if (callback != null) {
                    uiHandler.applyRideQRCode("-1", "Exception",
                        0, null, callback);
                }
                return;
            }

            OnGetQrCodeCallBack onGetQrCodeCallBack = new OnGetQrCodeCallBack() {
                @Override
                public void onFail(String errorCode, String errorMsg) {
                    LogC.info(TAG, "RideSDK getQRCode failed; errorCode: " + errorCode +
                        " errorMsg: " + errorMsg);
                    // Clears the flag and the cached code so the shown state is reset, then passes
                    // the SDK's own code and message to the UI.
                    applying = false;
                    NFCPreferences.getInstance(context).putString("ride_qr_value", "");
                    NFCPreferences.getInstance(context).putBoolean("is_qr_code_show", false);
                    uiHandler.applyRideQRCode(errorCode, errorMsg, 0, null, callback);
                    biReportManager.reportApply(context, applyScene.getIssueId(), "1", errorMsg);
                    HianalyticsUtil.reportScene(applyScene, errorCode, -1, errorCode,
                        "RideSDK apply failed cost: " + (System.currentTimeMillis() -
                        applyScene.getStartTime()) + "ms, errorMsg: " + errorMsg, null);
                }

                @Override
                public void onSuccess(QrCodeResult qrCodeResult) {
                    applying = false;
                    dealAppQRCodeSuccess(qrCodeResult, callback);
                }
            };

            OnAppAuthCallBack onAppAuthCallBack = new OnAppAuthCallBack() {
                @Override
                public void onAppAuth(String authInfo, String applyCustomeStr, String authExtInfo,
                    AuthApplyCallBack authApplyCallBack) {
                    LogC.info(TAG, "RideSDK need auth");
                    // bestTime is a 14-digit timestamp. orderId is a 10-digit month-to-second
                    // stamp plus a zero-padded random number from 0 to 9999, e.g. 42 gives a 0042
                    // suffix and 14 characters in all. Locale.ROOT keeps the digits ASCII.
                    String bestTime = TimeUtil.formatNowWithPattern("yyyyMMddHHmmss");
                    String orderId = TimeUtil.formatNowWithPattern("MMddHHmmss") + String.format(
                        Locale.ROOT, "%04d", SecureCommonUtil.getSecureRandom().nextInt(10000));
                    RideCodeServer server = new RideCodeServer(context);
                    ApplySignResponse response = server.applyRidingSign(
                        RideCommonUtil.buildApplySignRequest(context, openId, authInfo, applyCustomeStr, authExtInfo,
                            bestTime, orderId));
                    // Return code 0 hands the server signature and an auth JSON back to the SDK.
                    // Any other code ends the request here with the same cleanup as onFail, plus
                    // an auth exception report.
                    if (response.returnCode == 0) {
                        String sign = response.getSign();
                        authApplyCallBack.needAuthCallBack(
                            RideCommonUtil.buildAuthJson(openId, bestTime, orderId, authInfo), sign, "RSA3");
                        HianalyticsUtil.reportScene(applyScene, "0", 0, "0",
                            "RideSDK auth success cost: " + (System.currentTimeMillis() -
                            applyScene.getStartTime()) + "ms", null);
                    } else {
                        applying = false;
                        NFCPreferences.getInstance(context).putString("ride_qr_value", "");
                        NFCPreferences.getInstance(context).putBoolean("is_qr_code_show", false);
                        uiHandler.applyRideQRCode(response.returnCode + "", "sign error", 0, null, callback);
                        LogC.info(TAG, "RideSDK get signature error: " + response.returnCode + " desc: " +
                            response.getResultDesc());
                        exceptionScene.setEventId("RideCode_exception_auth");
                        HianalyticsUtil.reportScene(exceptionScene, response.returnCode + "", response.returnCode,
                            response.returnCode + "", "RideSDK auth failed: " + response.getResultDesc(), null);
                        biReportManager.reportApply(context, applyScene.getIssueId(), "1", "RideSDK auth failed");
                    }
                }
            };

            // Set just before the SDK call; the start times feed the cost figures in the success,
            // failure and auth reports.
            applying = true;
            applyScene.setStartTime(System.currentTimeMillis());
            exceptionScene.setStartTime(System.currentTimeMillis());
            BwtRideCodeSdk.getInstance().getQrCode(openId, cityCode, appId, "0",
                "0", onAppAuthCallBack, onGetQrCodeCallBack);
        } catch (RuntimeException runtimeException) {
            applying = false;
            LogC.error(TAG, "RideSDK getQRCode RuntimeException");
            biReportManager.reportApply(context, applyScene.getIssueId(), "1", "RuntimeException");
            exceptionScene.setEventId("RideCode_exception_common");
            HianalyticsUtil.reportScene(exceptionScene, "-1", -1, "-1",
                "RideSDK apply runtime exception: " + runtimeException.getMessage(), null);
            uiHandler.applyRideQRCode("-1", "RuntimeException", 0, null, callback);
        } catch (Exception e) {
            applying = false;
            LogC.error(TAG, "RideSDK getQRCode Exception");
            biReportManager.reportApply(context, applyScene.getIssueId(), "1", "Exception");
            exceptionScene.setEventId("RideCode_exception_common");
            HianalyticsUtil.reportScene(exceptionScene, "-1", -1, "-1",
                "RideSDK apply exception: " + e.getMessage(), null);
            uiHandler.applyRideQRCode("-1", "Exception", 0, null, callback);
        }
    }

    /**
     * Replaces any pending timeout, so each new request restarts the 6000 ms window. Only a later
     * call here removes a posted timeout; handleMessage relies on applying to ignore it after a
     * result.
     */
    public final void sendApplyTimeout(ApplyRideQRCodeCallback callback) {
        Message message = obtainMessage();
        message.what = MSG_APPLY_TIMEOUT;
        message.obj = callback;
        removeMessages(MSG_APPLY_TIMEOUT);
        sendMessageDelayed(message, APPLY_TIMEOUT_MS);
    }

    /**
     * Takes the first stored entry whose city code and service scope both equal the request's;
     * TextUtils.equals treats two nulls as equal. With no match cardId stays empty. The issue id
     * is set from the same card id, and only applyScene receives it.
     */
    public final void updateCardInfo(String cityCode, String appId) {
        // need update issueId and cardId for sending hianalytics.
        List<RideCodeInfoItem> list = dataOperator.queryRideCodeInfos(true);
        String cardId = "";
        for (RideCodeInfoItem item : list) {
            if (TextUtils.equals(item.getCityCode(), cityCode) && TextUtils.equals(item.getServiceScope(), appId)) {
                cardId = item.getCardId();
                break;
            }
        }
        applyScene.setCardId(cardId);
        applyScene.setIssueId(cardId);
        exceptionScene.setCardId(cardId);
    }
}
