package com.huawei.petalpay.userapp.function.unfreeze.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 解冻返回实体
 *
 */
@KeepNotProguard
public class UnFreezeResponse extends BaseResponse {
}
