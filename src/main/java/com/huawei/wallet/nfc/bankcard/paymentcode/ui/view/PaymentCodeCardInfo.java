/*
 * Card model for payment-code choices that adds payment-method fields to BaseCardInfo. Gson maps
 * the JSON key "isValid" to valid, and the other fields map by their own names.
 * CouponCardListAdapter reads payType, extend1, extend2, extend3 and extend5 to build row titles
 * and dim rows.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

public class PaymentCodeCardInfo extends BaseCardInfo {

    /**
     * Compared in CouponCardListAdapter against "COIN", "MFUND" and "BANKCARD" to pick the title
     * format; any other value gives an empty title.
     */
    private String payType;

    /**
     * In CouponCardListAdapter this is passed to MoneyUtil.convertFenToYuan for COIN and MFUND,
     * and used as the leading title text for BANKCARD.
     */
    private String extend1;

    /**
     * For BANKCARD, "2" selects the debit label and any other value, null included, selects the
     * credit label.
     */
    private String extend2;

    /**
     * For BANKCARD it is shown in parentheses at the end of the title.
     */
    private String extend3;

    private String extend4;

    /**
     * "1" dims a category-1 row in CouponCardListAdapter and shows its tip.
     */
    private String extend5;

    private String extend6;

    private String extend7;

    private String desc;

    /**
     * Kept as a String, so JSON values such as "true" or "1" are not turned into a boolean.
     */
    @SerializedName("isValid")
    private String valid;

    /**
     * Plain booleans that are false until set.
     */
    private boolean able;

    private boolean selected;

    private String couponId;

    /**
     * @return the couponId
     */
    public String getCouponId() {
        return couponId;
    }

    /**
     * @param couponId the couponId to set
     */
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public String getExtend4() {
        return extend4;
    }

    public void setExtend4(String extend4) {
        this.extend4 = extend4;
    }

    public String getExtend5() {
        return extend5;
    }

    public void setExtend5(String extend5) {
        this.extend5 = extend5;
    }

    public String getExtend6() {
        return extend6;
    }

    public void setExtend6(String extend6) {
        this.extend6 = extend6;
    }

    public String getExtend7() {
        return extend7;
    }

    public void setExtend7(String extend7) {
        this.extend7 = extend7;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isAble() {
        return able;
    }

    public void setAble(boolean able) {
        this.able = able;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
