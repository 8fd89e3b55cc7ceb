/*
 * Base class for the asynchronous replies sent back to the H5 page, pairing the caller's
 * transaction id with a string result code. Each reply subclass shown here passes the transaction
 * id through this constructor and adds its own payload fields.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 钱包H5 JS 异步回调结果基类
 */
@KeepNotProguard
public class HcardJsResponse {

    /**
     * 成功
     */
    public static final String RESULT_CODE_SUCCESS = "0";

    /**
     * 失败-无权限
     */
    public static final String RESULT_CODE_FAIL_NO_PERMISSION = "4";

    /**
     * 失败-未知原因
     */
    public static final String RESULT_CODE_FAIL_UNKNOWN = "-99";

    /**
     * 已取消
     */
    public static final String RESULT_CODE_CANCEL = "499";


    /**
     * h5侧请求传入的标志id
     */
    private String transactionId;

    /**
     * 服务回调执行的结果，0成功、4失败-无权限
     */
    private String returnCode = RESULT_CODE_SUCCESS;

    /**
     * Every new reply starts with the success code. A failure path has to call setReturnCode with
     * one of the failure or cancel codes to change it.
     */
    public HcardJsResponse(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getReturnCode() {
        return returnCode;
    }

    /**
     * Takes any string; the codes defined above are "0" for success, "4" for no permission, "-99"
     * for an unknown failure and "499" for cancel.
     */
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
