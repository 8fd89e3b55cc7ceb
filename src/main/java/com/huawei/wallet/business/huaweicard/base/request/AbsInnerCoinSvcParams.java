package com.huawei.wallet.business.huaweicard.base.request;

/**
 * Base of the parameters handed to AbsInnerCoinService: the action, bank id and source that go
 * into the pay-change call; subclasses add the fields that travel as its Bundle.
 */
public abstract class AbsInnerCoinSvcParams {
    private String action;

    private String bankId;

    private String source;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
