/*
 * Response reporting verification failures, wrapping the count data in a VerifyCountInfo object
 * rather than a bare number.
 */
package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.bean.VerifyCountInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 *查询验证码失败次数
 *
 */
@KeepNotProguard
public class VerifyFailCountResponse extends BaseResponse {

    /**
     * 验证数据对象
     */
    private VerifyCountInfo verifyFailCount;

    /**
     * 获取验证失败数据
     * @return 验证失败数据
     */
    public VerifyCountInfo getVerifyFailCount() {
        // Returns the stored VerifyCountInfo reference, which is null if the field was never set,
        // so check it before reading its data.
        return verifyFailCount;
    }

    /**
     * set 验证失败数据
     * @param verifyFailCount 验证失败数据
     */
    public void setVerifyFailCount(VerifyCountInfo verifyFailCount) {
        this.verifyFailCount = verifyFailCount;
    }

}
