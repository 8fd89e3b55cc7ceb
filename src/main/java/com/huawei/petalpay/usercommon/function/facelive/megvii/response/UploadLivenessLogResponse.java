package com.huawei.petalpay.usercommon.function.facelive.megvii.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Reply to an upload of the liveness SDK's log: the plain result envelope.
 */
@KeepNotProguard
public class UploadLivenessLogResponse extends BaseResponse {
}
