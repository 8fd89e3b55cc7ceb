/*
 * Holds the reply for one bound card as six string fields, with plain getters and setters and no
 * checks, so any field may be null. BankCardAdapter shows its issuer name and card number. It is
 * Serializable with a fixed serialVersionUID.
 */
package com.huawei.dcep.function.account.bankcard.manger.model;

import java.io.Serializable;

/**
 * 绑卡回复实体.
 */
public class BindCardInfo implements Serializable {
    /**
     * Java serialization compares this fixed value instead of one computed from the class shape.
     * Changing it stops earlier serialized instances from being read.
     */
    private static final long serialVersionUID = -7304954238473444590L;
    /**
     * The fields have package access, so classes in this package can set them without going
     * through the setters.
     */
    String cardNum;             // 卡号
    String issuerName;
    String inMaxBal;
    String sinTranBal;
    String dayTranBal;
    String yearTranBal;

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getInMaxBal() {
        return inMaxBal;
    }

    public void setInMaxBal(String inMaxBal) {
        this.inMaxBal = inMaxBal;
    }

    public String getSinTranBal() {
        return sinTranBal;
    }

    public void setSinTranBal(String sinTranBal) {
        this.sinTranBal = sinTranBal;
    }

    public String getDayTranBal() {
        return dayTranBal;
    }

    public void setDayTranBal(String dayTranBal) {
        this.dayTranBal = dayTranBal;
    }

    public String getYearTranBal() {
        return yearTranBal;
    }

    public void setYearTranBal(String yearTranBal) {
        this.yearTranBal = yearTranBal;
    }

    @Override
    public String toString() {
        // Quotes each field value. A null field prints inside the quotes, for example
        // cardNum='null'.
        return "BindCardInfo{" +
                "cardNum='" + cardNum + '\'' +
                ", issuerName='" + issuerName + '\'' +
                ", inMaxBal='" + inMaxBal + '\'' +
                ", sinTranBal='" + sinTranBal + '\'' +
                ", dayTranBal='" + dayTranBal + '\'' +
                ", yearTranBal='" + yearTranBal + '\'' +
                '}';
    }
}
