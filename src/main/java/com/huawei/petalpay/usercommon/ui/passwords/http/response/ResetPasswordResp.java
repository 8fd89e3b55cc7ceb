package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 重置交易密码
 *
 */
@KeepNotProguard
public class ResetPasswordResp extends BaseResponse {
}
