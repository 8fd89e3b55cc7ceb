/*
 * Carries the identifiers needed to fetch super-card registration data: the pass type, the SE chip
 * CPLC, terminal information, the card AID, the issuer ID and the agent applet AID. All six values
 * come in through the constructor, and the setters can replace any of them afterwards; nothing in
 * this class checks or transforms them.
 */
package com.huawei.wallet.superaccesscard.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class GetSuperCardRegisterDataRequest extends BaseLibCardServerBaseRequest {
    /**
     * 卡类型参数
     */
    public String passType;

    /**
     * SE芯片ID
     */
    public String cplc;

    /**
     * 终端信息
     */
    public String terminal;

    /**
     * 卡片aid
     */
    public String aid;

    /**
     * 服务发行组织ID
     */
    public String issuerId;

    /**
     * Agent实体卡aid
     */
    public String appletAid;

    /**
     * Stores the arguments in order without checks, so a null argument leaves that field null; aid
     * and appletAid are separate fields, and swapping those two arguments is not caught here.
     */
    public GetSuperCardRegisterDataRequest(String passType, String cplc, String terminal, String aid, String issuerId, String appletAid) {
        this.passType = passType;
        this.cplc = cplc;
        this.terminal = terminal;
        this.aid = aid;
        this.issuerId = issuerId;
        this.appletAid = appletAid;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAppletAid() {
        return appletAid;
    }

    public String getCplc() {
        return cplc;
    }

    public String getPassType() {
        return passType;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

}
