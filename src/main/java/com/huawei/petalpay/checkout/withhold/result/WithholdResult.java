/*
 * Carries the outcome of a withholding signing: a return code and its message, the user's openId
 * and the signing number, each with a plain getter and setter.
 */
package com.huawei.petalpay.checkout.withhold.result;

public class WithholdResult {
    /**
     * Public constant string equal to the class's simple name.
     */
    public static final String KEY = "WithholdResult";

    /**
     * 返回码
     */
    private String returnCode;

    /**
     * 返回码对应的描述Msg
     */
    private String returnMsg;

    /**
     * 用户的OpenId
     */
    private String openId;

    /**
     * 签约单号
     */
    private String signNo;


    public String getOpenId() {
        return openId;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getSignNo() {
        return signNo;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }
}
