/*
 * Groups the fields of a payment result: a return code and message, the chosen payment as both an
 * object and a string, promotion and withhold results, system information and a temporary token.
 * It is a plain holder with getters and setters and no logic. The public constants give code
 * values as strings.
 */
package com.huawei.petalpayprepaysdk.entity;

import com.huawei.petalpayprepaysdk.entity.promotion.PromotionResult;

/**
 * InnerPayResult
 */
public class InnerPayResult {
    /**
     * payCode
     */
    public static final String PAY_SUCCESS = "0";
    /**
     * The codes are strings, not ints, so compare them with String.equals. Nothing in this class
     * ties them to returnCode or checks that a stored code is one of them.
     */
    public static final String PAY_FAIL = "-1";
    public static final String PAY_CANCEL = "30000";
    public static final String PAY_PARAM_ERROR = "30001";
    public static final String PAY_NO_PAY_TYPE = "30003";
    public static final String PAY_UNKNOWN = "30004";
    public static final String PAY_ERROR_RETRY = "30008";
    public static final String PAY_DUPLICATE_REQUEST = "30010";
    public static final String PAY_PACKAGE_UNINSTALL = "30012";
    // 优惠信息。
    private PromotionResult promotionResult;
    // returnCode值
    private String returnCode;
    // 返回信息。
    private String returnMsg;

    // 最终支付工具。
    private SelectPayment selectPayment;
    // 支付工具字符串。
    private String selectPaymentStr;
    // 系统相应结果。
    private WithholdResult withholdResult;
    // 系统信息。
    private String sysInfo;
    // 暂存密钥。
    private String temporaryToken;

    /**
     * 获取 优惠信息。
     *
     * @return promotionResult
     */
    public PromotionResult getPromotionResult() {
        return promotionResult;
    }

    /**
     * 获取 returnCode值。
     *
     * @return returnCode
     */
    public String getReturnCode() {
        return returnCode;
    }

    /**
     * 获取 返回信息。
     *
     * @return returnMsg
     */
    public String getReturnMsg() {
        return returnMsg;
    }

    /**
     * 获取 支付工具。
     *
     * @return selectPayment
     */
    public SelectPayment getSelectPayment() {
        return selectPayment;
    }

    /**
     * 获取 支付工具字符串。
     *
     * @return selectPaymentStr
     */
    public String getSelectPaymentStr() {
        return selectPaymentStr;
    }

    /**
     * 获取 系统信息。
     *
     * @return sysInfo
     */
    public String getSysInfo() {
        return sysInfo;
    }

    /**
     * 获取 temporaryToken。
     *
     * @return temporaryToken
     */
    public String getTemporaryToken() {
        return temporaryToken;
    }

    /**
     * 获取 系统相应结果。
     *
     * @return withholdResult
     */
    public WithholdResult getWithholdResult() {
        return withholdResult;
    }

    /**
     * 设置
     * 参数：promotionResult —— 优惠信息。
     */
    public void setPromotionResult(PromotionResult promotionResult) {
        // Each setter stores the reference directly, so later changes to a passed PromotionResult
        // show through getPromotionResult.
        this.promotionResult = promotionResult;
    }

    /**
     * 设置
     * 参数 returnCode —— returnCode值。
     */
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * 参数：returnMsg —— 返回信息。
     */
    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * 参数：selectPayment —— 支付工具。
     */
    public void setSelectPayment(SelectPayment selectPayment) {
        // selectPayment and selectPaymentStr are stored separately and setting one does not update
        // the other, so a caller that needs both to agree must set both.
        this.selectPayment = selectPayment;
    }

    /**
     * 参数：selectPaymentStr —— 支付工具字符串。
     */
    public void setSelectPaymentStr(String selectPaymentStr) {
        this.selectPaymentStr = selectPaymentStr;
    }

    /**
     * 设置
     * 参数 sysInfo——系统信息。
     */
    public void setSysInfo(String sysInfo) {
        this.sysInfo = sysInfo;
    }

    /**
     * 设置
     * 参数：temporaryToken —— temporaryToken信息。
     */
    public void setTemporaryToken(String temporaryToken) {
        // Stored and returned as given, with no clearing, so the token stays in this object for as
        // long as the object lives.
        this.temporaryToken = temporaryToken;
    }

    /**
     * 设置
     * 参数 withholdResult —— 系统相应结果。
     */
    public void setWithholdResult(WithholdResult withholdResult) {
        this.withholdResult = withholdResult;
    }
}
