package com.huawei.nfc.carrera.logic.apdu;

import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;

public class TaskResult<T> {
    private String channel;
    private T data;
    private ApduCommand command;
    private String desc;
    private String description;
    private String lastApdu;
    private String lastCommand;
    private String lastExcutedCommand;
    private String lastExecutedCommand;
    private String msg;
    private String printMsg;
    private String resp;
    private String response;
    private int resultCode;

    public TaskResult() {
    }

    public TaskResult(int resultCode, String desc) {
        this.resultCode = resultCode;
        this.desc = desc;
    }

    public TaskResult(T data) {
        this.data = data;
    }

    /** Result of an APDU batch: its code, a description, the channel used and the last command. */
    public TaskResult(int resultCode, String desc, T data, ApduCommand command) {
        this(resultCode, desc);
        this.data = data;
        this.command = command;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getChannel() {
        return channel;
    }

    public T getChannelId() {
        return data;
    }

    public ApduCommand getCommand() {
        return command;
    }

    public T getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return desc;
    }

    public ApduCommand getLastApdu() {
        return command;
    }

    public ApduCommand getLastCommand() {
        return command;
    }

    public ApduCommand getLastExcutedCommand() {
        return command;
    }

    public ApduCommand getLastExecutedCommand() {
        return command;
    }

    public String getMsg() {
        return desc;
    }

    public String getPrintMsg() {
        return desc;
    }

    public String getResp() {
        return resp;
    }

    public String getResponse() {
        return response;
    }

    public int getResultCode() {
        return resultCode;
    }
}
