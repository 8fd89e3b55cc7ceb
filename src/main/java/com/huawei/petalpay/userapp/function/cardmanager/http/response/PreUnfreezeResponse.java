/*
 * Extends RiskCheckResponse with the values returned before an unfreeze: a preset bind serial
 * number, a bind reset type and the unfreeze request serial number.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.usercommon.base.http.bean.RiskCheckResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PreUnfreezeResponse extends RiskCheckResponse {
    /**
     * 预设绑卡序列号
     */
    private String preSignNo;

    /**
     * Primitive int, so it reads 0 until set, while the two String fields start null.
     */
    private int bindResetType;

    /**
     * 解冻请求流水
     */
    private String requestNo;

    public int getBindResetType() {
        return bindResetType;
    }

    public String getPreSignNo() {
        return preSignNo;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setBindResetType(int bindResetType) {
        this.bindResetType = bindResetType;
    }

    public void setPreSignNo(String preSignNo) {
        this.preSignNo = preSignNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }
}
