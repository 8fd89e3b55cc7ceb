/*
 * Implements LiveDetectionService by sending each request to a fixed server path. Every method
 * logs a start line and builds an HttpRestClientRequest from the request object, the stored
 * context and an address that RestClientUtil resolves from the path and "PETALPAY". It then sets
 * the module name and parses the reply into that method's response class. Finally it logs an end
 * line and returns the reply. The only shared state is the context fixed at construction, and no
 * method here reads another's result.
 */
package com.huawei.petalpay.usercommon.function.facelive.megvii.service;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;
import com.huawei.petalpay.usercommon.function.facelive.megvii.request.GetLivenessAuthAndConfigRequest;
import com.huawei.petalpay.usercommon.function.facelive.megvii.request.LivenessBaseRequest;
import com.huawei.petalpay.usercommon.function.facelive.megvii.request.UploadLivenessDataRequest;
import com.huawei.petalpay.usercommon.function.facelive.megvii.request.UploadLivenessLogRequest;
import com.huawei.petalpay.usercommon.function.facelive.megvii.response.GetBizTokenResponse;
import com.huawei.petalpay.usercommon.function.facelive.megvii.response.GetLiveDetectionTypeResponse;
import com.huawei.petalpay.usercommon.function.facelive.megvii.response.GetLivenessAuthAndConfigResponse;
import com.huawei.petalpay.usercommon.function.facelive.megvii.response.UploadLivenessDataResponse;
import com.huawei.petalpay.usercommon.function.facelive.megvii.response.UploadLivenessLogResponse;

public class LiveDetectionServiceImp implements LiveDetectionService {
    /**
     * Each path constant is combined with "PETALPAY" by RestClientUtil.getServerAddress to form
     * the full address.
     */
    private static final String GET_BIZ_TOKEN_CMD = "/livedetection/api/user/v1/liveness/megvii/getBizToken";
    private static final String GET_LIVENESS_AUTH_AND_CONFIG_CMD = "/livedetection/api/user/v1/liveness/megvii/getLivenessAuthAndConfig";
    /**
     * Unlike the other paths, this one has no megvii segment.
     */
    private static final String GET_LIVE_DETECTION_TYPE_CMD = "/livedetection/api/user/v1/liveness/getLiveDetectionType";
    private static final String TAG = "LiveDetectionServiceImp";
    private static final String UPLOAD_LIVENESS_DATA = "/livedetection/api/user/v1/liveness/megvii/uploadLivenessData";
    private static final String UPLOAD_LIVENESS_LOG_CMD = "/livedetection/api/user/v1/liveness/megvii/uploadLivenessLog";
    /**
     * Set once by the constructor and handed to every HttpRestClientRequest; nothing here checks
     * it for null.
     */
    private Context mContext;

    /**
     * Posts the log payload to the upload-log path and returns the reply parsed as
     * UploadLivenessLogResponse.
     */
    @Override
    public UploadLivenessLogResponse uploadLivenessLog(UploadLivenessLogRequest uploadLivenessLogRequest) {
        LogPetalPay.info(TAG, "uploadLivenessLog start.", false);
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(uploadLivenessLogRequest, this.mContext, RestClientUtil.getServerAddress(UPLOAD_LIVENESS_LOG_CMD, "PETALPAY"));
        // All five methods set this same module name before running the request, so changing it in
        // one place makes that call differ from the rest.
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        // doRestClientRequest runs the call and builds an object of the given class; whatever it
        // returns goes back to the caller unchanged.
        UploadLivenessLogResponse uploadLivenessLogResponse = httpRestClientRequest.doRestClientRequest(UploadLivenessLogResponse.class);
        // This line is reached only if doRestClientRequest returns normally; an exception skips it
        // and propagates to the caller.
        LogPetalPay.info(TAG, "uploadLivenessLog end.", false);
        return uploadLivenessLogResponse;
    }

    /**
     * Nothing besides the context is kept between calls, so one instance can serve all five
     * methods.
     */
    public LiveDetectionServiceImp(Context context) {
        this.mContext = context;
    }

    /**
     * Posts the app id and scene to the biz-token path and returns the reply parsed as
     * GetBizTokenResponse.
     */
    @Override
    public GetBizTokenResponse getBizToken(LivenessBaseRequest livenessBaseRequest) {
        LogPetalPay.info(TAG, "getBizToken start.", false);
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(livenessBaseRequest, this.mContext, RestClientUtil.getServerAddress(GET_BIZ_TOKEN_CMD, "PETALPAY"));
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        GetBizTokenResponse getBizTokenResponse = httpRestClientRequest.doRestClientRequest(GetBizTokenResponse.class);
        LogPetalPay.info(TAG, "getBizToken end.", false);
        return getBizTokenResponse;
    }

    /**
     * The only method here that builds its request from a plain UserBaseRequest; the reply is
     * parsed as GetLiveDetectionTypeResponse.
     */
    @Override
    public GetLiveDetectionTypeResponse getLiveDetectionType(UserBaseRequest userBaseRequest) {
        LogPetalPay.info(TAG, "getLiveDetectionType start.", false);
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(userBaseRequest, this.mContext, RestClientUtil.getServerAddress(GET_LIVE_DETECTION_TYPE_CMD, "PETALPAY"));
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        GetLiveDetectionTypeResponse getLiveDetectionTypeResponse = httpRestClientRequest.doRestClientRequest(GetLiveDetectionTypeResponse.class);
        LogPetalPay.info(TAG, "getLiveDetectionType end.", false);
        return getLiveDetectionTypeResponse;
    }

    /**
     * Sends the biz token and config data, with the app id and scene, to the auth-and-config path;
     * the reply is parsed as GetLivenessAuthAndConfigResponse.
     */
    @Override
    public GetLivenessAuthAndConfigResponse getLivenessAuthAndConfig(GetLivenessAuthAndConfigRequest getLivenessAuthAndConfigRequest) {
        LogPetalPay.info(TAG, "getLivenessAuthAndConfig start.", false);
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(getLivenessAuthAndConfigRequest, this.mContext, RestClientUtil.getServerAddress(GET_LIVENESS_AUTH_AND_CONFIG_CMD, "PETALPAY"));
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        GetLivenessAuthAndConfigResponse getLivenessAuthAndConfigResponse = httpRestClientRequest.doRestClientRequest(GetLivenessAuthAndConfigResponse.class);
        LogPetalPay.info(TAG, "getLivenessAuthAndConfig end.", false);
        return getLivenessAuthAndConfigResponse;
    }

    /**
     * Sends the biz token and liveness data to the upload-data path; the reply is parsed as
     * UploadLivenessDataResponse.
     */
    @Override
    public UploadLivenessDataResponse uploadLivenessData(UploadLivenessDataRequest uploadLivenessDataRequest) {
        LogPetalPay.info(TAG, "uploadLivenessData start.", false);
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(uploadLivenessDataRequest, this.mContext, RestClientUtil.getServerAddress(UPLOAD_LIVENESS_DATA, "PETALPAY"));
        httpRestClientRequest.setModuleName("PARAM_CONFIG");
        UploadLivenessDataResponse uploadLivenessDataResponse = httpRestClientRequest.doRestClientRequest(UploadLivenessDataResponse.class);
        LogPetalPay.info(TAG, "uploadLivenessData end.", false);
        return uploadLivenessDataResponse;
    }
}
