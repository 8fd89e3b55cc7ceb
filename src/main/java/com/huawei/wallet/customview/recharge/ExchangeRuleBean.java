/*
 * Holds a coupon's exchange rule as unparsed strings: fund id, value description, value type,
 * value, calculation model and coupon type. CallFeeNormalCouponAdapter reads only couponType, and
 * shows its limit hint when that value equals "VOUCHER".
 */
package com.huawei.wallet.customview.recharge;

import java.io.Serializable;

public class ExchangeRuleBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling. Changing it
     * makes existing serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 8120725162170849134L;

    /**
     * 存金id
     */
    private String reserveFundsId;
    /**
     * 价值描述
     */
    private String valueDesc;
    /**
     * 价值类型
     */
    private String valueType;
    /**
     * 价值
     */
    private String value;
    /**
     * 价值计算模型
     */
    private String valueCalcModel;
    /**
     * 券类型
     */
    private String couponType;

    public String getCouponType() {
        return couponType;
    }

    public String getReserveFundsId() {
        return reserveFundsId;
    }

    /**
     * value stays a String, so any numeric reading of it, together with valueType and
     * valueCalcModel, is left to the caller.
     */
    public String getValue() {
        return value;
    }

    public String getValueCalcModel() {
        return valueCalcModel;
    }

    public String getValueDesc() {
        return valueDesc;
    }

    public String getValueType() {
        return valueType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setReserveFundsId(String reserveFundsId) {
        this.reserveFundsId = reserveFundsId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueCalcModel(String valueCalcModel) {
        this.valueCalcModel = valueCalcModel;
    }

    public void setValueDesc(String valueDesc) {
        this.valueDesc = valueDesc;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }
}
