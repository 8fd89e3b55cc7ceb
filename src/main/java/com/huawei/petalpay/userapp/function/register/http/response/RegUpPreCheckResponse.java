package com.huawei.petalpay.userapp.function.register.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 注册前预校验(提交校验信息)返回值
 *
 */
@KeepNotProguard
public class RegUpPreCheckResponse extends BaseResponse {
}
