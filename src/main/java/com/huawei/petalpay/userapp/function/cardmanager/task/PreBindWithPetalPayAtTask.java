/*
 * Pre-binds a card through preBindCard and reports the reply through callback. It fetches a
 * transaction public key and turns a fresh SM4 session key into two values with getXorSessionKeys.
 * The first value encrypts the request and the second is SM2-encrypted and sent. A failed key
 * request goes to transKeyCallback. Every "CST210010" reply starts face liveness typed
 * "BIND_CARD", with no ID-type check. Face outcomes are delivered by
 * PreBindWithHwAtTask.BindFaceCallback to the same callback.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;

import java.util.LinkedHashMap;

/**
 * 预绑卡运行线程
 *
 */
public class PreBindWithPetalPayAtTask implements PetalPayRunnable {
    private static final String TAG = "PreBindWithPetalPayAtTask";

    private Context context;
    private PreBindCardRequest request;
    /**
     * Receives the genTranskey reply only when it is not "000000"; may be null.
     */
    private ResultCall<GenTransKeyResp> transKeyCallback;
    /**
     * Receives the direct pre-bind result or, after face liveness, the result mapped by
     * BindFaceCallback.
     */
    private ResultCall<PreBindCardResponse> callback;

    /**
     * 构建bi埋点数据
     */
    private LinkedHashMap<String, String> buildReportData() {
        // Trace data for this context with the request's card fields added when request is
        // present.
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
    private void startLiveness(String serialNumber, int twoStepVerifyCount) {
        LogPetalPay.info(TAG, "startAlive.", false);
        // With no context, liveness cannot start and the method returns without calling callback.
        if (context == null) {
            LogPetalPay.info(TAG, "mContext is null.", false);
            return;
        }

        // Unlike the other pre-bind task, no transaction id or guardian token is set here.
        PetalPayFaceParameter bean = new PetalPayFaceParameter.FaceBeanBuilder()
                .setTranType("BIND_CARD")
                .setSerialNumber(serialNumber)
                .setFaceChannel("Risk_Bind")
                .setReportData(buildReportData())
                .setActionNum(twoStepVerifyCount)
                .build();

        // Chooses the Activity overload when possible; the callback object comes from
        // PreBindWithHwAtTask, so face results are mapped the same way in both tasks.
        if (context instanceof Activity) {
            PetalPayFaceHelper.startFaceLive((Activity)context,
                    new PreBindWithHwAtTask.BindFaceCallback(context, callback), bean);
        } else {
            PetalPayFaceHelper.startFaceLive(context, new PreBindWithHwAtTask.BindFaceCallback(context, callback),
                    bean);
        }
    }

    public PreBindWithPetalPayAtTask(Context context, PreBindCardRequest request, ResultCall<GenTransKeyResp> transKeyCallback,
            ResultCall<PreBindCardResponse> callback) {
        this.context = context;
        this.request = request;
        this.transKeyCallback = transKeyCallback;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "PreBindWithPetalPayAtTask start.", false);
        GenTransKeyReq keyReq = new GenTransKeyReq();
        GenTransKeyResp resp = new CommonPwdServiceImp(context).genTranskey(keyReq);

        // Remains null if the key reply has no public key, which turns into a system error below.
        PreBindCardResponse bindCardRes = null;
        // Only "000000" continues; any other code is passed to transKeyCallback and callback is
        // not called.
        if (!TextUtils.equals(resp.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "GenTransKey response failed", false);
            if (transKeyCallback != null) {
                transKeyCallback.onResult(resp);
            }
            LogPetalPay.info(TAG, "PreBindWithPetalPayAtTask end.", false);
            return;
        }

        if (!TextUtils.isEmpty(resp.getPublicKey())) {
            String sessionKey = SmCryptoUtil.genSessionKeyForSm4();
            GetSecurityRanCodeTask getXor = new GetSecurityRanCodeTask();
            String[] ranCodeArray = getXor.getXorSessionKeys(context, sessionKey);
            // The request field is replaced by the encrypted object returned with element 0 as the
            // key.
            request = PetalPayCardUtil.encryptPreBindCardRequest(request, ranCodeArray[0]);
            String encryptSessionKey = SmCryptoUtil.encryptWithSm2(resp.getPublicKey(), ranCodeArray[1]);

            CardManagerServiceImp service = new CardManagerServiceImp(context);
            // Element 1, SM2-encrypted, is what goes out as the session key.
            bindCardRes = service.preBindCard(request, encryptSessionKey);
        }
        if (bindCardRes == null) {
            LogPetalPay.info(TAG, "PreBindWithPetalPayAtTask response failed", false);
            bindCardRes = BaseResponse.initWithSystemError(new PreBindCardResponse());
        }

        // On "CST210010" the answer is deferred to the face flow and the end log is skipped.
        if (TextUtils.equals(bindCardRes.getResultCode(), "CST210010")) {
            startLiveness(bindCardRes.getSerialNumber(), bindCardRes.getTwoStepVerifyTimes());
            return;
        } else if (callback != null) {
            callback.onResult(bindCardRes);
        }

        LogPetalPay.info(TAG, "PreBindWithPetalPayAtTask end.", false);
    }
}
