/*
 * Bean of extra result details: a list of merchant messages, a user display message, a
 * next-operation code with its guidance, the original business error code and a service flag. All
 * of it is plain data with no checks, and every field starts null, the list included.
 */
package com.huawei.petalpay.usercommon.base.http.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ResultExtend {
    /**
     * 商户文案信息
     */
    private List<String> displayBusinessMsgList;

    /**
     * 用户展示信息
     */
    private String displayMsg;

    /**
     * 未完资料操作码
     */
    private String nextOperType;

    /**
     * 未完资料操作指导
     */
    private String nextOperation;

    /**
     * 业务错误码
     */
    private String oriResultCode;

    /**
     * 业务类型标识
     */
    private String serviceFlag;

    /**
     * Returns the stored list reference itself, not a copy, so changes made by the caller show in
     * this object. It is null if the list was never set.
     */
    public List<String> getDisplayBusinessMsgList() {
        return displayBusinessMsgList;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public String getNextOperType() {
        return nextOperType;
    }

    public String getNextOperation() {
        return nextOperation;
    }

    public String getOriResultCode() {
        return oriResultCode;
    }

    public String getServiceFlag() {
        return serviceFlag;
    }

    public void setDisplayBusinessMsgList(List<String> displayBusinessMsgList) {
        this.displayBusinessMsgList = displayBusinessMsgList;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public void setNextOperType(String nextOperType) {
        this.nextOperType = nextOperType;
    }

    public void setNextOperation(String nextOperation) {
        this.nextOperation = nextOperation;
    }

    public void setOriResultCode(String oriResultCode) {
        this.oriResultCode = oriResultCode;
    }

    public void setServiceFlag(String serviceFlag) {
        this.serviceFlag = serviceFlag;
    }
}
