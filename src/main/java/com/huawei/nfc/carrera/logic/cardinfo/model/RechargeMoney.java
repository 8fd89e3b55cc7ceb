package com.huawei.nfc.carrera.logic.cardinfo.model;

import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;

public class RechargeMoney implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String activityCode;
    private String commission;
    private ServiceCouponInfo bestCoupon;
    private int couponCount;
    private int payMoney;
    private int rechargeMoney;
    private String rechargeMoneyStr;
    private String uuid;

    public String getActivityCode() {
        return activityCode;
    }

    public ServiceCouponInfo getBestCoupon() {
        return bestCoupon;
    }

    public void setBestCoupon(ServiceCouponInfo bestCoupon) {
        this.bestCoupon = bestCoupon;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public int getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(int rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public String getRechargeMoneyStr() {
        return rechargeMoneyStr;
    }

    public String getUuid() {
        return uuid;
    }

    public void setRechargeMoneyStr(String rechargeMoneyStr) {
        this.rechargeMoneyStr = rechargeMoneyStr;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    /**
     * The pay-type commission, as the text RechargeUtils.calculateCommission returns. Null until
     * RechargeUtils.setCommissionFromPayType finds the chosen pay type.
     */
    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
