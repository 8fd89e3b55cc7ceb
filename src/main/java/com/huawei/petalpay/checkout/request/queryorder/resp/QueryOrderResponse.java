/*
 * Order query response extending BaseResponse. It carries the result code and description, an
 * OrderResultExtend with next steps, the trade status, pre-sign details, a PromotionResult,
 * recommended actions, the withholding sign status and user info. Every reference field is null
 * until its setter runs, and the getters hand back the stored objects. Nested data such as
 * getPromotionResult().getDiscountInfo() therefore needs a null check at each level.
 */
package com.huawei.petalpay.checkout.request.queryorder.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;
import com.huawei.petalpay.checkout.request.user.UserInfo;

import java.util.List;

public class QueryOrderResponse extends BaseResponse {
    /**
     * The success value for signWithholdStatus; nothing in this class compares against it. A check
     * reads SIGN_WITHHOLD_STATUS_SUCCESS.equals(getSignWithholdStatus()), which is false when the
     * status is null.
     */
    public static final String SIGN_WITHHOLD_STATUS_SUCCESS = "SUCCESS";
    private String orderResultCode;

    private String orderResultDesc;

    /**
     * Nested object; getOrderResultExtend returns null when it was never set.
     */
    private OrderResultExtend orderResultExtend;

    /**
     * 交易状态
     */
    private String orderStatus;

    private PreSignInfo preSignInfo;

    private PromotionResult promotionResult;

    /**
     * The setter keeps the caller's list reference, so changes made to that list after
     * setRecAction show through getRecAction.
     */
    private List<RecAction> recAction;

    private String signWithholdStatus;

    /**
     * 用户信息
     */
    private UserInfo userInfo;

    public String getOrderResultCode() {
        return orderResultCode;
    }

    public String getOrderResultDesc() {
        return orderResultDesc;
    }

    public OrderResultExtend getOrderResultExtend() {
        return orderResultExtend;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public PreSignInfo getPreSignInfo() {
        return preSignInfo;
    }

    public PromotionResult getPromotionResult() {
        return promotionResult;
    }

    public List<RecAction> getRecAction() {
        return recAction;
    }

    public String getSignWithholdStatus() {
        return signWithholdStatus;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setOrderResultCode(String orderResultCode) {
        this.orderResultCode = orderResultCode;
    }

    public void setOrderResultDesc(String orderResultDesc) {
        this.orderResultDesc = orderResultDesc;
    }

    public void setOrderResultExtend(OrderResultExtend orderResultExtend) {
        this.orderResultExtend = orderResultExtend;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPreSignInfo(PreSignInfo preSignInfo) {
        this.preSignInfo = preSignInfo;
    }

    public void setPromotionResult(PromotionResult promotionResult) {
        this.promotionResult = promotionResult;
    }

    public void setRecAction(List<RecAction> recAction) {
        this.recAction = recAction;
    }

    public void setSignWithholdStatus(String signWithholdStatus) {
        this.signWithholdStatus = signWithholdStatus;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
