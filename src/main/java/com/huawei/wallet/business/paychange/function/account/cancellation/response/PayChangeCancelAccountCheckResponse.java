/*
 * Holds the server's answer to the pre-cancellation check: whether the account may be cancelled,
 * the list of cancellation element codes, a mobile number and a reason. The service implementation
 * asks the REST client for an instance of this class, and callers read it through the getters. The
 * class does no validation of its own.
 */
package com.huawei.wallet.business.paychange.function.account.cancellation.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 注销前检查接口响应
 */
@KeepNotProguard
public class PayChangeCancelAccountCheckResponse extends PayChangeResponse {

    /**
     * 注销要素：证件照片
     */
    public static final String CANCELATION_ELEMENT_CERPIC = "CERPIC";

    /**
     * 注销要素：密码鉴权
     */
    public static final String CANCELATION_ELEMENT_AUTH = "AUTH";

    /**
     * 注销要素：OTP验证
     */
    public static final String CANCELATION_ELEMENT_OTP = "OTP";

    /**
     * 允许注销该PayChange账号
     */
    public static final String STATUS_ALLOWED_CANCELLATION = "true";

    /**
     * 不允许注销该PayChange账号
     */
    public static final String STATUS_NOT_ALLOWED_CANCELLATION = "false";

    /**
     * 注销要素
     */
    private List<String> cancelKeys;

    /**
     * 是否允许注销
     */
    private String isAllowedCancel;

    /**
     * 手机号
     */
    private String mobileNo;

    /**
     * 原因
     */
    private String reason;

    /**
     * 获取注销要素
     *
     * @return 注销要素
     */
    public List<String> getCancelKeys() {
        // Returns the stored list reference itself, not a copy, and returns null if the list was
        // never set.
        return cancelKeys;
    }

    /**
     * 设置注销要素
     *
     * @param cancelKeys 注销要素
     */
    public void setCancelKeys(List<String> cancelKeys) {
        // Keeps the caller's list reference without copying it or checking it for null.
        this.cancelKeys = cancelKeys;
    }

    /**
     * 获取状态
     *
     * @return 状态
     */
    public String getIsAllowedCancel() {
        // The value is a string, not a boolean, so compare it with STATUS_ALLOWED_CANCELLATION or
        // STATUS_NOT_ALLOWED_CANCELLATION. Any other value, including null, matches neither.
        return isAllowedCancel;
    }

    /**
     * 设置状态
     *
     * @param isAllowedCancel 状态
     */
    public void setIsAllowedCancel(String isAllowedCancel) {
        this.isAllowedCancel = isAllowedCancel;
    }

    /**
     * 获取手机号
     *
     * @return 手机号
     */
    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * 设置手机号
     *
     * @param mobileNo 手机号
     */
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * 获取原因
     *
     * @return 原因
     */
    public String getReason() {
        return reason;
    }

    /**
     * 设置原因
     *
     * @param reason 原因
     */
    public void setReason(String reason) {
        // Stores the value as given, so null clears any earlier reason.
        this.reason = reason;
    }
}
