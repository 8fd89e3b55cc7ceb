package com.huawei.petalpay.userapp.function.withhold.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 代扣查询请求类
 */
@KeepNotProguard
public class WithholdQueryRequest extends UserBaseRequest {
}
