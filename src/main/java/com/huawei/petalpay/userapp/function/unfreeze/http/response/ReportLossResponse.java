package com.huawei.petalpay.userapp.function.unfreeze.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 挂失返回实体
 *
 */
@KeepNotProguard
public class ReportLossResponse extends BaseResponse {

}
