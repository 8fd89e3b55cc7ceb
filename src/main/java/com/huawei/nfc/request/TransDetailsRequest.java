/*
 * Holds three private strings on CardServerBaseRequest: terminal, transDetailType and
 * transDetails. Each has a getter and setter that store and return the value as given, with no
 * parsing of transDetails and no check on transDetailType. Unset values read back as null.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 拉取尾单记录请求类
 *
 */
@KeepNotProguard
public class TransDetailsRequest extends CardServerBaseRequest {
    private String terminal;

    private String transDetailType;

    private String transDetails;

    public String getTerminal() {
        return terminal;
    }

    public String getTransDetailType() {
        return transDetailType;
    }

    public String getTransDetails() {
        return transDetails;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTransDetailType(String transDetailType) {
        this.transDetailType = transDetailType;
    }

    public void setTransDetails(String transDetails) {
        this.transDetails = transDetails;
    }
}
