package com.huawei.petalpay.userapp.function.detail.ui.modified.model;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 修改用户信息response
 *
 */
@KeepNotProguard
public class PetalPayAccountModifiedResponse extends BaseResponse {
}
