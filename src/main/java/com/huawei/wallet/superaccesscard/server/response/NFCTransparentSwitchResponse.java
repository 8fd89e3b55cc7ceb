/*
 * Holds the server's answer to an NFC transparent switch request: the resulting switch state, a
 * list of ServerAccessAPDU commands, server data to pass back when reporting status, and a device
 * transaction id. apduCount is stored apart from apduList, so nothing here keeps it equal to the
 * list size; nextStep and apduCount have setters but no getters.
 */
package com.huawei.wallet.superaccesscard.server.response;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.List;

public class NFCTransparentSwitchResponse extends CardServerBaseResponse {
    /**
     * 开关状态
     */
    public int switchState;

    /**
     * APDU指令列表
     */
    public List<ServerAccessAPDU> apduList;

    /**
     * 透传给设备，上报状态结果的服务端数据
     */
    public String serverData;

    /**
     * 设备交互TransactionId
     */
    public String transactionId = null;

    /** What the client does after the APDUs, as the server says. */
    public String nextStep;

    /** How many APDUs the server sent. */
    public int apduCount;

    public int getSwitchState() {
        return switchState;
    }

    /**
     * Returns the stored list itself; it is null until setApduList is called.
     */
    public List<ServerAccessAPDU> getApduList() {
        return apduList;
    }

    public String getServerData() {
        return serverData;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public void setApduList(List<ServerAccessAPDU> apduList) {
        this.apduList = apduList;
    }

    public void setServerData(String serverData) {
        this.serverData = serverData;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public void setApduCount(int apduCount) {
        this.apduCount = apduCount;
    }
}
