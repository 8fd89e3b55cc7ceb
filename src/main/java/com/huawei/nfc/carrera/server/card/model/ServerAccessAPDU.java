package com.huawei.nfc.carrera.server.card.model;

import org.json.JSONObject;

/**
 * One APDU exchanged with the card server: its number, the command, the expected status word
 * (checker), and what the card answered (response data plus status word).
 */
public class ServerAccessAPDU {
    private String apduId;
    private String apdu;
    private String checker;
    private String status;
    private String rApdu;
    private String executorCommand;

    /** Reads a server APDU ({"apduNo", "apduContent", "checker"}); null for a null object. */
    public static ServerAccessAPDU fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ServerAccessAPDU result = new ServerAccessAPDU();
        result.apduId = json.optString("apduNo", json.optString("apduId", null));
        result.apdu = json.optString("apduContent", json.optString("apdu", null));
        result.checker = json.optString("checker", json.optString("apduStatus", null));
        result.executorCommand = json.optString("executorCommand", null);
        return result;
    }

    public static ServerAccessAPDU buildFromJson(JSONObject json) {
        return fromJson(json);
    }

    public static ServerAccessAPDU visaBuildFromJson(JSONObject json) {
        return fromJson(json);
    }

    public static ServerAccessAPDU fromJsonObject(JSONObject json) {
        return fromJson(json);
    }

    public String getApduId() {
        return this.apduId;
    }

    public void setApduId(String apduId) {
        this.apduId = apduId;
    }

    public String getApduNo() {
        return this.apduId;
    }

    public void setApduNo(String apduNo) {
        this.apduId = apduNo;
    }

    public String getApdu() {
        return this.apdu;
    }

    public void setApdu(String apdu) {
        this.apdu = apdu;
    }

    public String getCommand() {
        return this.apdu;
    }

    public void setCommand(String command) {
        this.apdu = command;
    }

    public String getChecker() {
        return this.checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getApduStatus() {
        return this.checker;
    }

    public void setApduStatus(String apduStatus) {
        this.checker = apduStatus;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The card's answer once it ran, else the command the server sent as the APDU's content. */
    public String getApduContent() {
        return this.status != null ? this.status : this.apdu;
    }

    public void setApduContent(String apduContent) {
        this.status = apduContent;
    }

    public String getRApdu() {
        return this.rApdu;
    }

    public void setRApdu(String rApdu) {
        this.rApdu = rApdu;
    }

    public String getExecutorCommand() {
        return this.executorCommand;
    }
}
