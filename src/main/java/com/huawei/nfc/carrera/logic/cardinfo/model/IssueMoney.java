package com.huawei.nfc.carrera.logic.cardinfo.model;

/** The money of an issue (open-card) order: the recharge part plus the issue fee. */
public class IssueMoney extends RechargeMoney {
    private static final long serialVersionUID = 1L;

    private int issueMoney;
    private int issueStdMoney;
    private String payMoneyDispStr;

    public int getIssueMoney() {
        return issueMoney;
    }

    public void setIssueMoney(int issueMoney) {
        this.issueMoney = issueMoney;
    }

    public int getIssueStdMoney() {
        return issueStdMoney;
    }

    public void setIssueStdMoney(int issueStdMoney) {
        this.issueStdMoney = issueStdMoney;
    }

    public String getPayMoneyDispStr() {
        return payMoneyDispStr;
    }

    public void setPayMoneyDispStr(String payMoneyDispStr) {
        this.payMoneyDispStr = payMoneyDispStr;
    }
}
