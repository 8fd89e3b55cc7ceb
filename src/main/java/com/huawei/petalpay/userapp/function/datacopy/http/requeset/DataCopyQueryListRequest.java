package com.huawei.petalpay.userapp.function.datacopy.http.requeset;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 资料复制非打包列表查询请求类
 *
 */
@KeepNotProguard
public class DataCopyQueryListRequest extends UserBaseRequest {
}
