package com.huawei.wallet.business.paychange.base.common;

/**
 * 失败结果页的内容
 */
public class FailResultInfo {
    private final String head;

    private final String result;

    private final String resultDesc;

    private final String errorCode;

    private final String codeMsg;

    private final String source;

    public FailResultInfo(String head, String result, String resultDesc, String errorCode, String codeMsg,
        String source) {
        this.head = head;
        this.result = result;
        this.resultDesc = resultDesc;
        this.errorCode = errorCode;
        this.codeMsg = codeMsg;
        this.source = source;
    }

    public String getHead() {
        return head;
    }

    public String getResult() {
        return result;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public String getSource() {
        return source;
    }
}
