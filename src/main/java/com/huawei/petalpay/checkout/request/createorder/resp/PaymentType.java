/*
 * Holds one payment method from the order-creation response as a mutable bean: card and bank
 * identity, display strings, availability flags, and lists of promotions, coupons and recommended
 * marketing entries. Static helpers parse it from JSON through CommonUtil2 and write it back with
 * a new Gson instance on each call. Equality and hashing look only at paymentTools, bankCode,
 * cardType and cardNo, so instances built from separate responses can be matched. The two remove
 * methods edit the recMktInfo list in place, dropping RecMktInfo entries by the type and number
 * those entries report.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

import com.huawei.petalpay.LogUtil3;
import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.LogUtil2;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.userapi.api.bean.UnionPayCardInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class PaymentType {
    private static final String TAG = "PaymentType";
    /**
     * Public string constants grouped by prefix. Nothing in this class reads them; the PROTOCOL_
     * and CARD_TAG_ prefixes mirror the protocolType and cardTag fields.
     */
    public static final String PROTOCOL_FAST_PAYMENT = "FAST_PAYMENT";
    public static final String PROTOCOL_UNION_MERC_CONTRACT = "UNION_MERC_CONTRACT";

    public static final String CARD_TAG_AGMT_CARD = "AGMT_CARD";
    public static final String CARD_TAG_HUAWEI_CARD = "HUAWEI_CARD";
    public static final String CARD_TAG_UNION_PAY_BIND = "UNION_PAY_BIND";
    public static final String CARD_TAG_PROMOTION_UNBIND = "PROMOTION_UNBIND";

    /**
     * Gson names JSON keys after fields, not accessors, so this field maps to the key
     * isAvailableFromServer and renaming it changes the serialized form; the same holds for
     * isDefault and isAvailable.
     */
    private boolean isAvailableFromServer;
    private String accountNoHash;
    private String paymentTools;
    private String cardType;
    private String cardNo;
    private String cardTag;
    private String bankCode;
    private String bankName;
    private String cardNoHash;
    private String cardBin;
    private String payTypeSerialNo;
    private String logoUrl;
    private int number;
    private boolean isDefault;
    private String createTime;
    private String lastUpdateTime;
    private String displayMsg;
    private String showMsg;
    private String custPayType;
    private String extInfo;
    private boolean isAvailable;
    private String protocolType;
    private long balance;
    private List<BankAgreement> bankAgreements;
    private HwpCardInfo hwpCardInfo;
    private List<PromotionInfo> promotionInfo;
    private List<CouponInfo> couponInfo;
    private UnionPayCardInfo unionPayCardInfo;
    private PromotionCardInfo promotionCardInfo;
    private UnionMercContractCardInfo unionMercContractCardInfo;
    /**
     * This is the only list the class changes itself: the remove methods delete from it in place,
     * so any other holder of the same list reference sees the removals.
     */
    private List<RecMktInfo> recMktInfo;
    // 响应中缺少该字段时默认为true
    private boolean recBind = true;

    /**
     * Logs the call, then leaves parsing to CommonUtil2 with the concrete class as the target
     * type.
     */
    public static PaymentType fromJson(String json) {
        PetalPayLogger.logWithTag(TAG, "fromJson", false);
        return CommonUtil2.fromJson(json, PaymentType.class, true);
    }

    /**
     * The anonymous TypeToken subclass keeps the element type List<PaymentType> at runtime, which
     * a plain class literal would lose to erasure, so the elements come back as PaymentType
     * objects.
     */
    public static List<PaymentType> fromJsonList(String json) {
        PetalPayLogger.logWithTag(TAG, "fromJsonList", false);
        return CommonUtil2.fromJson(json, new TypeToken<List<PaymentType>>() {
        }, false);
    }

    /**
     * Builds a default Gson on every call; with default settings, null fields are left out of the
     * output.
     */
    public static String toJson(PaymentType paymentType) {
        return new GsonBuilder().create().toJson(paymentType);
    }

    /**
     * Same as toJson but for a whole list; a null list serializes as "null".
     */
    public static String toJsonList(List<PaymentType> recOtherPaymentTypeList) {
        return new GsonBuilder().create().toJson(recOtherPaymentTypeList);
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        if (!(obj instanceof PaymentType)) {
            return false;
        }

        PaymentType paymentType = (PaymentType) obj;

        // Only these four identifying fields count. Two entries with the same tools, bank code,
        // card type and card number are equal even if balance, flags or promotions differ. Two
        // nulls in the same field also compare equal through Objects.equals.
        return Objects.equals(paymentTools, paymentType.paymentTools) &&
                Objects.equals(bankCode, paymentType.bankCode) &&
                Objects.equals(cardType, paymentType.cardType) &&
                Objects.equals(cardNo, paymentType.cardNo);
    }


    public String getAccountNoHash() {
        return accountNoHash;
    }

    public long getBalance() {
        return balance;
    }

    public List<BankAgreement> getBankAgreements() {
        return bankAgreements;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardBin() {
        return cardBin;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardNoHash() {
        return cardNoHash;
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

    public HwpCardInfo getHwpCardInfo() {
        return hwpCardInfo;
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

    public PromotionCardInfo getPromotionCardInfo() {
        return promotionCardInfo;
    }

    public List<PromotionInfo> getPromotionInfo() {
        return promotionInfo;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public List<RecMktInfo> getRecMktInfo() {
        return recMktInfo;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public UnionMercContractCardInfo getUnionMercContractCardInfo() {
        return unionMercContractCardInfo;
    }

    public UnionPayCardInfo getUnionPayCardInfo() {
        return unionPayCardInfo;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects share a hash.
        // Changing any of them through a setter while the object is in a HashSet, or is a HashMap
        // key, leaves it filed under the old hash.
        return Objects.hash(paymentTools, bankCode, cardType, cardNo);
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isAvailableFromServer() {
        return isAvailableFromServer;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isRecBind() {
        return recBind;
    }

    /**
     * Removes every recommended entry whose getPromotionType is "PROMOTION". RecMktInfo returns
     * that only when its mktType is exactly that string, so coupons and entries of other types
     * stay.
     */
    public void removeAllPromoInfosInRecMktInfos() {
        // When ListUtil reports the list null or empty, the case is logged as an error and the
        // method returns without other effect.
        if (ListUtil.isNullOrEmpty(getRecMktInfo())) {
            LogUtil3.logErrorWithThrowable(TAG, "in removeAllPromoInfosInRecMktInfos(), recMktInfo empty", null, false);
            return;
        }

        // Removal goes through the iterator, because calling list.remove inside the loop would
        // throw ConcurrentModificationException. The list must support removal, otherwise
        // iterator.remove throws UnsupportedOperationException.
        Iterator<RecMktInfo> iterator = getRecMktInfo().iterator();
        while (iterator.hasNext()) {
            RecMktInfo next = iterator.next();
            if ("PROMOTION".equals(next.getPromotionType())) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes every coupon entry whose promotion number (the RecMktInfo mktId) equals mktId, not
     * just the first. For example, with entries (COUPON, "c1"), (COUPON, "c2"), (PROMOTION, "c1")
     * and mktId "c1", only the first entry is removed.
     */
    public void removeCouponInRecMktInfos(@NonNull String mktId) {
        if (ListUtil.isNullOrEmpty(getRecMktInfo())) {
            LogUtil3.logErrorWithThrowable(TAG, "in removeCouponInRecMktInfos(), currentSelectPayment recMktInfo empty", null, false);
            return;
        }

        Iterator<RecMktInfo> iterator = getRecMktInfo().iterator();
        while (iterator.hasNext()) {
            RecMktInfo next = iterator.next();
            // Calling equals on the non-null mktId means an entry with a null promotion number
            // simply fails to match.
            if ("COUPON".equals(next.getPromotionType()) && (mktId.equals(next.getPromotionNo()))) {
                iterator.remove();
            }
        }
    }


    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void setAvailableFromServer(boolean availableFromServer) {
        isAvailableFromServer = availableFromServer;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setBankAgreements(List<BankAgreement> bankAgreements) {
        this.bankAgreements = bankAgreements;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardBin(String cardBin) {
        this.cardBin = cardBin;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardNoHash(String cardNoHash) {
        this.cardNoHash = cardNoHash;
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

    public void setHwpCardInfo(HwpCardInfo hwpCardInfo) {
        this.hwpCardInfo = hwpCardInfo;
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

    public void setPromotionCardInfo(PromotionCardInfo promotionCardInfo) {
        this.promotionCardInfo = promotionCardInfo;
    }

    public void setPromotionInfo(List<PromotionInfo> promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public void setRecBind(boolean recBind) {
        this.recBind = recBind;
    }

    public void setRecMktInfo(List<RecMktInfo> recMktInfo) {
        this.recMktInfo = recMktInfo;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public void setUnionMercContractCardInfo(UnionMercContractCardInfo unionMercContractCardInfo) {
        this.unionMercContractCardInfo = unionMercContractCardInfo;
    }

    public void setUnionPayCardInfo(UnionPayCardInfo unionPayCardInfo) {
        this.unionPayCardInfo = unionPayCardInfo;
    }
}
