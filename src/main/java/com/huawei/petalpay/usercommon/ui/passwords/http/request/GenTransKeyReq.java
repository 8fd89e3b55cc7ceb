/*
 * Request type for generating a transaction key; declares nothing beyond what UserBaseRequest
 * provides.
 */
package com.huawei.petalpay.usercommon.ui.passwords.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class GenTransKeyReq extends UserBaseRequest {

}
