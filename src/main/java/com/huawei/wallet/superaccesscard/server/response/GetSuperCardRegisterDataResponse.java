package com.huawei.wallet.superaccesscard.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

/**
 * Holds the aid, cplc and terminal used for SE coverage, plus the specific passType. Each field
 * stays null unless set.
 */
public class GetSuperCardRegisterDataResponse extends CardServerBaseResponse {

    /**
     * SE覆盖需要用到的aid
     */
    public String aid;

    /**
     * SE覆盖需要用到的cplc
     */
    public String cplc;

    /**
     * SE覆盖需要用到的terminal
     */
    public String terminal;

    /**
     * 大卡的具体类型
     */
    public String passType;

    public String getAid() {
        return aid;
    }

    public String getCplc() {
        return cplc;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getPassType() {
        return passType;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }
}
