package com.huawei.hms.fwkcom.eventlog;

/**
 * 故障原因归一规则Entity。
 */
public class RMASRuleBaseEntity {
    /**
     * 异常名称。
     */
    public String exceptionName;

    /**
     * 异常信息关键字。
     */
    public String exceptionMsgKeyword;

    /**
     * 异常堆栈关键字。
     */
    public String exceptionStackKeyword;

    /**
     * 异常类型。
     */
    public int exceptionType;

    /**
     * 异常原因。
     */
    public String reason;
}
