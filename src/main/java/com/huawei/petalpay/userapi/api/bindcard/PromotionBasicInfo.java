/*
 * Holds a bind-card promotion outcome: short and full display messages, award type, award list,
 * and a result code with its description. PetalBankCard.setPromotionBasicInfo copies five of these
 * fields; showFullMsg is reachable only through its own getter here.
 */
package com.huawei.petalpay.userapi.api.bindcard;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class PromotionBasicInfo {

    private String showMsg;

    private String showFullMsg;

    private String awardType;

    /**
     * Stored and returned by reference, so the PetalBankCard that copies it ends up sharing the
     * same list.
     */
    private ArrayList<PromotionAwardInfo> awards;

    private String promotionResult;

    private String promotionResultDesc;

    public String getAwardType() {
        return awardType;
    }

    public ArrayList<PromotionAwardInfo> getAwards() {
        return awards;
    }

    public String getPromotionResult() {
        return promotionResult;
    }

    public String getPromotionResultDesc() {
        return promotionResultDesc;
    }

    public String getShowFullMsg() {
        return showFullMsg;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public void setAwards(ArrayList<PromotionAwardInfo> awards) {
        this.awards = awards;
    }

    public void setPromotionResult(String promotionResult) {
        this.promotionResult = promotionResult;
    }

    public void setPromotionResultDesc(String promotionResultDesc) {
        this.promotionResultDesc = promotionResultDesc;
    }

    public void setShowFullMsg(String showFullMsg) {
        this.showFullMsg = showFullMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
