/*
 * Response type for the freeze call; it adds nothing to BaseResponse.
 */
package com.huawei.petalpay.userapp.function.person.http;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PersonCustomerFreezeResponse extends BaseResponse {
}
