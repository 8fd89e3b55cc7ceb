package com.huawei.wallet.business.financialcommon.api.bean.paychange;

/**
 * Sub class definition of account request
 */
public class PayChangeAccountQueryReq extends PayChangeRequest {
    /**
     * bank id
     */
    public String bankId;

    /**
     * getter
     *
     * @return bank id
     */
    public String getBankId() {
        // The field is also public, so it can be read or set without these accessors.
        return bankId;
    }

    /**
     * setter
     *
     * @param bankId : bank id
     */
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
}
