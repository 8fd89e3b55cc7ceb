package com.huawei.petalpay.usercommon.function.security.model.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 请求钱包获取随机数
 *
 */
@KeepNotProguard
public class SecurityRandomCodeReq extends UserBaseRequest {

}
