/*
 * Sends a captured face image for risk verification on a pool thread and reports the outcome to
 * the view. faceRiskVerify builds the request and calls RebindServiceImpl.riskVerify. A "PROCESS"
 * status goes to handleAsyncResult, which starts queryFaceResult polling through TimeOutUtil when
 * the return code is 0. Any other status goes to handleSyncResult, which answers the view at once.
 * Success reaches the view as JSON from buildRiskVerifyJson or as the poll's result message.
 * Failure callbacks need the weakly held context and are skipped once it is gone.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.FaceAuthInfo;
import com.huawei.wallet.business.paychange.base.util.BitMapUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.TimeNewOutCallBack;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.function.account.rebind.request.RiskVerifyRequest;
import com.huawei.wallet.business.paychange.function.account.rebind.response.RiskVerifyResponse;
import com.huawei.wallet.business.paychange.function.account.rebind.service.RebindServiceImpl;
import com.huawei.wallet.business.paychange.function.account.rebind.ui.FaceDetectViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;

public class FaceDetectPresenter implements FaceDetectPresenterInterface {
    /**
     * Image type codes for FaceAuthInfo. The request built here always sends IMAGE_TYPE_DEFAULT.
     */
    public static final String IMAGE_TYPE_BMP = "04";
    public static final String IMAGE_TYPE_DEFAULT = "01";
    public static final String IMAGE_TYPE_JPEG = "03";
    public static final String IMAGE_TYPE_PNG = "02";
    public static final String TAG = "FaceDetectPresenter";
    /**
     * Held weakly so the presenter does not keep the view's context alive; get() may return null.
     */
    public WeakReference<Context> contextRef;
    public FaceDetectViewInterface view;

    /**
     * The view must be non-null because its context is read here, and only once.
     */
    public FaceDetectPresenter(FaceDetectViewInterface faceDetectViewInterface) {
        this.view = faceDetectViewInterface;
        this.contextRef = new WeakReference<>(faceDetectViewInterface.getContext());
    }

    @Override
    public void faceRiskVerify(final String transactionId, final String authType, final byte[] imageData) {
        // Nothing below switches threads before calling the view, so view callbacks run on
        // whichever thread runs this runnable.
        ThreadPoolFactory.executeByType(10010, TAG, "faceRiskVerify", new WalletRunnable() {
            @Override
            public void run() {
                LogPayChange.logInfo(FaceDetectPresenter.TAG, "img format png:02", false);
                LogPayChange.logInfo(FaceDetectPresenter.TAG, "img format jpeg:03", false);
                LogPayChange.logInfo(FaceDetectPresenter.TAG, "img format bmp:04", false);
                RiskVerifyRequest riskVerifyRequest = new RiskVerifyRequest();
                riskVerifyRequest.setDeviceId(PhoneDeviceUtil.getUdid(FaceDetectPresenter.this.contextRef.get()));
                riskVerifyRequest.setTransactionId(transactionId);
                riskVerifyRequest.setAuthType(authType);
                riskVerifyRequest.setBankId(FaceDetectPresenter.this.view.getBankId6());
                FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
                faceAuthInfo.setHuaweirsaIndex("0");
                faceAuthInfo.setImageType(FaceDetectPresenter.IMAGE_TYPE_DEFAULT);
                // Marked compressed because the content is deflated and then Base64-encoded on the
                // next line.
                faceAuthInfo.setIsCompressed("true");
                faceAuthInfo.setImageContent(BitMapUtils.deflateToBase64(imageData));
                riskVerifyRequest.setFaceAuthInfo(faceAuthInfo);
                // Logs only the encoded length, never the image content.
                LogPayChange.logWarn(FaceDetectPresenter.TAG, "face content length:" + faceAuthInfo.getImageContent().length(), false);
                // A blocking call inside the runnable. If the weak context has been cleared, null
                // is passed through as is.
                RiskVerifyResponse riskVerify = new RebindServiceImpl(FaceDetectPresenter.this.contextRef.get()).riskVerify(riskVerifyRequest);
                PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_005004", "Wallet_paychange_005004");
                sceneInfo.setBankId(FaceDetectPresenter.this.view.getBankId6());
                String transStatus = riskVerify.getTransStatus();
                // Stamps the caller's transaction id on the response so the polling and the JSON
                // both use it, whatever the server returned.
                riskVerify.setTransactionId(transactionId);
                // Matching ignores case, and a null status is not equal, so it takes the
                // synchronous path.
                if ("PROCESS".equalsIgnoreCase(transStatus)) {
                    FaceDetectPresenter.this.handleAsyncResult(riskVerify);
                } else {
                    FaceDetectPresenter.this.handleSyncResult(riskVerify, sceneInfo);
                }
            }
        });
    }

    /**
     * A return code of 0 only means the server accepted the check. Polling then decides the
     * verdict, so the "success" report here marks acceptance, not a passed face check.
     */
    public final void handleAsyncResult(RiskVerifyResponse riskVerifyResponse) {
        if (riskVerifyResponse.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "doAsynchronous queryFaceResult", false);
            queryFaceResult(riskVerifyResponse.getTransactionId());
            PayChangeBiReportUtil.reportOpenBi(this.view.getContext(), TAG, this.view.getBankId6(), "success", "action_paychange_live_detect");
        } else {
            LogPayChange.logWarn(TAG, "doAsynchronous face risk verify failed!", false);
            Context context = this.contextRef.get();
            if (context != null) {
                // The error code is passed as is; the two resource strings are the fallbacks
                // handed to the response's message getters.
                this.view.onFaceDetectFailed(riskVerifyResponse.getErrorCode(), riskVerifyResponse.getCauseCodeMsg(context.getString(R.string.bankcard_pos_server_error)), riskVerifyResponse.getErrorCodeMsg(context.getString(R.string.paychange_face_detect_failed_default)));
            }
            PayChangeBiReportUtil.reportOpenBi(this.view.getContext(), TAG, this.view.getBankId6(), "failed", "action_paychange_live_detect");
        }
    }

    /**
     * Treats the response as final. It updates scene info with "0" or "-1" and sends one BI report
     * for either branch.
     */
    public final void handleSyncResult(RiskVerifyResponse riskVerifyResponse, PayChangeSceneInfo payChangeSceneInfo) {
        if (riskVerifyResponse.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "doSynchronization face risk verify success!", false);
            this.view.onFaceDetectSuccess(buildRiskVerifyJson(riskVerifyResponse).toString());
            PayChangeBiReportUtil.updateSceneInfo(payChangeSceneInfo, "0", "face risk success!", "", "0");
        } else {
            LogPayChange.logWarn(TAG, "doSynchronization face risk verify failed!", false);
            Context context = this.contextRef.get();
            // Turns the numeric return code into text, e.g. 5 becomes "5", for the scene info.
            StringBuilder returnCode = new StringBuilder();
            returnCode.append(riskVerifyResponse.getReturnCode());
            returnCode.append("");
            PayChangeBiReportUtil.updateSceneInfo(payChangeSceneInfo, returnCode.toString(), "face risk failed!", "", "-1");
            if (context != null) {
                // When the server sent no error code, the return code in text form stands in for
                // it.
                this.view.onFaceDetectFailed(TextUtils.isEmpty(riskVerifyResponse.getErrorCode()) ? String.valueOf(riskVerifyResponse.getReturnCode()) : riskVerifyResponse.getErrorCode(), riskVerifyResponse.getCauseCodeMsg(context.getString(R.string.bankcard_pos_server_error)), riskVerifyResponse.getErrorCodeMsg(context.getString(R.string.paychange_face_detect_failed_default)));
            }
        }
        PayChangeBiReportUtil.reportOpenBi(this.view.getContext(), TAG, this.view.getBankId6(), riskVerifyResponse.getReturnCode() == 0 ? "success" : "failed", "action_paychange_live_detect");
    }

    /**
     * Fields that are missing are left out, so an empty response gives "{}". Card and mobile
     * numbers are encrypted before they are added; the transaction id is added as plain text.
     */
    public final JsonObject buildRiskVerifyJson(RiskVerifyResponse riskVerifyResponse) {
        JsonObject jsonObject = new JsonObject();
        // The auth fields are added only together: isNeedAuth, otpType and a non-empty authType
        // list must all be present, and only the first auth type is used.
        if (!(riskVerifyResponse.getIsNeedAuth() == null || riskVerifyResponse.getAuthType() == null || riskVerifyResponse.getAuthType().isEmpty() || riskVerifyResponse.getOtpType() == null)) {
            jsonObject.addProperty("isNeedAuth", riskVerifyResponse.getIsNeedAuth());
            jsonObject.addProperty("authType", riskVerifyResponse.getAuthType().get(0));
            jsonObject.addProperty("otpType", riskVerifyResponse.getOtpType());
        }
        if (riskVerifyResponse.getCardNo() != null) {
            jsonObject.addProperty("cardNo", CommonAegisAESManager.getInstance().encryptAegisPersistentString(riskVerifyResponse.getCardNo()));
        }
        if (riskVerifyResponse.getMobileNo() != null) {
            jsonObject.addProperty("mobileNo", CommonAegisAESManager.getInstance().encryptAegisPersistentString(riskVerifyResponse.getMobileNo()));
        }
        if (riskVerifyResponse.getTransactionId() != null) {
            jsonObject.addProperty("transactionId", riskVerifyResponse.getTransactionId());
        }
        return jsonObject;
    }

    /**
     * Polls the transaction's result through TimeOutUtil, using the bank id as scene id when there
     * is a view.
     */
    public void queryFaceResult(String transactionId) {
        LogPayChange.logWarn(TAG, "start queryFaceResult", false);
        TimeOutUtil timeOutUtil = new TimeOutUtil();
        if (this.view != null) {
            LogPayChange.logWarn(TAG, "faceDetectView is not null", false);
            timeOutUtil.setSceneId(this.view.getBankId6());
        }
        timeOutUtil.startWithNewCallBack(this.contextRef.get(), transactionId, new TimeNewOutCallBack() {
            @Override
            public void resultCallBack(String status, String errorCode, String resultMessage, String causeMessage) {
                // "SUCCESS" passes the poll's result message to the view. "PROCESS" and "FAIL"
                // report failure, with resource defaults for empty messages. Any other status only
                // reaches the BI report.
                if ("SUCCESS".equalsIgnoreCase(status)) {
                    LogPayChange.logWarn(FaceDetectPresenter.TAG, "query success", false);
                    FaceDetectPresenter.this.view.onFaceDetectSuccess(resultMessage);
                } else if ("PROCESS".equalsIgnoreCase(status) || "FAIL".equalsIgnoreCase(status)) {
                    Context context = FaceDetectPresenter.this.contextRef.get();
                    if (context != null) {
                        if (TextUtils.isEmpty(resultMessage)) {
                            resultMessage = context.getString(R.string.paychange_face_detect_failed_default);
                        }
                        if (TextUtils.isEmpty(causeMessage)) {
                            causeMessage = context.getString(R.string.bankcard_pos_server_error);
                        }
                        FaceDetectPresenter.this.view.onFaceDetectFailed(errorCode, causeMessage, resultMessage);
                    }
                }
                // Reports the raw poll status on every callback, including statuses that produce
                // no view callback.
                PayChangeBiReportUtil.reportOpenBi(FaceDetectPresenter.this.view.getContext(), FaceDetectPresenter.TAG, FaceDetectPresenter.this.view.getBankId6(), status, "action_paychange_live_detect_process");
            }
        });
    }
}
