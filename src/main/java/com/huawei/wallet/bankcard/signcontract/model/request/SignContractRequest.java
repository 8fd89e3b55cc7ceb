/*
 * Holds the contract info, name and phone for a sign-contract call as a mutable bean over the
 * shared fields of BaseLibCardServerBaseRequest; each field is null until its setter runs, and no
 * setter checks its value.
 */
package com.huawei.wallet.bankcard.signcontract.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SignContractRequest extends BaseLibCardServerBaseRequest {
    private String contractInfo;

    private String name;

    private String phone;

    public String getContractInfo() {
        return this.contractInfo;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setContractInfo(String contractInfo) {
        this.contractInfo = contractInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
