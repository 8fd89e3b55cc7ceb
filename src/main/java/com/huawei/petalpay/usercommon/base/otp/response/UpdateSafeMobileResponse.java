package com.huawei.petalpay.usercommon.base.otp.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;

/**
 * 修改安全手机号结果解析类
 */
public class UpdateSafeMobileResponse extends BaseResponse {
}
