/*
 * Adds no fields to BaseResponse; it is a distinct reply type whose content is whatever that
 * parent holds.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PetalUnUnionAuthoriseResponse extends BaseResponse {
}
