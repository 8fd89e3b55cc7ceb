/*
 * Request from the H5 page to run authentication; the only field it adds to the common
 * HcardJsRequest fields is the client pass type.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 鉴权请求
 */
@KeepNotProguard
public class HcAuthReq extends HcardJsRequest {
    private String clientPassType;

    public String getClientPassType() {
        return clientPassType;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }
}
