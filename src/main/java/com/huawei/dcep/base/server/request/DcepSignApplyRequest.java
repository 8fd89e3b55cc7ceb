/*
 * Carries issuerId and txt for the sign-apply call, which DcepServer sends through the gateway
 * under the method name "dcep.sign.apply". It extends the shared base request and keeps its member
 * names through shrinking.
 */
package com.huawei.dcep.base.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DcepSignApplyRequest extends BaseLibCardServerBaseRequest {

    private String issuerId;

    private String txt;

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
