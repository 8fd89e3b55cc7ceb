/*
 * Models one recharge order record and builds it from a JSON object. buildFromJson reads each
 * known key through JSONHelper into the matching setter, turns an optional discountList array into
 * DiscountInfo objects, and returns null on a null input or when org.json raises a JSONException.
 * The display fields itemType and monthTitle, along with remark, cardType and currencySymbol, are
 * never read from JSON and are left for callers to set afterwards. Several extra getters are
 * aliases that return the same fields under other names.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordItem {
    /**
     * Tag passed to LogC when parsing fails.
     */
    public static final String logTag = "RechargeRecordItem";
    public String businessId;
    public String cardBalance;
    public String cardEnrollDiscountAmount;
    public String cardEnrollMoney;
    public String cardNo;
    public String commission;
    /**
     * Unlike the other money fields, which stay as the strings received, the coupon amount is held
     * as an int.
     */
    public int couponAmount;
    public String cpName;
    /**
     * Defaults to the yen sign for every new item; buildFromJson never changes it, so only
     * setCurrencySymbol or setCurrency can.
     */
    public String currencySymbol = "\u00a5";
    public ArrayList<DiscountInfo> discountList;
    public String discountMoney;
    public String issuerId;
    public String orderCreateTime;
    public String orderNo;
    public String orderOwner;
    public String orderType;
    public String payAmount;
    public String payCardType;
    public String payChannel;
    public String payDiscountsMoney;
    public String rechargeDiscountAmount;
    public String rechargeMoney;
    public String remark;
    public String requestId;
    public int status;
    public String subType;
    public int cardType;
    public boolean thirdOrder;

    /**
     * Not filled from JSON; stays at the int default 0 until setItemType is called.
     */
    private int itemType;

    /**
     * Set by callers only; null for items built from JSON.
     */
    private String monthTitle;

    /**
     * Returns null for a null input or on JSONException, otherwise a populated item; one failing
     * field discards the whole record rather than yielding a partial one.
     */
    public static RechargeRecordItem buildFromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        RechargeRecordItem item = new RechargeRecordItem();
        try {
            // Key names must match the payload exactly, including case: several keys, such as
            // orderno, issuerid, cardno and cpname, differ in case from the field they fill.
            item.setRequestId(JSONHelper.getStringValue(obj, "requestId"));
            item.setOrderNo(JSONHelper.getStringValue(obj, "orderno"));
            item.setBusinessId(JSONHelper.getStringValue(obj, "businessId"));
            item.setIssuerId(JSONHelper.getStringValue(obj, "issuerid"));
            item.setCardNo(JSONHelper.getStringValue(obj, "cardno"));
            item.setPayChannel(JSONHelper.getStringValue(obj, "payChannel"));
            item.setOrderCreateTime(JSONHelper.getStringValue(obj, "orderCreateTime"));
            item.setCardBalance(JSONHelper.getStringValue(obj, "cardBalance"));
            item.setPayCardType(JSONHelper.getStringValue(obj, "payCardType"));
            item.setCommission(JSONHelper.getStringValue(obj, "commission"));
            item.setOrderOwner(JSONHelper.getStringValue(obj, "orderOwner"));
            item.setCpName(JSONHelper.getStringValue(obj, "cpname"));
            item.setRechargeMoney(JSONHelper.getStringValue(obj, "rechargeMoney"));
            item.setPayAmount(JSONHelper.getStringValue(obj, "payAmout"));
            // The int fields status and bizType are read with getIntValue and keep whatever that
            // helper returns for an absent key.
            item.setStatus(JSONHelper.getIntValue(obj, "status"));
            item.setBizType(JSONHelper.getIntValue(obj, "bizType"));
            item.setRechargeStatus(JSONHelper.getStringValue(obj, "rechargeStatus"));
            item.setPayDiscountsMoney(JSONHelper.getStringValue(obj, "payDiscountsMoney"));
            item.setDiscountMoney(JSONHelper.getStringValue(obj, "discountMoney"));
            item.setCardEnrollDiscountAmount(JSONHelper.getStringValue(obj, "cardenrollDiscountAmount"));
            item.setOrderType(JSONHelper.getStringValue(obj, "orderType"));
            item.setCardEnrollMoney(JSONHelper.getStringValue(obj, "cardEnrollMoney"));
            item.setSubType(JSONHelper.getStringValue(obj, "subType"));
            // Guarded by has, so when the key is absent couponAmount keeps its default 0 instead
            // of going through the helper.
            if (obj.has("couponAmount")) {
                item.setCouponAmount(JSONHelper.getIntValue(obj, "couponAmount"));
            }
            item.setRechargeDiscountAmount(JSONHelper.getStringValue(obj, "rechargeDiscountAmount"));
            JSONArray array;
            // getJSONArray throws JSONException if the value under discountList is not an array,
            // which sends the whole parse to the catch block and yields null.
            if (obj.has("discountList")) {
                array = obj.getJSONArray("discountList");
            } else {
                array = null;
            }
            // When the key is absent, discountList stays null rather than becoming an empty list,
            // so getDiscountList and getDiscountInfos can return null.
            if (array != null) {
                ArrayList<DiscountInfo> discountList = new ArrayList<>();
                // getJSONObject(i) throws JSONException for an element that is not an object,
                // again discarding the whole record.
                for (int i = 0; i < array.length(); i++) {
                    DiscountInfo discountInfo = DiscountInfo.buildFromJson(array.getJSONObject(i));
                    // Entries for which DiscountInfo.buildFromJson returns null are skipped: an
                    // array of three where one yields null gives a list of two.
                    if (discountInfo != null) {
                        discountList.add(discountInfo);
                    }
                }
                item.setDiscountList(discountList);
            }
            // Read from the key isthirdOrder, while the field and accessors drop the prefix.
            item.setThirdOrder(JSONHelper.getBooleanValue(obj, "isthirdOrder"));
            return item;
        } catch (JSONException e) {
            // Logs a fixed message without the exception or payload, then returns null so the
            // caller sees no partial item.
            LogC.e(logTag, "RechargeRecordItem buildFromJson JSONException");
            return null;
        }
    }

    public String getRemark() {
        return this.remark;
    }

    public int getCardType() {
        return this.cardType;
    }

    public boolean isThirdOrder() {
        return this.thirdOrder;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    public void setCardEnrollDiscountAmount(String cardEnrollDiscountAmount) {
        this.cardEnrollDiscountAmount = cardEnrollDiscountAmount;
    }

    public void setCardEnrollMoney(String cardEnrollMoney) {
        this.cardEnrollMoney = cardEnrollMoney;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDiscountList(ArrayList<DiscountInfo> discountList) {
        this.discountList = discountList;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderOwner(String orderOwner) {
        this.orderOwner = orderOwner;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayCardType(String payCardType) {
        this.payCardType = payCardType;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayDiscountsMoney(String payDiscountsMoney) {
        this.payDiscountsMoney = payDiscountsMoney;
    }

    public void setRechargeDiscountAmount(String rechargeDiscountAmount) {
        this.rechargeDiscountAmount = rechargeDiscountAmount;
    }

    public void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setThirdOrder(boolean thirdOrder) {
        this.thirdOrder = thirdOrder;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getBusinessId() {
        return this.businessId;
    }

    public String getCardBalance() {
        return this.cardBalance;
    }

    public String getCardEnrollDiscountAmount() {
        return this.cardEnrollDiscountAmount;
    }

    public String getCardEnrollMoney() {
        return this.cardEnrollMoney;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCommission() {
        return this.commission;
    }

    public int getCouponAmount() {
        return this.couponAmount;
    }

    public String getCpName() {
        return this.cpName;
    }

    public String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public ArrayList<DiscountInfo> getDiscountList() {
        return this.discountList;
    }

    public String getDiscountMoney() {
        return this.discountMoney;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getOrderCreateTime() {
        return this.orderCreateTime;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrderOwner() {
        return this.orderOwner;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getPayAmount() {
        return this.payAmount;
    }

    public String getPayCardType() {
        return this.payCardType;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public String getPayDiscountsMoney() {
        return this.payDiscountsMoney;
    }

    public String getRechargeDiscountAmount() {
        return this.rechargeDiscountAmount;
    }

    public String getRechargeMoney() {
        return this.rechargeMoney;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSubType() {
        return this.subType;
    }

    /**
     * 0 for a month header row of the record list, 1 for a record.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getMonthTitle() {
        return monthTitle;
    }

    public void setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
    }

    /**
     * Alias for getCardEnrollMoney; both return cardEnrollMoney.
     */
    public String getOpenMoney() {
        return cardEnrollMoney;
    }

    /**
     * Alias for getPayDiscountsMoney; both return payDiscountsMoney.
     */
    public String getPayOrCouponDiscountMoney() {
        return payDiscountsMoney;
    }

    /**
     * Returns the same list instance as getDiscountList, not a copy.
     */
    public ArrayList<DiscountInfo> getDiscountInfos() {
        return discountList;
    }

    /**
     * Alias that returns commission, the same value as getCommission.
     */
    public String getServiceFee() {
        return commission;
    }

    /**
     * Delegates to setCurrencySymbol, so both setters write the same field.
     */
    public void setCurrency(String currencySymbol) {
        setCurrencySymbol(currencySymbol);
    }

    /**
     * Alias for getSubType.
     */
    public String getSubTypeValue() {
        return subType;
    }

    /**
     * Filled by buildFromJson from the bizType key, even though it is declared after the
     * accessors.
     */
    public int bizType;

    public int getBizType() {
        return this.bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    /**
     * Kept as a String, unlike status, which is an int; buildFromJson fills the two from separate
     * keys.
     */
    public String rechargeStatus;

    public String getRechargeStatus() {
        return this.rechargeStatus;
    }

    public void setRechargeStatus(String rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }
}
