package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 修改交易密码
 *
 */
@KeepNotProguard
public class ModifyPasswordResp extends BaseResponse {
}
