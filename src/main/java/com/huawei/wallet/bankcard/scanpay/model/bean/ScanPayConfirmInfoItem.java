/*
 * Bundles what a scan-pay confirmation needs: the paying card, a note, the coupon choices and the
 * order. The fields are public, so callers can read or set them directly as well as through the
 * accessors.
 */
package com.huawei.wallet.bankcard.scanpay.model.bean;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

import java.util.ArrayList;

/**
 * 构建扫码确认信息的bean
 *
 */
public class ScanPayConfirmInfoItem {
    public BaseCardInfo cardInfo;//银行卡信息

    public String note;

    /**
     * The coupon list is not created here and stays null until setCoupons is called or the field
     * is assigned.
     */
    public ArrayList<CouponInfo> coupons;//优惠信息

    public ScanPayOrderItem orderItem;//订单信息

    public BaseCardInfo getCardInfo() {
        return cardInfo;
    }

    public ArrayList<CouponInfo> getCoupons() {
        return coupons;
    }

    public String getNote() {
        return note;
    }

    public ScanPayOrderItem getOrderItem() {
        return orderItem;
    }

    public void setCardInfo(BaseCardInfo baseCardInfo) {
        this.cardInfo = baseCardInfo;
    }

    public void setCoupons(ArrayList<CouponInfo> coupons) {
        this.coupons = coupons;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrderItem(ScanPayOrderItem scanPayOrderItem) {
        this.orderItem = scanPayOrderItem;
    }
}
