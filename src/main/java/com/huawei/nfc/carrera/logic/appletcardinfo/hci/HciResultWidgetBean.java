package com.huawei.nfc.carrera.logic.appletcardinfo.hci;

public class HciResultWidgetBean {
    private String balanceView;
    private String transAmountView;
    private String transTimeView;
    private String transTypeView;

    public String getBalanceView() {
        return balanceView;
    }

    public String getTransAmountView() {
        return transAmountView;
    }

    public String getTransTimeView() {
        return transTimeView;
    }

    public String getTransTypeView() {
        return transTypeView;
    }
}
