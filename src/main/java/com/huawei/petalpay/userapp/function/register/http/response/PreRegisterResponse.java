/*
 * Holds the pre-registration reply returned by RegisterServiceImp.preRegister, adding only an
 * age-group flag to the inherited result fields.
 */
package com.huawei.petalpay.userapp.function.register.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 预注册返回值
 *
 */
@KeepNotProguard
public class PreRegisterResponse extends BaseResponse {
    /**
     * 年龄段标识
     */
    private Integer ageGroupFlag;

    /**
     * The flag is a boxed Integer, so it is null when unset, and unboxing it without a check would
     * throw.
     */
    public Integer getAgeGroupFlag() {
        return ageGroupFlag;
    }

    public void setAgeGroupFlag(Integer ageGroupFlag) {
        this.ageGroupFlag = ageGroupFlag;
    }
}
