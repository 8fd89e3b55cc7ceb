package com.huawei.petalpay.usercommon.ui.passwords.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 预重置密码接口返回
 *
 */
@KeepNotProguard
public class PreResetResp extends BaseResponse {
    /**
     * 预签约流水号
     */
    private String preSignNo;

    /**
     * 请求流水号
     */
    private String requestNo;

    /**
     * 重置方式
     */
    private int bindResetType;

    /**
     * @return 预签约流水号 {@link #preSignNo}
     */
    public String getPreSignNo() {
        return preSignNo;
    }

    /**
     * @return 请求流水号 {@link #requestNo}
     */
    public String getRequestNo() {
        // requestNo shares its name with the field in SmsCodeCheckReq. Both string fields here are
        // null until set.
        return requestNo;
    }

    /**
     * @return 重置方式 {@link #bindResetType}
     */
    public int getBindResetType() {
        // bindResetType is a primitive int, so an unset value reads as 0, indistinguishable from
        // an explicit 0.
        return bindResetType;
    }

    /**
     * set 预签约流水号
     * @param preSignNo 预签约流水号
     */
    public void setPreSignNo(String preSignNo) {
        this.preSignNo = preSignNo;
    }

    /**
     * set 请求流水号
     * @param requestNo 请求流水号
     */
    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    /**
     * set 重置方式
     * @param bindResetType 重置方式
     */
    public void setBindResetType(int bindResetType) {
        this.bindResetType = bindResetType;
    }
}
