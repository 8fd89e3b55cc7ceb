/*
 * Adds seven fields to those inherited from BaseResponse: a list of PromotionAwardInfo records, an
 * open id, a sign number, a promotion result and its description, and two boolean flags. Every
 * member is a plain accessor with no checks.
 */
package com.huawei.petalpay.checkout.request.withholdconfirm.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;
import com.huawei.petalpay.userapi.api.bindcard.PromotionAwardInfo;

import java.util.ArrayList;

public class WithholdConfirmResponse extends BaseResponse {

    /**
     * Typed as the concrete ArrayList; the getter hands back the stored reference itself, and it
     * is null until setAwardRecordList is called.
     */
    private ArrayList<PromotionAwardInfo> awardRecordList;

    private String openId;

    /**
     * Both boolean flags are primitives, so a response whose flags were never set reads them as
     * false rather than null.
     */
    private boolean showDefaultMsg;

    /**
     * Same name and accessors as the flag in UserInfo; nothing in either class copies the value
     * from one to the other.
     */
    private boolean tenThousandLimitFlag;

    private String signNo;

    private String promotionResult;

    private String promotionResultDesc;

    public ArrayList<PromotionAwardInfo> getAwardRecordList() {
        return awardRecordList;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPromotionResult() {
        return promotionResult;
    }

    public String getPromotionResultDesc() {
        return promotionResultDesc;
    }

    public String getSignNo() {
        return signNo;
    }

    public boolean isShowDefaultMsg() {
        return showDefaultMsg;
    }

    public boolean isTenThousandLimitFlag() {
        return tenThousandLimitFlag;
    }

    public void setAwardRecordList(
            ArrayList<PromotionAwardInfo> awardRecordList) {
        this.awardRecordList = awardRecordList;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPromotionResult(String promotionResult) {
        this.promotionResult = promotionResult;
    }

    public void setPromotionResultDesc(String promotionResultDesc) {
        this.promotionResultDesc = promotionResultDesc;
    }

    public void setShowDefaultMsg(boolean showDefaultMsg) {
        this.showDefaultMsg = showDefaultMsg;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    public void setTenThousandLimitFlag(boolean tenThousandLimitFlag) {
        this.tenThousandLimitFlag = tenThousandLimitFlag;
    }
}
