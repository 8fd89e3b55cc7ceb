/*
 * Carries the tax code lookup result as plain strings: the queried code, kpCode, kpName, systype
 * and the return description. QueryNuonuoTaxCodeTask sets all five from the reply detail. The
 * returnDesc accessors override the base class to use the field declared here.
 */
package com.huawei.wallet.pass.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class NuonuoTaxCodeResponse extends CardServerBaseResponse {
    public String code;
    public String kpCode;
    public String kpName;
    public String returnDesc;
    /**
     * Kept as the string taken from the reply; no value is checked or converted here.
     */
    public String systype;

    public String getCode() {
        return this.code;
    }

    public String getSystype() {
        return this.systype;
    }

    public String getKpCode() {
        return this.kpCode;
    }

    public String getKpName() {
        return this.kpName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSystype(String systype) {
        this.systype = systype;
    }

    public void setKpCode(String kpCode) {
        this.kpCode = kpCode;
    }

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    public void setKpName(String kpName) {
        this.kpName = kpName;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
