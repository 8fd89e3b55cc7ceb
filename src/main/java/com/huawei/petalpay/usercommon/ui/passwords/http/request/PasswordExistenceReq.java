/*
 * Request asking whether the user's passwords exist; it adds no fields, only an explicit
 * no-argument constructor.
 */
package com.huawei.petalpay.usercommon.ui.passwords.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PasswordExistenceReq extends UserBaseRequest {
    /**
     * 默认初始化
     */
    public PasswordExistenceReq() {
    }

}
