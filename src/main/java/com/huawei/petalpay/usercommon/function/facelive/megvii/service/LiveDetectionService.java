/*
 * Declares the five server calls of the liveness flow: get a biz token, look up the detection
 * type, fetch auth and config, upload liveness data and upload a log. Each call takes one request
 * object and hands the parsed reply straight back to the caller, so callers get their result
 * synchronously.
 */
package com.huawei.petalpay.usercommon.function.facelive.megvii.service;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.function.facelive.megvii.request.GetLivenessAuthAndConfigRequest;
import com.huawei.petalpay.usercommon.function.facelive.megvii.request.LivenessBaseRequest;
import com.huawei.petalpay.usercommon.function.facelive.megvii.request.UploadLivenessDataRequest;
import com.huawei.petalpay.usercommon.function.facelive.megvii.request.UploadLivenessLogRequest;
import com.huawei.petalpay.usercommon.function.facelive.megvii.response.GetBizTokenResponse;
import com.huawei.petalpay.usercommon.function.facelive.megvii.response.GetLiveDetectionTypeResponse;
import com.huawei.petalpay.usercommon.function.facelive.megvii.response.GetLivenessAuthAndConfigResponse;
import com.huawei.petalpay.usercommon.function.facelive.megvii.response.UploadLivenessDataResponse;

public interface LiveDetectionService {
    GetBizTokenResponse getBizToken(LivenessBaseRequest livenessBaseRequest);

    /**
     * Takes a plain UserBaseRequest, so this call carries no app id or scene.
     */
    GetLiveDetectionTypeResponse getLiveDetectionType(UserBaseRequest userBaseRequest);

    GetLivenessAuthAndConfigResponse getLivenessAuthAndConfig(GetLivenessAuthAndConfigRequest getLivenessAuthAndConfigRequest);

    UploadLivenessDataResponse uploadLivenessData(UploadLivenessDataRequest uploadLivenessDataRequest);

    /**
     * Declared as BaseResponse; LiveDetectionServiceImp narrows the return type to
     * UploadLivenessLogResponse, which Java allows as a covariant return.
     */
    BaseResponse uploadLivenessLog(UploadLivenessLogRequest uploadLivenessLogRequest);
}
