package com.huawei.petalpay.userapp.function.eddfile.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * File upload completion information
 *
 */
@KeepNotProguard
public class EddAuditConfirmUploadResponse extends BaseResponse {


}
