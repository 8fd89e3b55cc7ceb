/*
 * Extended order result holding a display message, a next-operation type and value, a free-form
 * extension string and the original result code. It also defines string constants for reading that
 * extension.
 */
package com.huawei.petalpay.checkout.request.queryorder.resp;

public class OrderResultExtend {
    /**
     * Key names and a value for inspecting nextOperationExtend. This class stores the extension as
     * a raw string and never parses it, so callers do the lookup themselves, for example comparing
     * an errorType value with BALANCE.
     */
    public static final String NEXT_OPERATION_EXTEND_BANKCARD = "bankCard";
    public static final String NEXT_OPERATION_EXTEND_BANKCARD_ERROR_TYPE = "errorType";
    public static final String BANKCARD_ERROR_TYPE_BALANCE = "BALANCE";
    /**
     * 返回消息
     */
    private String displayMsg;

    /**
     * 表示后续操作类型
     */
    private String nextOperType;

    private String nextOperation;

    /**
     * 表示后续操作的补充说明，通过nextOperationExtend的bankCard字段区分银行卡
     */
    private String nextOperationExtend;

    /**
     * Kept as received alongside the other fields; nothing here maps or interprets it.
     */
    private String oriResultCode;

    public String getDisplayMsg() {
        return displayMsg;
    }

    public String getNextOperType() {
        return nextOperType;
    }

    public String getNextOperation() {
        return nextOperation;
    }

    public String getNextOperationExtend() {
        return nextOperationExtend;
    }

    public String getOriResultCode() {
        return oriResultCode;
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

    public void setNextOperationExtend(String nextOperationExtend) {
        this.nextOperationExtend = nextOperationExtend;
    }

    public void setOriResultCode(String oriResultCode) {
        this.oriResultCode = oriResultCode;
    }
}
