/*
 * Mutable bean for one APDU entry, annotated KeepNotProguard, that converts field by field into
 * the ServerAccessAPDU model.
 */
package com.huawei.wallet.business.bankcardcommon.api.http.bean;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ServerApdu {

    private String apduNo;

    /**
     * APDU content
     */
    private String apduContent;

    /**
     * Status, command and checker are carried as strings and passed through unchanged by
     * toAccessApdu.
     */
    private String apduStatus;

    private String command;

    private String checker;

    public String getApduNo() {
        return apduNo;
    }

    public void setApduNo(String apduNo) {
        this.apduNo = apduNo;
    }

    public String getApduContent() {
        return apduContent;
    }

    public void setApduContent(String apduContent) {
        this.apduContent = apduContent;
    }

    public String getApduStatus() {
        return apduStatus;
    }

    public void setApduStatus(String apduStatus) {
        this.apduStatus = apduStatus;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    /**
     * <to ServerAccessAPDU>
     */
    public ServerAccessAPDU toAccessApdu() {
        ServerAccessAPDU serverAccessAPDU = new ServerAccessAPDU();
        serverAccessAPDU.setApduNo(apduNo);
        serverAccessAPDU.setApduContent(apduContent);
        serverAccessAPDU.setApduStatus(apduStatus);
        serverAccessAPDU.setChecker(checker);
        serverAccessAPDU.setCommand(command);
        return serverAccessAPDU;
    }
}
