/*
 * Pre-binds a card. It fetches a transaction public key and derives two values from a fresh SM4
 * session key with getXorSessionKeys. The first value encrypts the request through
 * PetalPayCardUtil, and the second is SM2-encrypted and sent to preBindCardWithHwAuth. A failed
 * key request goes to transKeyCallback. A "CST210010" reply starts face liveness, unless the ID
 * type is special; face outcomes then reach callback through BindFaceCallback, which
 * PreBindWithPetalPayAtTask also uses. Other replies go straight to callback.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayRegisterFaceModel;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayRiskAliveModel;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

import java.util.LinkedHashMap;

/**
 * 预绑卡运行线程
 *
 */
public class PreBindWithHwAtTask implements PetalPayRunnable {
    private static final String TAG = "PreBindWithHwAtTask";

    private Context context;
    private PreBindCardRequest request;
    /**
     * Receives the genTranskey reply only when it is not "000000"; may be null.
     */
    private ResultCall<GenTransKeyResp> transKeyCallback;
    /**
     * Receives either the direct pre-bind result or, after face liveness, the result mapped by
     * BindFaceCallback.
     */
    private ResultCall<PreBindCardResponse> callback;

    /**
     * 构建bi埋点数据
     */
    private LinkedHashMap<String, String> buildReportData() {
        // Starts from the trace data for this context and adds the request's card fields; if
        // request is null, only the trace data is returned.
        LinkedHashMap<String, String> reportData = ReportDataUtil.findTraceReportData(context);
        if (request != null) {
            reportData.put("channel", request.getChannel());
            reportData.put("cardType", request.getCardType());
            reportData.put("bankCode", request.getBankCode());
            reportData.put("bankName", request.getBankName());
        }
        return reportData;
    }

    /**
     * 启动刷脸
     *
     * @param serialNumber 请求流水
     */
    private void startLiveness(String serialNumber, String guardianToken, int twoStepVerifyCount) {
        LogPetalPay.info(TAG, "startAlive.", false);
        // Compared with the other pre-bind task, this builder uses "BIND_REGISTER" and also
        // carries the transaction id and guardian token.
        PetalPayFaceParameter bean = new PetalPayFaceParameter.FaceBeanBuilder()
                .setTranType("BIND_REGISTER")
                .setSerialNumber(serialNumber)
                .setFaceChannel("Risk_Bind")
                .setTransactionId(request.getTransactionId())
                .setReportData(buildReportData())
                .setGuardianToken(guardianToken)
                .setActionNum(twoStepVerifyCount)
                .build();

        // An Activity context uses the Activity overload, anything else the Context overload; both
        // pass a callback wrapping the same caller callback.
        if (context instanceof Activity) {
            PetalPayFaceHelper.startFaceLive((Activity)context, new BindFaceCallback(context, callback), bean);
        } else {
            PetalPayFaceHelper.startFaceLive(context, new BindFaceCallback(context, callback), bean);
        }
    }

    public PreBindWithHwAtTask(Context context, PreBindCardRequest request, ResultCall<GenTransKeyResp> transKeyCallback, ResultCall<PreBindCardResponse> callback) {
        this.context = context;
        this.request = request;
        this.transKeyCallback = transKeyCallback;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "PreBindWithHwAtTask start.", false);
        GenTransKeyReq keyReq = new GenTransKeyReq();
        GenTransKeyResp resp = new CommonPwdServiceImp(context).genTranskey(keyReq);

        // Stays null when the key reply has no public key, and is then turned into a system error
        // below.
        PreBindCardResponse bindCardRes = null;
        // A non-"000000" key reply ends the run here; callback is not called.
        if (!TextUtils.equals(resp.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "GenTransKey response failed", false);
            if (transKeyCallback != null) {
                transKeyCallback.onResult(resp);
            }
            LogPetalPay.info(TAG, "PreBindWithHwAtTask end.", false);
            return;
        }

        if (!TextUtils.isEmpty(resp.getPublicKey())){
            String sessionKey = SmCryptoUtil.genSessionKeyForSm4();
            GetSecurityRanCodeTask getXor = new GetSecurityRanCodeTask();
            String[] ranCodeArray = getXor.getXorSessionKeys(context, sessionKey);
            // The request field is replaced by the returned object, so the later getIdType and
            // getGuardianToken calls read from it.
            request = PetalPayCardUtil.encryptPreBindCardRequest(request, ranCodeArray[0]);
            // Only element 1 is sent, SM2-encrypted with the fetched public key.
            String encryptSessionKey = SmCryptoUtil.encryptWithSm2(resp.getPublicKey(), ranCodeArray[1]);

            CardManagerServiceImp service = new CardManagerServiceImp(context);
            bindCardRes = service.preBindCardWithHwAuth(request, encryptSessionKey);
        }
        if (bindCardRes == null) {
            LogPetalPay.info(TAG, "PreBindWithHwAtTask response failed", false);
            bindCardRes = BaseResponse.initWithSystemError(new PreBindCardResponse());
        }

        // "CST210010" returns early without the end log. For ordinary ID types, the caller's
        // answer then comes later from BindFaceCallback instead of here.
        if (TextUtils.equals(bindCardRes.getResultCode(), "CST210010")) {
            // Special ID types skip face liveness and are reported with the common system error
            // message, keeping the "CST210010" code.
            if (UploadIdCardHelper.isSpecialIDCard(request.getIdType())) {
                bindCardRes.setDisplayMsg(context.getString(R.string.petalpay_common_system_error));
                callback.onResult(bindCardRes);
            }
            else {
                startLiveness(bindCardRes.getSerialNumber(), request.getGuardianToken(),
                        bindCardRes.getTwoStepVerifyTimes());
            }
            return;
        } else if (callback != null) {
            callback.onResult(bindCardRes);
        }


        LogPetalPay.info(TAG, "PreBindWithHwAtTask end.", false);
    }

    /**
     * 刷脸结果回调
     *
     */
    public static class BindFaceCallback implements PetalPayFaceCallBack {
        private ResultCall<PreBindCardResponse> callback;
        private Context context;

        public BindFaceCallback(Context context, ResultCall<PreBindCardResponse> callback) {
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void callBackCancel() {
            PreBindCardResponse res = new PreBindCardResponse();
            res.setResultCode("-88");

            if (callback != null){
                LogPetalPay.info(TAG, "startAlive. callBackCancel callback", false);
                callback.onResult(res);
            }
        }

        /**
         * Detection finishing and face info produce no callback; a result reaches the caller only
         * on cancel or upload.
         */
        @Override
        public void callBackFaceDetectFinish() {
            // 刷脸结束,不做处理
        }

        @Override
        public void callBackFaceInfo(GarraDorFaceInfo faceInfo) {
            // 不作处理
        }

        @Override
        public void callBackFaceUpload(PetalPayFaceModel model) {
            if (model == null) {
                PreBindCardResponse res = new PreBindCardResponse();
                res.setResultCode("-99");
                res.setResultDesc(context.getResources().getString(R.string.petalpay_common_system_error));
                if (callback != null){
                    LogPetalPay.info(TAG, "startAlive. callBackFaceUpload callback", false);
                    callback.onResult(res);
                }
                return;
            }

            PreBindCardResponse res;
            // Status 0 from either a register model or a risk-alive model yields "000000" plus
            // that model's preSignNo; both branches build the same response.
            if (model.getStatus() == 0 && model instanceof PetalPayRegisterFaceModel) {
                PetalPayRegisterFaceModel response = (PetalPayRegisterFaceModel) model;
                res = new PreBindCardResponse();
                res.setResultCode("000000");
                res.setPreSignNo(response.getPreSignNo());
                if (callback != null){
                    LogPetalPay.info(TAG, "startAlive. callBackFaceUpload callback", false);
                    callback.onResult(res);
                }
            } else if (model.getStatus() == 0 && model instanceof PetalPayRiskAliveModel) {
                PetalPayRiskAliveModel response = (PetalPayRiskAliveModel) model;
                res = new PreBindCardResponse();
                res.setResultCode("000000");
                res.setPreSignNo(response.getPreSignNo());
                if (callback != null){
                    LogPetalPay.info(TAG, "startAlive. callBackFaceUpload callback", false);
                    callback.onResult(res);
                }
            } else {
                // Any nonzero status, or status 0 from another model type, passes the model's own
                // error code and description through.
                res = new PreBindCardResponse();
                res.setResultCode(model.getErrorCode());
                res.setDisplayMsg(model.getErrorDesc());
                if (callback != null){
                    LogPetalPay.info(TAG, "startAlive. callBackFaceUpload callback", false);
                    callback.onResult(res);
                }
            }
        }
    }
}
