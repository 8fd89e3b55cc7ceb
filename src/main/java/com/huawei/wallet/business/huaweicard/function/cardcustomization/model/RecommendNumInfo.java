/*
 * Describes one recommended account number: the new account number, a form of it formatted for
 * display, its fee and a label. All fields are plain values exposed through getters and setters.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.model;

import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RecommendNumInfo extends BaseHuaweiCardServiceModel {
    /**
     * recommended number for formatted display
     */
    private String displayNum;

    /**
     * number fee
     */
    private int fees;

    /**
     * new account number
     */
    private String newAccountNo;

    /**
     * label of recommend number
     */
    private String tag;

    public String getDisplayNum() {
        return displayNum;
    }

    public void setDisplayNum(String displayNum) {
        this.displayNum = displayNum;
    }

    public int getFees() {
        return fees;
    }

    public void setFees(int fees) {
        this.fees = fees;
    }

    public String getNewAccountNo() {
        return newAccountNo;
    }

    public void setNewAccountNo(String newAccountNo) {
        this.newAccountNo = newAccountNo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
