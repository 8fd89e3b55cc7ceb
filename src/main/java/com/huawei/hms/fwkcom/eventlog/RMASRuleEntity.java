/*
 * Extends the rule fields with the full message and stack text, so one object carries both the
 * keywords and the details.
 */
package com.huawei.hms.fwkcom.eventlog;

import androidx.annotation.NonNull;

/**
 * 故障原因归一规则Entity。
 */
public class RMASRuleEntity extends RMASRuleBaseEntity {
    /**
     * 详细的异常信息 or 报错信息。
     */
    public String messageDetails;

    /**
     * 异常堆栈 or Crash堆栈。
     */
    public String stackDetails;

    public RMASRuleEntity(@NonNull String exceptionName, String exceptionMsgKeyword, String exceptionStackKeyword,
        int exceptionType, String reason, String messageDetails, String stackDetails) {
        this.exceptionName = exceptionName;
        this.exceptionMsgKeyword = exceptionMsgKeyword;
        this.exceptionStackKeyword = exceptionStackKeyword;
        this.exceptionType = exceptionType;
        this.reason = reason;
        this.messageDetails = messageDetails;
        this.stackDetails = stackDetails;
    }
}
