/*
 * Sends a pre-bind request for delegated card binding. When the server answers "CST210010", the
 * task starts face liveness verification instead of reporting. After a successful verification it
 * puts the temporary token into the shared request and calls run() again. Depending on the branch,
 * the callback receives the server response, a response built from the face error, or a "-88"
 * cancel response.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.unionpay.http.request.UnionPreBindRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionPreBindResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.service.UnionPayServiceImp;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;

/**
 * 建立委托绑卡任务
 *
 */
public class PetalPayUnionPreBindTask implements PetalPayRunnable, PetalPayFaceCallBack {
    private static final String TAG = "PetalPayUnionPreBindTask";
    private Context context;
    private UnionPreBindRequest request;
    private ResultCall<UnionPreBindResponse> callback;

    /**
     * PetalPayUnionPreBindTask
     *
     * @param context context
     * @param request request
     * @param callback callback
     */
    public PetalPayUnionPreBindTask(Context context, UnionPreBindRequest request,
                                    ResultCall<UnionPreBindResponse> callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "PetalPayUnionPreBindTask start.", false);
        UnionPreBindResponse response = null;
        UnionPayServiceImp service = new UnionPayServiceImp(this.context);
        response = service.unionPreBind(request);
        // The system-error fallback is still checked against "CST210010" below; that check is
        // false, so the fallback goes to the callback.
        if (response == null) {
            LogPetalPay.error(TAG, "PetalPayUnionPreBindTask|response is null.", false);
            response = BaseResponse.initWithSystemError(new UnionPreBindResponse());
        }

        // Returning here skips both the callback and the end log; from this point a result reaches
        // the callback only through the face callbacks below.
        if (TextUtils.equals(response.getResultCode(), "CST210010")) {
            //活体检测
            startFaceVerify();
            return;
        }
        if (callback != null) {
            callback.onResult(response);
        }
        LogPetalPay.info(TAG, "PetalPayUnionPreBindTask end.", false);
    }

    /**
     * 活体检测
     */
    private void startFaceVerify() {
        LogPetalPay.info(TAG, "aliveFace", false);
        //活体检测
        PetalPayFaceParameter faceParameter = new PetalPayFaceParameter.FaceBeanBuilder().setFaceChannel("Risk_Bind")
                .setTranType("BIND_CARD").
                setReportData(ReportDataUtil.findTraceReportData(context)).build();
        // An Activity context uses the Activity overload and any other context uses the Context
        // overload; in both cases this task is the callback.
        if(context instanceof Activity){
            PetalPayFaceHelper.startFaceLive((Activity) context, this, faceParameter);
        }else{
            PetalPayFaceHelper.startFaceLive(context, this, faceParameter);
        }
    }

    @Override
    public void callBackFaceUpload(PetalPayFaceModel petalPayFaceModel) {
        LogPetalPay.info(TAG, "callBackFaceUpload");
        // Status 0 counts as success. The retry goes back through run(), so another "CST210010"
        // answer starts face verification again; the cycle ends only on a different result code, a
        // face failure or a cancel.
        if (petalPayFaceModel.getStatus() == 0) {
            request.setTemporaryToken(petalPayFaceModel.getTemporaryToken());
            //带上临时令牌重新请求
            run();
        } else {
            LogPetalPay.warn(TAG, "aliveFace falied", false);
            // The failure response carries the face error code as its result code and the face
            // error description as its display message.
            UnionPreBindResponse bindResponse = new UnionPreBindResponse();
            //更新错误码、错误提示
            bindResponse.setResultCode(petalPayFaceModel.getErrorCode());
            bindResponse.setDisplayMsg(petalPayFaceModel.getErrorDesc());
            if (callback != null) {
                callback.onResult(bindResponse);
            }
        }
    }

    /**
     * Neither detection-finished nor face-info events affect the bind flow, so both are ignored.
     */
    @Override
    public void callBackFaceDetectFinish() {

    }

    @Override
    public void callBackFaceInfo(GarraDorFaceInfo faceInfos) {

    }

    @Override
    public void callBackCancel() {
        LogPetalPay.info(TAG, "aliveFace|" + "callBackCancel");
        // Cancellation reports only result code "-88" and sets no display message.
        UnionPreBindResponse baseResponse = new UnionPreBindResponse();
        baseResponse.setResultCode("-88");
        if (callback != null){
            callback.onResult(baseResponse);
        }
    }
}
