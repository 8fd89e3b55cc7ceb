/*
 * Response model that carries the init-for-load command in two forms, one string and one list of
 * ServerAccessAPDU, along with the init-for-load result string and a public int constant.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class GetInitRechargeCmdResponse extends ServerAccessBaseResponse {
    /**
     * Public constant for callers; this class itself does not read it.
     */
    public static final int INIT_RECHARGE_CMD_INDEX = 80500020;
    private String initForLoadCommand;
    /**
     * Explicitly null by default. The list form and initForLoadCommand are set independently, and
     * nothing in this class keeps them consistent, so a caller may find one filled and the other
     * null.
     */
    private List<ServerAccessAPDU> initForLoadCmd = null;
    private String initForLoadRst;

    public List<ServerAccessAPDU> getInitForLoadCmd() {
        return this.initForLoadCmd;
    }

    public String getInitForLoadCommand() {
        return this.initForLoadCommand;
    }

    public String getInitForLoadRst() {
        return this.initForLoadRst;
    }

    public void setInitForLoadCmd(List<ServerAccessAPDU> initForLoadCmd) {
        this.initForLoadCmd = initForLoadCmd;
    }

    public void setInitForLoadCommand(String initForLoadCommand) {
        this.initForLoadCommand = initForLoadCommand;
    }

    public void setInitForLoadRst(String initForLoadRst) {
        this.initForLoadRst = initForLoadRst;
    }
}
