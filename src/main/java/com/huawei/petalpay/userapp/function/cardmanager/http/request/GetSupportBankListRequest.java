package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * Request to get a list of supported banks
 */
@KeepNotProguard
public class GetSupportBankListRequest extends UserBaseRequest {
}
