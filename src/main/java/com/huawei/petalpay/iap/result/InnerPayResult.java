package com.huawei.petalpay.iap.result;

import android.os.Bundle;

import com.google.gson.Gson;
import com.huawei.petalpay.checkout.request.queryorder.resp.PromotionResult;
import com.huawei.petalpay.checkout.request.queryorder.resp.RecAction;
import com.huawei.petalpay.checkout.withhold.result.WithholdResult;
import com.huawei.petalpay.iap.entity.SelectPayment;

import java.util.List;

/**
 * PetalPay inner payment result.
 */
public class InnerPayResult {
    /**
     * The key of PetalPay inner return.
     */
    public static final String KEY = "PayResult";

    /**
     * Plain holder for the inner payment result. No field is checked, so any of them may be null
     * if the producer did not set it.
     */
    private String returnCode;
    private String returnMsg;
    private String temporaryToken;
    private String scene;
    private String sysInfo;
    private SelectPayment selectPayment;
    private String selectPaymentStr;
    private String originCode;
    private String originDesc;

    private WithholdResult withholdResult;
    private PromotionResult promotionResult;
    /**
     * Only returnCode, returnMsg, temporaryToken and the JSON of selectPayment go into the Bundle
     * from toBundle. The other fields stay with this object only.
     */
    private List<RecAction> recAction;

    public String getOriginCode() {
        return originCode;
    }

    public String getOriginDesc() {
        return originDesc;
    }

    public PromotionResult getPromotionResult() {
        return promotionResult;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen through this result.
     */
    public List<RecAction> getRecAction() {
        return recAction;
    }

    /**
     * Get the returnCode.
     *
     * @return the returnCode
     */
    public String getReturnCode() {
        return returnCode;
    }

    /**
     * Get the returnMsg.
     *
     * @return the returnMsg
     */
    public String getReturnMsg() {
        return returnMsg;
    }

    /**
     * get scene for secure.
     *
     * @return scene for secure
     */
    public String getScene() {
        return scene;
    }

    /**
     * Get the selectPayment.
     *
     * @return the selectPayment
     */
    public SelectPayment getSelectPayment() {
        return selectPayment;
    }

    /**
     * Get the selectPaymentStr.
     *
     * @return the selectPaymentStr
     */
    public String getSelectPaymentStr() {
        return selectPaymentStr;
    }

    /**
     * get SysInfo.
     *
     * @return the sysInfo
     */
    public String getSysInfo() {
        return sysInfo;
    }

    /**
     * Get the temporaryToken.
     *
     * @return the temporaryToken
     */
    public String getTemporaryToken() {
        return temporaryToken;
    }

    public WithholdResult getWithholdResult() {
        return withholdResult;
    }

    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    public void setOriginDesc(String originDesc) {
        this.originDesc = originDesc;
    }

    public void setPromotionResult(PromotionResult promotionResult) {
        this.promotionResult = promotionResult;
    }

    public void setRecAction(List<RecAction> recAction) {
        // Keeps the caller's list reference rather than a copy of its contents.
        this.recAction = recAction;
    }

    /**
     * Set the returnCode.
     *
     * @param returnCode the returnCode
     */
    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * Set the returnMsg.
     *
     * @param returnMsg the returnMsg
     */
    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * Set scene.
     *
     * @param scene the scene for secure
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Set the selectPayment.
     *
     * @param selectPayment the selectPayment
     */
    public void setSelectPayment(SelectPayment selectPayment) {
        this.selectPayment = selectPayment;
    }

    /**
     * Set the selectPaymentStr.
     *
     * @param selectPaymentStr the selectPaymentStr
     */
    public void setSelectPaymentStr(String selectPaymentStr) {
        this.selectPaymentStr = selectPaymentStr;
    }

    /**
     * Set SysInfo.
     *
     * @param sysInfo the SysInfo
     */
    public void setSysInfo(String sysInfo) {
        this.sysInfo = sysInfo;
    }

    /**
     * Set the temporaryToken.
     *
     * @param temporaryToken the temporaryToken
     */
    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setWithholdResult(WithholdResult withholdResult) {
        this.withholdResult = withholdResult;
    }

    /**
     * Change pay result entity to bundle.
     *
     * @return bundle
     */
    public Bundle toBundle() {
        // Bundle keys are the field names spelled out, and readers must use the same strings.
        Bundle bundle = new Bundle();
        bundle.putString("returnCode", returnCode);
        bundle.putString("returnMsg", returnMsg);
        bundle.putString("temporaryToken", temporaryToken);
        // Every call replaces selectPaymentStr with the JSON of selectPayment, so a value set
        // through setSelectPaymentStr does not survive. A null selectPayment gives the string
        // "null".
        selectPaymentStr = new Gson().toJson(selectPayment);
        bundle.putString("selectPaymentStr", selectPaymentStr);
        return bundle;
    }
}
