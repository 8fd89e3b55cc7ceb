/*
 * Holds the ten string values of an insurance brand card: a picture URL, main title and subtitle
 * for each of the left, middle and right slots, plus the bottom text. The JSON adapter's
 * applyCommonField fills it through the setters, and InsuranceBrandManager reads it through the
 * getters. Card style and id are set through methods the class inherits from its base class.
 */
package com.huawei.wallet.business.insurance.widget.brand.entity;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 服务卡——保险品牌卡的数据实体类
 */
@KeepNotProguard
public class InsuranceBrandServiceCardBean extends BaseServiceCardBean {
    /**
     * Null or empty makes InsuranceBrandManager hide the whole left slot, titles included.
     */
    private String leftPicUrl;

    private String leftMainTitle;

    private String leftSubTitle;

    /**
     * Null or empty hides the whole middle slot in the same way.
     */
    private String midPicUrl;

    private String midMainTitle;

    private String midSubTitle;

    /**
     * Null or empty hides the whole right slot in the same way.
     */
    private String rightPicUrl;

    private String rightMainTitle;

    private String rightSubTitle;

    /**
     * Null or empty hides the bottom text view.
     */
    private String bottomText;

    public String getLeftPicUrl() {
        return leftPicUrl;
    }

    public void setLeftPicUrl(String leftPicUrl) {
        this.leftPicUrl = leftPicUrl;
    }

    public String getLeftMainTitle() {
        return leftMainTitle;
    }

    public void setLeftMainTitle(String leftMainTitle) {
        this.leftMainTitle = leftMainTitle;
    }

    public String getLeftSubTitle() {
        return leftSubTitle;
    }

    public void setLeftSubTitle(String leftSubTitle) {
        this.leftSubTitle = leftSubTitle;
    }

    public String getMidPicUrl() {
        return midPicUrl;
    }

    public void setMidPicUrl(String midPicUrl) {
        this.midPicUrl = midPicUrl;
    }

    public String getMidMainTitle() {
        return midMainTitle;
    }

    public void setMidMainTitle(String midMainTitle) {
        this.midMainTitle = midMainTitle;
    }

    public String getMidSubTitle() {
        return midSubTitle;
    }

    public void setMidSubTitle(String midSubTitle) {
        this.midSubTitle = midSubTitle;
    }

    public String getRightPicUrl() {
        return rightPicUrl;
    }

    public void setRightPicUrl(String rightPicUrl) {
        this.rightPicUrl = rightPicUrl;
    }

    public String getRightMainTitle() {
        return rightMainTitle;
    }

    public void setRightMainTitle(String rightMainTitle) {
        this.rightMainTitle = rightMainTitle;
    }

    public String getRightSubTitle() {
        return rightSubTitle;
    }

    public void setRightSubTitle(String rightSubTitle) {
        this.rightSubTitle = rightSubTitle;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }
}
