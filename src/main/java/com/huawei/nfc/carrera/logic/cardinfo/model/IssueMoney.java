package com.huawei.nfc.carrera.logic.cardinfo.model;

import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;

public class IssueMoney {
    private String activityCode;
    private ServiceCouponInfo bestCoupon;
    private int couponCount;
    private int issueMoney;
    private int issueStdMoney;
    private int payMoney;
    private String payMoneyDispStr;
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

    public int getIssueMoney() {
        return issueMoney;
    }

    public void setIssueMoney(int issueMoney) {
        this.issueMoney = issueMoney;
    }

    public int getIssueStdMoney() {
        return issueStdMoney;
    }

    public void setIssueStdMoney(int issueStdMoney) {
        this.issueStdMoney = issueStdMoney;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayMoneyDispStr() {
        return payMoneyDispStr;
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

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setPayMoneyDispStr(String payMoneyDispStr) {
        this.payMoneyDispStr = payMoneyDispStr;
    }

    public void setRechargeMoneyStr(String rechargeMoneyStr) {
        this.rechargeMoneyStr = rechargeMoneyStr;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
