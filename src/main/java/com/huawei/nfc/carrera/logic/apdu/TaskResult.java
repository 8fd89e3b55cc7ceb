package com.huawei.nfc.carrera.logic.apdu;

public class TaskResult<T> {
    private String channel;
    private String channelId;
    private String command;
    private String data;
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

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCommand() {
        return command;
    }

    public String getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescription() {
        return description;
    }

    public String getLastApdu() {
        return lastApdu;
    }

    public String getLastCommand() {
        return lastCommand;
    }

    public String getLastExcutedCommand() {
        return lastExcutedCommand;
    }

    public String getLastExecutedCommand() {
        return lastExecutedCommand;
    }

    public String getMsg() {
        return msg;
    }

    public String getPrintMsg() {
        return printMsg;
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
