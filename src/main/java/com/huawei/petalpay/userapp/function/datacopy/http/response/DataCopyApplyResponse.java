package com.huawei.petalpay.userapp.function.datacopy.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 资料复制申请返回
 *
 */
@KeepNotProguard
public class DataCopyApplyResponse extends BaseResponse {
}
