/*
 * Mutable bean holding an enable flag, a testUids string, a message, a type and an action. Each
 * field has a matching setter and getter that store or return it without checks.
 */
package com.huawei.petalpay.userapp.function.detail.entity;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 消息管理对应实体
 */
@KeepNotProguard
public class MessageCenterMsg {
    /**
     * Defaults to false until setEnableFlag is called; the string fields default to null.
     */
    private boolean enableFlag;
    private String testUids;
    private String msg;

    private String type;
    private String action;

    public void setEnableFlag(boolean enableFlag) {
        this.enableFlag = enableFlag;
    }

    public void setTestUids(String testUids) {
        this.testUids = testUids;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isEnableFlag() {
        return enableFlag;
    }

    public String getTestUids() {
        return testUids;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }
}
