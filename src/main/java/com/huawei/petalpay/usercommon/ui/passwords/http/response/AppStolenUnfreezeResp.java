package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 *应用盗用账户先行解冻
 *
 */
@KeepNotProguard
public class AppStolenUnfreezeResp extends BaseResponse {
}
