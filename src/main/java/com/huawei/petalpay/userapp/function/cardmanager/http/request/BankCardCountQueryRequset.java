package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Bank card quantity query request class
 */
@KeepNotProguard
public class BankCardCountQueryRequset extends UserBaseRequest {
}
