/*
 * Holds one payment option as a mutable bean: card and bank details, a balance, display text,
 * promotion, coupon and RecMktInfo lists, and availability flags. Instances sit in
 * PaymentType.paymentTypeList, and PaymentType.toJsonList serializes them with Gson. Gson reads
 * the fields directly, so each field name here is its JSON key and renaming a field changes the
 * output. Nothing is validated or derived: every getter returns exactly what the matching setter
 * stored, and the lists are kept by reference.
 */
package com.huawei.petalpayomni.checkout.request.createorder.resp;

import com.huawei.petalpayprepaysdk.entity.promotion.CouponInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.PromotionInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.RecMktInfo;

import java.util.List;

public class CashierPaymentType {
    private String payTypeSerialNo;

    /**
     * A plain int, so it reads 0 when unset; PaymentType has its own separate number field.
     */
    private int number;

    private String paymentTools;

    private String cardTag;
    private String extInfo;
    /**
     * Starts false, like isAvailable, until setDefault is called; Gson writes it under the key
     * isDefault, not default.
     */
    private boolean isDefault;
    private String cardNo;
    private String displayMsg;
    private String accountNoHash;
    /**
     * A primitive long, so an unset balance reads as 0 rather than null; nothing here compares it
     * with isBalanceEnough.
     */
    private long balance;
    private String cardType;
    private String logoUrl;
    /**
     * The one field with a non-default initial value: it reads true unless setBalanceEnough(false)
     * is called, so a freshly built instance reports enough balance even while balance is still 0.
     */
    private boolean isBalanceEnough = true;
    private String lastUpdateTime;
    /**
     * The three list fields start null and their setters store the given list itself, so callers
     * must check for null, and later changes to a list passed in show through the getter.
     */
    private List<RecMktInfo> recMktInfo;
    private String custPayType;
    private String createTime;
    private List<PromotionInfo> promotionInfo;
    private String bankCode;
    private boolean isAvailable;
    private List<CouponInfo> couponInfo;
    private String bankName;

    public String getAccountNoHash() {
        return accountNoHash;
    }

    public long getBalance() {
        return balance;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardTag() {
        return cardTag;
    }

    public String getCardType() {
        return cardType;
    }

    public List<CouponInfo> getCouponInfo() {
        return couponInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCustPayType() {
        return custPayType;
    }

    public String getDisplayMsg() {
        return displayMsg;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getNumber() {
        return number;
    }

    public String getPayTypeSerialNo() {
        return payTypeSerialNo;
    }

    public String getPaymentTools() {
        return paymentTools;
    }

    public List<PromotionInfo> getPromotionInfo() {
        return promotionInfo;
    }

    public List<RecMktInfo> getRecMktInfo() {
        return recMktInfo;
    }

    /**
     * Boolean accessors use is-named getters and setters without the prefix (setAvailable writes
     * isAvailable), but Gson uses the field names, so the JSON keys keep the is prefix.
     */
    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isBalanceEnough() {
        return isBalanceEnough;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setBalanceEnough(boolean balanceEnough) {
        isBalanceEnough = balanceEnough;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCouponInfo(List<CouponInfo> couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustPayType(String custPayType) {
        this.custPayType = custPayType;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPayTypeSerialNo(String payTypeSerialNo) {
        this.payTypeSerialNo = payTypeSerialNo;
    }

    public void setPaymentTools(String paymentTools) {
        this.paymentTools = paymentTools;
    }

    public void setPromotionInfo(List<PromotionInfo> promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public void setRecMktInfo(List<RecMktInfo> recMktInfo) {
        this.recMktInfo = recMktInfo;
    }
}
