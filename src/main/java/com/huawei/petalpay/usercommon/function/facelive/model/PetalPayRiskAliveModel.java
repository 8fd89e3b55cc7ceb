/*
 * Face result for the risk-alive case: the PetalPayFaceModel fields plus a single preSignNo
 * string.
 */
package com.huawei.petalpay.usercommon.function.facelive.model;

public class PetalPayRiskAliveModel extends PetalPayFaceModel {
    private String preSignNo;

    public String getPreSignNo() {
        return this.preSignNo;
    }

    public void setPreSignNo(String preSignNo) {
        this.preSignNo = preSignNo;
    }
}
