/*
 * Stores one card's detail record: account number with its hash and mask, status, type, bank,
 * reserved mobile, currency, update time, single and daily limits, payment status and a contract
 * id. A static helper turns an instance into JSON through Gson. toJson reads the fields directly
 * by reflection, so the JSON keys follow the field names, not the getters. It returns an empty
 * string when Gson throws one of the caught exceptions, so callers learn of failure only by
 * checking for an empty result.
 */
package com.huawei.petalpay.userapp.function.cardmanager.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 卡详情基础类，该类用于存放卡信息
 */
@KeepNotProguard
public class PetalBaseCardDetailInfo {
    /**
     * 卡号哈希
     */
    private String accountNoHash;

    /**
     * 账号掩码
     */
    private String accountNoMask;

    /**
     * 账号状态
     */
    private String accountStatus;

    /**
     * 账号类型
     */
    private String accountType;

    /**
     * 银行编码
     */
    private String bankCode;

    /**
     * 银行预留手机号
     */
    private String bankMobileNo;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 币种
     */
    private String currency;

    /**
     * 最后更新时间
     */
    private String lastUpdateTime;

    /**
     * 单笔限额
     */
    private long limitSingleTrans;

    /**
     * 单日限额
     */
    private long limitSumDay;

    /**
     * 支付状态
     */
    private String paymentStatus;

    /**
     * 卡号
     */
    private String accountNo;

    private String unionPayContractId;

    /**
     * 卡详情转为Json。
     *
     * @param cardDetailInfo 需要转成Json的卡详情
     * @return 返回转化后的Json，异常时返回空字符串
     */
    public static String toJson(PetalBaseCardDetailInfo cardDetailInfo) {
        // Starts empty, so the empty string is what comes back when serialization throws.
        String strJson = "";
        // Builds a fresh default Gson on each call, so fields holding null are left out of the
        // output, and a null argument yields the text null rather than an empty string.
        Gson gson = new GsonBuilder().create();

        try {
            strJson = gson.toJson(cardDetailInfo);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException exception) {
            // Logs a fixed message without the exception or any field value, then falls through to
            // return the empty string.
            LogPetalPay.info("PetalBaseCardDetailInfo", "cardDetailInfo toJson Exception", false);
        }

        return strJson;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountNoHash() {
        return accountNoHash;
    }

    public String getAccountNoMask() {
        return accountNoMask;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankMobileNo() {
        return bankMobileNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Primitive long defaulting to 0, so an unset limit reads the same as a limit of 0; this class
     * does not fix the unit.
     */
    public long getLimitSingleTrans() {
        return limitSingleTrans;
    }

    public long getLimitSumDay() {
        return limitSumDay;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    /**
     * Null unless set; when set, toJson writes it out like any other field.
     */
    public String getUnionPayContractId() {
        return unionPayContractId;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }

    public void setAccountNoMask(String accountNoMask) {
        this.accountNoMask = accountNoMask;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankMobileNo(String bankMobileNo) {
        this.bankMobileNo = bankMobileNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLimitSingleTrans(long limitSingleTrans) {
        this.limitSingleTrans = limitSingleTrans;
    }

    public void setLimitSumDay(long limitSumDay) {
        this.limitSumDay = limitSumDay;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setUnionPayContractId(String unionPayContractId) {
        this.unionPayContractId = unionPayContractId;
    }
}
