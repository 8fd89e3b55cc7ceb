/*
 * Response data for a withholding-creation request: supported payment types, the contract list,
 * product texts, merchant name, card support hints, a SwitchLabel and a request id. It extends
 * BaseResponse and adds only getters and setters, so every field stays null until set. Lists are
 * stored and handed out by reference, so a caller that edits a returned or passed-in list changes
 * what this object holds.
 */
package com.huawei.petalpay.checkout.request.withholdcreate.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.SwitchLabel;

import java.util.List;

/**
 * 获取代扣详情响应值
 *
 *
 */
public class WithholdCreateResponse extends BaseResponse {
    /**
     * 支持付款方式列表
     */
    private List<PaymentType> supportPaymentType;

    /**
     * 协议列表
     */
    private List<ContractInfo> contractList;

    // 产品信息
    /**
     * BNPL产品介绍
     */
    private String productDesc;

    /**
     * 商户名称
     */
    private String mercName;

    /**
     * BNPL产品OpeningConds
     */
    private String productOpeningCondsDesc;

    /**
     * BNPL付款方式
     */
    private String payWithholdDesc;

    // BNPL标题下左侧icon的url
    private String productIcon;

    // 支持支付的卡信息
    /**
     * 支持的卡类型
     */
    private String bankCardType;

    /**
     * 卡失效、不支持支付的提示信息
     */
    private String invalidCardMsg;

    // 切套餐信息
    private SwitchLabel switchLabel;

    /**
     * Product name shown alongside the other product texts; null until set.
     */
    private String productName;

    /**
     * Request identifier carried with the response; this class does not generate or check it.
     */
    private String requestId;

    public String getBankCardType() {
        return this.bankCardType;
    }

    /**
     * Returns the stored list itself, not a copy; may be null when no contracts were set.
     */
    public List<ContractInfo> getContractList() {
        return this.contractList;
    }

    public String getInvalidCardMsg() {
        return this.invalidCardMsg;
    }

    public String getMercName() {
        return this.mercName;
    }

    public String getPayWithholdDesc() {
        return this.payWithholdDesc;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public String getProductIcon() {
        return this.productIcon;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductOpeningCondsDesc() {
        return this.productOpeningCondsDesc;
    }

    public String getRequestId() {
        return this.requestId;
    }

    /**
     * Returns the stored list itself; may be null, so callers need a null check before iterating.
     */
    public List<PaymentType> getSupportPaymentType() {
        return this.supportPaymentType;
    }

    /**
     * Null until set; callers must handle a missing SwitchLabel.
     */
    public SwitchLabel getSwitchLabel() {
        return this.switchLabel;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    /**
     * Stores the reference without copying; later changes to the caller's list show up here.
     */
    public void setContractList(List<ContractInfo> contractList) {
        this.contractList = contractList;
    }

    public void setInvalidCardMsg(String invalidCardMsg) {
        this.invalidCardMsg = invalidCardMsg;
    }

    public void setMercName(String mercName) {
        this.mercName = mercName;
    }

    public void setPayWithholdDesc(String payWithholdDesc) {
        this.payWithholdDesc = payWithholdDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOpeningCondsDesc(String productOpeningCondsDesc) {
        this.productOpeningCondsDesc = productOpeningCondsDesc;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Stores the reference without copying, like setContractList.
     */
    public void setSupportPaymentType(List<PaymentType> supportPaymentType) {
        this.supportPaymentType = supportPaymentType;
    }

    public void setSwitchLabel(SwitchLabel switchLabel) {
        this.switchLabel = switchLabel;
    }
}
