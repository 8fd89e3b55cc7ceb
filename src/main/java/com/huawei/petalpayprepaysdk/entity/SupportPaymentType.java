package com.huawei.petalpayprepaysdk.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.json.JsonSanitizer;
import com.huawei.petalpayprepaysdk.PayUtils;
import com.huawei.petalpayprepaysdk.entity.promotion.CouponInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.PromotionInfo;
import com.huawei.petalpayprepaysdk.entity.promotion.RecMktInfo;

import java.util.List;
import java.util.Objects;

/**
 * SupportPaymentType
 */
public class SupportPaymentType {
    /**
     * balance
     */
    private long balance;
    
    /**
     * bankCode
     */
    private String bankCode;
    
    /**
     * bankName
     */
    private String bankName;
    
    /**
     * cardNo
     */
    private String cardNo;
    
    /**
     * cardTag
     */
    private String cardTag;
    
    /**
     * cardType
     */
    private String cardType;
    
    /**
     * couponInfo
     */
    private List<CouponInfo> couponInfo;
    
    /**
     * createTime
     */
    private String createTime;
    
    /**
     * custPayType
     */
    private String custPayType;
    
    /**
     * extInfo
     */
    private String extInfo;
    
    /**
     * lastUpdateTime
     */
    private String lastUpdateTime;

    /**
     * 银行logo
     */
    private String logoUrl;

    /**
     * number
     */
    private int number;
    
    /**
     * payTypeSerialNo
     */
    private String payTypeSerialNo;
    
    /**
     * paymentTools
     */
    private String paymentTools;
    
    /**
     * promotionInfo
     */
    private List<PromotionInfo> promotionInfo;

    /**
     * recMktInfo
     */
    private List<RecMktInfo> recMktInfo;
    
    /**
     * showMsg
     */
    private String showMsg;
    
    /**
     * isAvailable
     */
    private boolean isAvailable;

    /**
     * isBalanceEnough
     */
    private boolean isBalanceEnough = true;

    /**
     * isDefault
     */
    private boolean isDefault;

    /**
     * 获取 balance
     *
     * @return balance 余额
     */
    public long getBalance() {
        // Defaults to 0 when the JSON has no balance field, so a missing balance looks like an
        // empty one.
        return balance;
    }

    /**
     * 获取 bankCode
     *
     * @return bankCode 银行编码
     */
    public String getBankCode() {
        return bankCode;
    }

    /**
     * 获取 bankName
     *
     * @return bankName 银行名称
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * 获取 cardNo
     *
     * @return cardNo 卡号
     */
    public String getCardNo() {
        return cardNo;
    }

    /**
     * 获取 cardTag
     *
     * @return cardTag 卡标签
     */
    public String getCardTag() {
        return cardTag;
    }

    /**
     * 获取 cardType
     *
     * @return cardType 卡类型
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * 获取 couponInfo
     *
     * @return couponInfo 优惠券信息
     */
    public List<CouponInfo> getCouponInfo() {
        return couponInfo;
    }

    /**
     * 获取 createTime
     *
     * @return createTime 创建时间
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 获取 custPayType
     *
     * @return custPayType 支付编码
     */
    public String getCustPayType() {
        return custPayType;
    }

    /**
     * 获取 extInfo
     *
     * @return extInfo 扩展信息
     */
    public String getExtInfo() {
        return extInfo;
    }

    /**
     * 获取 lastUpdateTime
     *
     * @return 最后更新时间
     */
    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * 获取 logoUrl.
     *
     * @return logoUrl 银行logo
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * 获取 number
     *
     * @return number 序号
     */
    public int getNumber() {
        // Defaults to 0 when absent from the JSON.
        return number;
    }

    /**
     * 获取 payTypeSerialNo
     *
     * @return payTypeSerialNo 支付序号
     */
    public String getPayTypeSerialNo() {
        return payTypeSerialNo;
    }

    /**
     * 获取 paymentTools
     *
     * @return paymentTools 支付工具
     */
    public String getPaymentTools() {
        return paymentTools;
    }

    /**
     * 获取 promotionInfo
     *
     * @return promotionInfo 优惠信息
     */
    public List<PromotionInfo> getPromotionInfo() {
        return promotionInfo;
    }

    /**
     * 获取 recMktInfo
     *
     * @return recMktInfo 营销信息
     */
    public List<RecMktInfo> getRecMktInfo() {
        return recMktInfo;
    }

    /**
     * 获取 showMsg
     *
     * @return showMsg 展示信息
     */
    public String getShowMsg() {
        return showMsg;
    }

    /**
     * 获取 是否可用
     *
     * @return isAvailable 是否可用
     */
    public boolean isAvailable() {
        // Gson maps by field name, so the JSON key is "isAvailable", not "available" as the setter
        // name would suggest.
        return isAvailable;
    }

    /**
     * isBalanceEnough
     *
     * @return isBalanceEnough
     */
    public boolean isBalanceEnough() {
        // Reads true unless explicitly set to false. Gson runs the implicit no-arg constructor, so
        // a JSON object without this key keeps the true initializer.
        return isBalanceEnough;
    }

    /**
     * isDefault
     *
     * @return isDefault
     */
    public boolean isDefault() {
        // Defaults to false. The JSON key is the field name "isDefault", not "default" as the
        // setter name would suggest.
        return isDefault;
    }

    /**
     * setAvailable
     *
     * @param available 是否可用
     */
    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    /**
     * setBalance
     *
     * @param balance 余额
     */
    public void setBalance(long balance) {
        this.balance = balance;
    }

    /**
     * 参数：isBalanceEnough—— 余额是否充足
     *
     * @param isBalanceEnough isBalanceEnough
     */
    public void setBalanceEnough(boolean isBalanceEnough) {
        // This is the only way to get false here, either by this call or by an explicit false in
        // the JSON.
        this.isBalanceEnough = isBalanceEnough;
    }

    /**
     * setBankCode
     *
     * @param bankCode 银行编码
     */
    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * setBankName
     *
     * @param bankName 银行名称
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * setCardNo
     *
     * @param cardNo 卡号
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * setCardTag
     *
     * @param cardTag 卡标签
     */
    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    /**
     * setCardType
     *
     * @param cardType 卡类型
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * setCouponInfo
     *
     * @param couponInfo 优惠信息
     */
    public void setCouponInfo(List<CouponInfo> couponInfo) {
        // Stores the passed list itself and does not copy it. Later changes by the caller show up
        // here.
        this.couponInfo = couponInfo;
    }

    /**
     * setCreateTime
     *
     * @param createTime 创建时间
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * setCustPayType
     *
     * @param custPayType 支付编码
     */
    public void setCustPayType(String custPayType) {
        this.custPayType = custPayType;
    }

    /**
     * setIsDefault —— 是否是默认支付。
     *
     * @param aDefault isDefault
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * setExtInfo
     *
     * @param extInfo 扩展信息
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * setLastUpdateTime
     *
     * @param lastUpdateTime 最后更新时间
     */
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * 设置 logoUrl.
     *
     * @param logoUrl 银行logo
     */
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * setNumber
     *
     * @param number 序号
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * setPayTypeSerialNo
     *
     * @param payTypeSerialNo 支付序号
     */
    public void setPayTypeSerialNo(String payTypeSerialNo) {
        this.payTypeSerialNo = payTypeSerialNo;
    }

    /**
     * setPaymentTools
     *
     * @param paymentTools 支付工具
     */
    public void setPaymentTools(String paymentTools) {
        this.paymentTools = paymentTools;
    }

    /**
     * setPromotionInfo
     *
     * @param promotionInfo 优惠信息
     */
    public void setPromotionInfo(List<PromotionInfo> promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    /**
     * setRecMktInfo
     *
     * @param recMktInfo 营销信息
     */
    public void setRecMktInfo(List<RecMktInfo> recMktInfo) {
        this.recMktInfo = recMktInfo;
    }

    /**
     * setShowMsg
     *
     * @param showMsg 展示信息
     */
    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    // fromJson Method.
    public static SupportPaymentType fromJson(String str) {
        // Returns null on a syntax or IO error from Gson, so callers must check for null.
        SupportPaymentType supportPaymentType = null;
        Gson gson = new GsonBuilder().create();
        try {
            supportPaymentType = gson.fromJson(
                JsonSanitizer.sanitize(str), new TypeToken<SupportPaymentType>() {
                }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            PayUtils.logError("supportPaymentType Exception", false);
        }
        return supportPaymentType;
    }

    // fromJsonList Method.
    public static List<SupportPaymentType> fromJsonList(String str) {
        // On failure this returns null rather than an empty list, so check before iterating.
        List<SupportPaymentType> supportPaymentTypeList = null;
        Gson gson = new GsonBuilder().create();
        try {
            supportPaymentTypeList = gson.fromJson(
                JsonSanitizer.sanitize(str), new TypeToken<List<SupportPaymentType>>() {
                }.getType());
        } catch (JsonSyntaxException | JsonIOException e) {
            PayUtils.logError("supportPaymentTypeList Exception", false);
        }
        return supportPaymentTypeList;
    }

    // toJson Method.
    public static String toJson(SupportPaymentType supportPaymentType) {
        // Uses default Gson settings, which leave out null fields. Keys are the Java field names,
        // such as "isBalanceEnough".
        Gson gson = new GsonBuilder().create();
        return gson.toJson(supportPaymentType);
    }

    // toJsonList Method.
    public static String toJsonList(List<SupportPaymentType> listSupportPaymentType) {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(listSupportPaymentType);
    }

    /**
     * Equality uses only paymentTools, bankCode, cardType and cardNo. Balance, availability,
     * coupons and promotions do not take part, so a list with a stale balance still matches an
     * entry with the current one.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        // Because of instanceof, a SelectPayment with the same four key fields is never equal to
        // this type.
        if (!(object instanceof SupportPaymentType)) {
            return false;
        }

        SupportPaymentType supportPaymentType = (SupportPaymentType)object;
        return (Objects.equals(paymentTools, supportPaymentType.paymentTools)
            && Objects.equals(bankCode, supportPaymentType.bankCode)
            && Objects.equals(cardType, supportPaymentType.cardType)
            && Objects.equals(cardNo, supportPaymentType.cardNo));
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares. Changing any of them through a setter while
        // the object sits in a hash-based collection makes it unreachable there.
        return Objects.hash(paymentTools, bankCode, cardType, cardNo);
    }
}
