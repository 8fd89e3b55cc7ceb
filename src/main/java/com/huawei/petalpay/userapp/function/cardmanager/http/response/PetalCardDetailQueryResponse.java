/*
 * Holds the details of one card on top of BaseResponse: bank name and code, the account number in
 * full, hashed and masked form, status and type strings, currency, a contract id, an update time,
 * two limits and the phone number reserved at the bank. Values are stored and returned exactly as
 * set, with no parsing, masking or checks.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PetalCardDetailQueryResponse extends BaseResponse {
    private String bankName;                //银行名称
    private String accountNoHash;           //hash账号
    private String accountNoMask;           //mask账号
    private String bankCode;                //银行代码
    /**
     * Statuses stay raw Strings; this class maps them to no enum or fixed set of values.
     */
    private String accountStatus;           //账户状态
    private String paymentStatus;           //付款状态
    private String accountType;             //卡种
    private String currency;                //币种
    private String unionPayContractId;      //银联合同号
    /**
     * Kept as a String; no date parsing is done here.
     */
    private String lastUpdateTime;          //最后更新时间
    /**
     * The two limits are long primitives and read 0 until set; every other field is a String that
     * starts null.
     */
    private long limitSingleTrans;       //单笔限额
    private long limitSumDay;            //日累计限额
    private String accountNo;               //银行卡号
    private String bankMobileNo;            //银行预留手机号

    /**
     * Returns the full number as stored, with no masking; the masked form is held separately in
     * accountNoMask.
     */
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

    public long getLimitSingleTrans() {
        return limitSingleTrans;
    }

    public long getLimitSumDay() {
        return limitSumDay;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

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

    /**
     * Stored as given, with no format check.
     */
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

    /**
     * Any long is accepted, including zero or a negative value; no range check is made here.
     */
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
