/*
 * Drives one face liveness check from start to result and uploads its captured data.
 * gotoFaceDetect fetches a biz token from the server on a pooled task, then registers a data sync
 * callback with MegLiveManager and starts detection with that token. While detection runs, the
 * SDK's sync requests are answered: authorize data is sent to the server and the server's result
 * is passed back to the SDK, while risk data is uploaded as a log. The captured liveness bytes are
 * held in an instance field until onDetectFinish hands them, with the token, to the success
 * callback, or sends a cancel or mapped failure. The static uploadLivenessData later posts those
 * bytes, Base64-encoded, with the token.
 */
package com.huawei.petalpay.usercommon.function.facelive.megvii;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.entity.GarraDorEntity;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.megvii.request.GetLivenessAuthAndConfigRequest;
import com.huawei.petalpay.usercommon.function.facelive.megvii.request.LivenessBaseRequest;
import com.huawei.petalpay.usercommon.function.facelive.megvii.request.UploadLivenessDataRequest;
import com.huawei.petalpay.usercommon.function.facelive.megvii.request.UploadLivenessLogRequest;
import com.huawei.petalpay.usercommon.function.facelive.megvii.response.GetBizTokenResponse;
import com.huawei.petalpay.usercommon.function.facelive.megvii.response.GetLivenessAuthAndConfigResponse;
import com.huawei.petalpay.usercommon.function.facelive.megvii.response.UploadLivenessDataResponse;
import com.huawei.petalpay.usercommon.function.facelive.megvii.service.LiveDetectionServiceImp;
import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.megvii.lv5.sdk.listener.MegDataSyncCallback;
import com.megvii.lv5.sdk.listener.MegDataSyncResponse;
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectListener;
import com.megvii.lv5.sdk.manager.MegLiveManager;

/**
 * Each instance holds the callbacks and detection entity for one flow, plus the liveness bytes the
 * SDK delivers during that flow.
 */
public class MegviiGarraDorWrapper {
    public static final String SCENE_PETALPAY = "petalpay";

    /**
     * Passed unchanged to MegLiveDetectConfig.setMode in startGarraDor.
     */
    private static final int FACE_DETECT_MODE_PASSTHROUGH = 5;

    private static final String TAG = "MegviiGarraDorWrapper";

    /**
     * Sync type values are compared with the type argument of performDataSync to pick the server
     * call.
     */
    private static final int MEG_DATA_SYNC_TYPE_AUTHORIZE = 1;

    private static final int MEG_DATA_SYNC_TYPE_RISK = 2;

    /**
     * Receives the captured liveness bytes and the biz token that finished detection; skipped
     * without a log when null.
     */
    private Caller.Two<byte[], String> mSuccessCallback;

    /**
     * Written only by onGetMegliveData and read by onDetectFinish, which treats null or empty as
     * no usable result.
     */
    private byte[] mFaceByte;

    /**
     * Receives a result code and a display message; every failure path funnels through
     * callbackFailureResult.
     */
    private Caller.Two<String, String> mFailureCallback;

    /**
     * Called with no arguments when the SDK reports FACE_DETECT_USER_CANCEL; skipped when null.
     */
    private Caller.None mCancelCallback;

    /**
     * Supplies appId and scene to every server request; gotoFaceDetect checks it for null before
     * any request is built.
     */
    private GarraDorEntity mDetectEntity;

    /**
     * MegviiDetectResultCode
     */
    public interface MegviiDetectResultCode {

        /**
         * face detect success
         */
        int FACE_DETECT_SUCCESS_CODE = 1000;

        /**
         * face detect liveness failure
         */
        int FACE_DETECT_LIVENESS_FAILURE = 1016;

        /**
         * face detect timeout
         */
        int FACE_DETECT_LIVENESS_TIME_OUT = 1018;

        /**
         * user cancel face detect
         */
        int FACE_DETECT_USER_CANCEL = 1011;

        /**
         * the device does not support face detection
         */
        int FACE_DETECT_DEVICE_NOT_SUPPORT = 1013;

        /**
         * face detect interrupted
         */
        int FACE_DETECT_GO_TO_BACKGROUND = 1017;

        /**
         * camera not support
         */
        int CAMERA_NOT_SUPPORT = 1028;
    }

    /**
     * MegviiGarraDorWrapper: create and init properties.
     *
     * @param detectEntity entity
     * @param successCallback success callback
     * @param failureCallback failure callback
     * @param cancelCallback cancel callback
     */
    public MegviiGarraDorWrapper(GarraDorEntity detectEntity, Caller.Two<byte[], String> successCallback,
        Caller.Two<String, String> failureCallback, Caller.None cancelCallback) {
        // Only stores the arguments; any of them may be null, and the null checks happen where
        // each is used.
        mDetectEntity = detectEntity;
        mSuccessCallback = successCallback;
        mFailureCallback = failureCallback;
        mCancelCallback = cancelCallback;
    }

    /**
     * uploadLivenessData
     *
     * @param context context
     * @param livenessInfo livenessInfo
     * @param appId appId
     * @param scene scene
     * @param call call
     */
    public static void uploadLivenessData(Context context,
        GarraDorFaceInfo livenessInfo, String appId, String scene,
                                          ResultCall<UploadLivenessDataResponse> call) {
        // The request is built and sent inside the pooled task, and call.onResult is invoked from
        // that same task.
        ThreadPoolManagerUtils.execute(TAG, "uploadLivenessData", () -> {
                UploadLivenessDataRequest request = new UploadLivenessDataRequest();
                // NO_WRAP keeps the encoded face bytes on one line with no line breaks inserted.
                String megFaceString = Base64.encodeToString(livenessInfo.getFaceBytes(), Base64.NO_WRAP);
                request.setBizToken(livenessInfo.getBizToken());
                request.setLivenessData(megFaceString);
                request.setAppId(appId);
                request.setScene(scene);
                UploadLivenessDataResponse baseResponse =
                    new LiveDetectionServiceImp(context).uploadLivenessData(request);
                // A null service response is replaced by a system-error response, so call always
                // receives a non-null object whose result code can be logged.
                if (baseResponse == null) {
                    LogPetalPay.error(TAG, "uploadLivenessData response is null", false);
                    baseResponse = BaseResponse.initWithSystemError(new UploadLivenessDataResponse());
                }
                LogPetalPay.info(TAG, "uploadLivenessData resultCode: " + baseResponse.getResultCode(), false);
                call.onResult(baseResponse);
            });
    }

    /**
     * jump to live detect
     *
     * @param context context
     */
    public void gotoFaceDetect(Context context) {
        // A null entity with a valid context reports "-99" with the localized system error text; a
        // null context reports "-99" with an empty message, since no resources can be read.
        if (mDetectEntity == null || context == null) {
            String displayMsg = context == null
                ? "" : context.getResources().getString(R.string.petalpay_common_system_error);
            callbackFailureResult("-99", displayMsg);
            return;
        }
        // The lambda runs inside getBizToken's pooled task, so the SDK setup and any failure
        // callback happen there too.
        getBizToken(context, (response) -> {
            String bizToken = response.getBizToken();
            // An empty or null token stops the flow and forwards the server's own result code and
            // display message to the failure callback.
            if (!TextUtils.isEmpty(bizToken)) {
                initGarraDorSDK(context, bizToken);
            } else {
                callbackFailureResult(response.getResultCode(), response.getDisplayMsg());
            }
        });
    }

    /**
     * Used by every failure path; when no failure callback was given, the failure is only logged.
     */
    private void callbackFailureResult(String resultCode, String displayMessage) {
        if (mFailureCallback != null) {
            mFailureCallback.onCall(resultCode, displayMessage);
        } else {
            LogPetalPay.error(TAG, "callbackFailureResult mFailureCallback is null", false);
        }
    }

    private void getBizToken(Context context, ResultCall<GetBizTokenResponse> call) {
        // Uses only the entity's appId and scene; the token in the response is what every later
        // call in the flow depends on.
        ThreadPoolManagerUtils.execute(TAG, "getBizToken", () -> {
                LivenessBaseRequest request = new LivenessBaseRequest();
                request.setAppId(mDetectEntity.getAppId());
                request.setScene(mDetectEntity.getScene());
                GetBizTokenResponse baseResponse =
                    new LiveDetectionServiceImp(context).getBizToken(request);
                // A missing response becomes a system-error response with no token, which
                // gotoFaceDetect then reports as a failure.
                if (baseResponse == null) {
                    LogPetalPay.error(TAG, "getBizToken response is null", false);
                    baseResponse = BaseResponse.initWithSystemError(new GetBizTokenResponse());
                }
                LogPetalPay.info(TAG, "getBizToken resultCode: " + baseResponse.getResultCode(), false);
                call.onResult(baseResponse);
            });
    }

    private void getLivenessAuthAndConfig(Context context, String bizToken, String configData,
        ResultCall<GetLivenessAuthAndConfigResponse> call) {
        // Sends the SDK's authorize data with the token to the server; the response's result
        // string is what gets handed back to the SDK.
        ThreadPoolManagerUtils.execute(TAG, "getLivenessAuthAndConfig", () -> {
                GetLivenessAuthAndConfigRequest request = new GetLivenessAuthAndConfigRequest();
                request.setBizToken(bizToken);
                request.setConfigData(configData);
                request.setAppId(mDetectEntity.getAppId());
                request.setScene(mDetectEntity.getScene());
                GetLivenessAuthAndConfigResponse baseResponse = new LiveDetectionServiceImp(context)
                        .getLivenessAuthAndConfig(request);
                // As in getBizToken, a null response is replaced so the callback below always
                // receives an object.
                if (baseResponse == null) {
                    LogPetalPay.error(TAG, "getLivenessAuthAndConfig response is null", false);
                    baseResponse = BaseResponse.initWithSystemError(new GetLivenessAuthAndConfigResponse());
                }
                LogPetalPay.info(TAG, "getLivenessAuthAndConfig resultCode: " + baseResponse.getResultCode(), false);
                call.onResult(baseResponse);
            });
    }

    private void initGarraDorSDK(Context context, String bizToken) {
        // set data sync callback
        MegDataSyncCallback dataSyncCallback = new MegDataSyncCallback() {
            // The SDK hands over the captured liveness data here; storing it lets onDetectFinish
            // report it on success.
            @Override
            public void onGetMegliveData(byte[] data) {
                mFaceByte = data;
            }

            @Override
            public void performDataSync(String token, int type, String data, MegDataSyncResponse megDataSyncResponse) {
                // Unknown type values fall through to default and are ignored, with no reply to
                // the SDK.
                switch (type) {
                    case MEG_DATA_SYNC_TYPE_AUTHORIZE:
                        // The SDK's reply is sent only after the server answers, from the pooled
                        // task, echoing the same type value.
                        getLivenessAuthAndConfig(context, token, data, (response) -> {
                                // Without a response object the server result cannot reach the
                                // SDK, so the caller gets a system-error failure instead.
                                if (megDataSyncResponse != null) {
                                    megDataSyncResponse.onResponse(type, response.getResult());
                                } else {
                                    BaseResponse response1 = BaseResponse.initWithSystemError(new BaseResponse());
                                    callbackFailureResult(response1.getResultCode(), response1.getDisplayMsg());
                                }
                            });
                        break;
                    // Risk data is uploaded without replying to the SDK; the upload result is only
                    // logged.
                    case MEG_DATA_SYNC_TYPE_RISK:
                        uploadLivenessLog(context, token, data);
                        break;
                    default:
                        break;
                }
            }
        };
        // The sync callback is registered before startDetect is called, so it is in place when
        // detection starts.
        MegLiveManager.getInstance().setDataSyncCallback(dataSyncCallback);
        startGarraDor(context, bizToken);
    }

    /**
     * whether the result code is an error that allows a retry
     *
     * @param resultCode resultCode
     * @return true if a retry is allowed
     */
    public static boolean isNeedRetryError(String resultCode) {
        // Retryable codes are 1016, 1017 and 1018 as strings; for example "1016" gives true, while
        // "1000", "-99" or null give false, because equals on null returns false.
        return String.valueOf(MegviiDetectResultCode.FACE_DETECT_LIVENESS_FAILURE).equals(resultCode)
            || String.valueOf(MegviiDetectResultCode.FACE_DETECT_GO_TO_BACKGROUND).equals(resultCode)
            || String.valueOf(MegviiDetectResultCode.FACE_DETECT_LIVENESS_TIME_OUT).equals(resultCode);
    }

    private void startGarraDor(Context context, String bizToken) {
        // A fresh config is built for each run, carrying the token obtained from getBizToken.
        MegLiveDetectConfig config = new MegLiveDetectConfig();
        config.setBizToken(bizToken);
        config.setMode(FACE_DETECT_MODE_PASSTHROUGH);
        // Turns off the SDK's exit popup for this run.
        config.setShowExitPopup(false);
        MegLiveManager.getInstance().startDetect(context, config, new MegLiveDetectListener() {
            @Override
            public void onDetectFinish(int errorCode, String subCode, String bizToken) {
                LogPetalPay.info(TAG, "startGarraDor, onDetectFinish errorCode: "
                    + errorCode + " errorMessage: " + subCode, false);
                // Success needs both code 1000 and non-empty bytes; code 1000 with no stored bytes
                // falls to the failure branch and is reported as "1000" with the generic system
                // error text.
                if (errorCode == MegviiDetectResultCode.FACE_DETECT_SUCCESS_CODE
                    && mFaceByte != null && mFaceByte.length > 0) {
                    if (mSuccessCallback != null) {
                        mSuccessCallback.onCall(mFaceByte, bizToken);
                    }
                } else if (errorCode == MegviiDetectResultCode.FACE_DETECT_USER_CANCEL) {
                    if (mCancelCallback != null) {
                        mCancelCallback.onCall();
                    }
                } else {
                    // Any other code is sent as its decimal string, for example 1028 becomes
                    // "1028" with the camera-not-supported message.
                    callbackFailureResult(String.valueOf(errorCode), transferErrorMessage(context, errorCode));
                }
            }

            @Override
            public void onPreDetectFinish(int errorCode, String bizToken) {
                LogPetalPay.info(TAG, "startGarraDor, onPreDetectFinish errorCode: "
                    + errorCode + " errorMessage: " + bizToken, false);
                // Only non-success codes are reported here; for code 1000 this method sends
                // nothing.
                if (errorCode != MegviiDetectResultCode.FACE_DETECT_SUCCESS_CODE) {
                    callbackFailureResult(String.valueOf(errorCode), transferErrorMessage(context, errorCode));
                }
            }

            // The file callbacks are required by the listener interface and have empty bodies.
            @Override
            public void onLivenessFileCallback(String s) {
            }

            @Override
            public void onLivenessLocalFileCallBack(MegliveLocalFileInfo megliveLocalFileInfo) {
            }
        });
    }

    /**
     * Returns an empty string when no context or resources are available, so callers always get a
     * non-null message.
     */
    private String transferErrorMessage(Context context, int errorCode) {
        if (context == null) {
            LogPetalPay.error(TAG, "transferErrorMessage, context is null", false);
            return "";
        }
        Resources resources = context.getResources();
        if (resources == null) {
            LogPetalPay.error(TAG, "transferErrorMessage, resources is null", false);
            return "";
        }
        // Codes not matched below, including FACE_DETECT_USER_CANCEL if it reaches here from
        // onPreDetectFinish, keep the generic system error text.
        int errorMessage = R.string.petalpay_common_system_error;
        if (errorCode == MegviiDetectResultCode.FACE_DETECT_LIVENESS_FAILURE) {
            errorMessage = R.string.petalpay_live_detect_action_error;
        } else if (errorCode == MegviiDetectResultCode.FACE_DETECT_GO_TO_BACKGROUND) {
            errorMessage = R.string.petalpay_live_detect_incomplete;
        } else if (errorCode == MegviiDetectResultCode.FACE_DETECT_LIVENESS_TIME_OUT) {
            errorMessage = R.string.petalpay_operation_time_out_retry;
        } else if (errorCode == MegviiDetectResultCode.FACE_DETECT_DEVICE_NOT_SUPPORT) {
            errorMessage = R.string.petalpay_live_detect_camera_unavailable;
        } else if (errorCode == MegviiDetectResultCode.CAMERA_NOT_SUPPORT) {
            errorMessage = R.string.petalpay_live_detect_camera_not_support;
        }
        return resources.getString(errorMessage);
    }

    /**
     * Sends the SDK's risk data with the token on a pooled task; nothing is returned to the caller
     * or the SDK.
     */
    private void uploadLivenessLog(Context context, String bizToken, String logData) {
        ThreadPoolManagerUtils.execute(TAG, "uploadLivenessLog", () -> {
                UploadLivenessLogRequest request = new UploadLivenessLogRequest();
                request.setBizToken(bizToken);
                request.setLogData(logData);
                request.setAppId(mDetectEntity.getAppId());
                request.setScene(mDetectEntity.getScene());
                BaseResponse baseResponse = new LiveDetectionServiceImp(context).uploadLivenessLog(request);
                // A null response is logged and the task returns, since there is no callback to
                // inform.
                if (baseResponse == null) {
                    LogPetalPay.error(TAG, "uploadLivenessLog response is null", false);
                    return;
                }
                LogPetalPay.info(TAG, "uploadLivenessLog resultCode: " + baseResponse.getResultCode(), false);
            });
    }

}
