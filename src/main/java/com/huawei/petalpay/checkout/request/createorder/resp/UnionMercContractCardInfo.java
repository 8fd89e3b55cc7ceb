package com.huawei.petalpay.checkout.request.createorder.resp;

/**
 * The UnionPay merchant contract of a card: its contract type, e.g. CONTRACT_QUIET for a card
 * signed quietly that should be upgraded.
 */
public class UnionMercContractCardInfo {
    private String contractType;

    public String getContractType() {
        return contractType;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }
}
