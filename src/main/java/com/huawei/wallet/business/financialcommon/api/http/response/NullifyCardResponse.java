/*
 * Holds the server's reply to the "delete.app" command: a transaction id, APDU commands as
 * ServerApdu beans with their count, the applet AID, a next step and other string flags.
 * getAccessApduList turns the APDU beans into ServerAccessAPDU objects for code that works with
 * that type. The RESULT_CODE constants are plain numeric values for callers to compare with; this
 * class does not use them itself.
 */
package com.huawei.wallet.business.financialcommon.api.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.http.bean.ServerApdu;

import java.util.ArrayList;
import java.util.List;

public class NullifyCardResponse extends BaseResponse {
    public static final int RESULT_CODE_1342 = 1342;

    public static final int RESULT_CODE_1343 = 1343;

    public static final int RESULT_CODE_3102 = 3102;

    public static final int RESULT_CODE_3343 = 3343;

    public static final int RESULT_CODE_900004 = 900004;

    public static final int RESULT_CODE_MINUS_10 = -10;

    public static final String TAG = "NullifyCardResponse";

    @SerializedName("commandId")
    private String commandId = "delete.app";

    @SerializedName("tsmLibData")
    private String tsmLibData;

    @SerializedName("transactionid")
    private String transactionId;

    @SerializedName("noNeedCommandResp")
    private String noNeedCommandResp;

    @SerializedName("apduList")
    private List<ServerApdu> apduList;

    @SerializedName("apduCount")
    private int apduCount;

    @SerializedName("appletaid")
    private String appletAid;

    @SerializedName("nextStep")
    private String nextStep;

    public int getApduCount() {
        return this.apduCount;
    }

    public List<ServerApdu> getApduList() {
        return this.apduList;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCommandId() {
        return this.commandId;
    }

    public String getNextStep() {
        return this.nextStep;
    }

    public String getNoNeedCommandResp() {
        return this.noNeedCommandResp;
    }

    /**
     * Returns null, not an empty list, when apduList is null, so callers must check for null.
     * Otherwise it builds a new list, skips null entries and converts the rest in order with
     * toAccessApdu. For example, an apduList of [a, null, b] gives two elements, and an empty
     * apduList gives an empty list.
     */
    public List<ServerAccessAPDU> getAccessApduList() {
        List<ServerAccessAPDU> list = null;
        if (this.apduList != null) {
            list = new ArrayList<>();
            for (ServerApdu apdu : this.apduList) {
                if (apdu != null) {
                    list.add(apdu.toAccessApdu());
                }
            }
        }
        return list;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getTsmLibData() {
        return this.tsmLibData;
    }

    public void setApduCount(int apduCount) {
        this.apduCount = apduCount;
    }

    public void setApduList(List<ServerApdu> apduList) {
        this.apduList = apduList;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public void setNoNeedCommandResp(String noNeedCommandResp) {
        this.noNeedCommandResp = noNeedCommandResp;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTsmLibData(String tsmLibData) {
        this.tsmLibData = tsmLibData;
    }
}
