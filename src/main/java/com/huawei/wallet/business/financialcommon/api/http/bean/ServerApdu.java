/*
 * Holds one APDU entry as five strings: number, content, status, checker and command, all null
 * until set. toAccessApdu hands these values to the ServerAccessAPDU type.
 */
package com.huawei.wallet.business.financialcommon.api.http.bean;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ServerApdu {
    private String apduContent;
    private String apduNo;
    private String apduStatus;
    private String checker;
    private String command;

    public String getApduContent() {
        return apduContent;
    }

    public String getApduNo() {
        return apduNo;
    }

    public String getApduStatus() {
        return apduStatus;
    }

    public String getChecker() {
        return checker;
    }

    public String getCommand() {
        return command;
    }

    public void setApduContent(String apduContent) {
        this.apduContent = apduContent;
    }

    public void setApduNo(String apduNo) {
        this.apduNo = apduNo;
    }

    public void setApduStatus(String apduStatus) {
        this.apduStatus = apduStatus;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Builds a new ServerAccessAPDU on each call and copies all five fields across, so a field
     * left null stays null in the copy. Because the setters here replace references, later changes
     * to this object do not reach an earlier copy.
     */
    public ServerAccessAPDU toAccessApdu() {
        ServerAccessAPDU accessAPDU = new ServerAccessAPDU();
        accessAPDU.setApduNo(apduNo);
        accessAPDU.setApduContent(apduContent);
        accessAPDU.setApduStatus(apduStatus);
        accessAPDU.setChecker(checker);
        accessAPDU.setCommand(command);
        return accessAPDU;
    }
}
