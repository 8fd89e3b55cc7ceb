/*
 * Mutable holder for one bank card moving through the bind flow. It carries the card number in
 * several forms (plain, BIN, hash, encrypted, full), the holder's identity and phone, bank and
 * channel data, session and order tokens, the chosen marketing item and the promotion outcome.
 * Values are stored exactly as given, with no validation, and lists are kept by reference. Two
 * setters bring in data from other types. setMktInfoSelected routes an IBasePromotion to the
 * promotion or coupon slot by its runtime type. setPromotionBasicInfo copies five result fields
 * from a PromotionBasicInfo.
 */
package com.huawei.petalpay.userapi.api.bindcard;

import com.huawei.petalpay.userapi.api.bean.HwpCardInfo;
import com.huawei.petalpay.userapi.api.bean.UnionPayCardInfo;
import com.huawei.petalpay.userapi.api.mkt.CouponInfo;
import com.huawei.petalpay.userapi.api.mkt.IBasePromotion;
import com.huawei.petalpay.userapi.api.mkt.PromotionCardInfo;
import com.huawei.petalpay.userapi.api.mkt.PromotionInfo;

import java.util.ArrayList;
import java.util.List;

public class PetalBankCard {

    /**
     * 用户的银行卡号
     */
    private String cardNo;

    private String cardBinNo;

    /**
     * 用户的证件号
     */
    private String idNo;

    /**
     * 用户是否是hwp合并卡
     */
    private boolean isHwpCombinedCard;

    /**
     * 用户的证件类型
     */
    private String idType = "01";

    /**
     * 用户的银行卡手机号
     */
    private String mobileNo;

    /**
     * 银行卡持卡人姓名
     */
    private String holderName;

    /**
     * 银行卡所属渠道
     */
    private String channelCode;

    /**
     * 银行卡对应的银行名称
     */
    private String bankName;

    /**
     * 银行卡对应的银行代码
     */
    private String bankCode;

    /**
     * 卡类型
     */
    private String cardType;

    /**
     * 银行卡标签
     */
    private String cardTag;

    private String sessionKey;

    private String mercOrderNo;

    /**
     * 支持重复绑卡的场景
     */
    private String supportRepeatedBindScene;

    private String transType;

    private String cardNoHash;

    private String cardNoHashType;

    private String encryptCardNo;

    /**
     * An int, so it reads 0 until set; the same holds for upgradeStatus, so 0 cannot be told apart
     * from "never set".
     */
    private int activityType;

    private String extInfo;

    private String activityCode;

    /**
     * Stored apart from cardNo, cardNoHash and encryptCardNo; no setter keeps these card-number
     * forms consistent with one another.
     */
    private String fullCardNo;

    private String tempToken;

    private int upgradeStatus;

    /**
     * 银联信息
     */
    private UnionPayCardInfo unionPayCardInfo;

    /**
     * hwp信息
     */
    private HwpCardInfo hwpCardInfo;

    /**
     * couponInfoSelected and promotionSelected are separate slots. setMktInfoSelected fills one
     * and leaves the other untouched, so both can be non-null after two calls.
     */
    private CouponInfo couponInfoSelected;

    private PromotionInfo promotionSelected;

    private PromotionCardInfo promotionCardInfo;

    private String logoUrl;

    /**
     * 营销展示内容
     */
    private String showMsg;

    private String awardType;

    /**
     * Filled by setPromotionBasicInfo with the same list object that PromotionBasicInfo holds, so
     * a change made through either object is seen by both.
     */
    private ArrayList<PromotionAwardInfo> awardRecordList;

    /**
     * 绑卡营销结果码
     */
    private String promotionResult;

    /**
     * 绑卡营销结果描述
     */
    private String promotionResultDesc;

    /**
     * 奖励ID列表
     */
    private List<String> awardIds;

    /**
     * cardType is a free string. These constants are the codes offered for it, but setCardType
     * does not check values against them.
     */
    public static final String ALL_CARD_TYPE = "AL";

    public static final String CREDIT_CARD_TYPE = "CR";

    public static final String DEBIT_CARD_TYPE = "DE";

    /**
     * Candidate values for channelCode; like the card type codes, they are not enforced by
     * setChannelCode.
     */
    public static final String UNION_PAY_CHANNEL_CODE = "UnionPay";

    public static final String NETS_UNION_CHANNEL_CODE = "NetsUnion";

    public String getActivityCode() {
        return activityCode;
    }

    public int getActivityType() {
        return activityType;
    }

    /**
     * Returns the stored list itself, or null until setAwardIds is called; callers that modify it
     * change this card's state.
     */
    public List<String> getAwardIds() {
        return awardIds;
    }

    public ArrayList<PromotionAwardInfo> getAwardRecordList() {
        return awardRecordList;
    }

    public String getAwardType() {
        return awardType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardBinNo() {
        return cardBinNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardNoHash() {
        return cardNoHash;
    }

    public String getCardNoHashType() {
        return cardNoHashType;
    }

    public String getCardTag() {
        return cardTag;
    }

    public String getCardType() {
        return cardType;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public CouponInfo getCouponInfoSelected() {
        return couponInfoSelected;
    }

    public String getEncryptCardNo() {
        return encryptCardNo;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getFullCardNo() {
        return fullCardNo;
    }

    public String getHolderName() {
        return holderName;
    }

    public HwpCardInfo getHwpCardInfo() {
        return hwpCardInfo;
    }

    public String getIdNo() {
        return idNo;
    }

    /**
     * Returns "01" unless changed, because the field starts with that value; setIdType(null)
     * replaces it with null rather than restoring the default.
     */
    public String getIdType() {
        return idType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public PromotionCardInfo getPromotionCardInfo() {
        return promotionCardInfo;
    }

    public String getPromotionResult() {
        return promotionResult;
    }

    public String getPromotionResultDesc() {
        return promotionResultDesc;
    }

    public PromotionInfo getPromotionSelected() {
        return promotionSelected;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public String getSupportRepeatedBindScene() {
        return supportRepeatedBindScene;
    }

    public String getTempToken() {
        return tempToken;
    }

    public String getTransType() {
        return transType;
    }

    public UnionPayCardInfo getUnionPayCardInfo() {
        return unionPayCardInfo;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    /**
     * false until setHwpCombinedCard is called.
     */
    public boolean isHwpCombinedCard() {
        return isHwpCombinedCard;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setAwardIds(List<String> awardIds) {
        this.awardIds = awardIds;
    }

    public void setAwardRecordList(ArrayList<PromotionAwardInfo> awardRecordList) {
        this.awardRecordList = awardRecordList;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardBinNo(String cardBinNo) {
        this.cardBinNo = cardBinNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardNoHash(String cardNoHash) {
        this.cardNoHash = cardNoHash;
    }

    public void setCardNoHashType(String cardNoHashType) {
        this.cardNoHashType = cardNoHashType;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setCouponInfoSelected(CouponInfo couponInfoSelected) {
        this.couponInfoSelected = couponInfoSelected;
    }

    public void setEncryptCardNo(String encryptCardNo) {
        this.encryptCardNo = encryptCardNo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setFullCardNo(String fullCardNo) {
        this.fullCardNo = fullCardNo;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setHwpCardInfo(HwpCardInfo hwpCardInfo) {
        this.hwpCardInfo = hwpCardInfo;
    }

    public void setHwpCombinedCard(boolean hwpCombinedCard) {
        isHwpCombinedCard = hwpCombinedCard;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    /**
     * A PromotionInfo is checked first and stored in promotionSelected, and a CouponInfo goes to
     * couponInfoSelected. Null or any other IBasePromotion matches neither branch, so nothing
     * changes and an earlier selection is not cleared. For example, passing a CouponInfo after a
     * PromotionInfo leaves both set.
     */
    public void setMktInfoSelected(IBasePromotion mktInfoSelected) {
        if (mktInfoSelected instanceof PromotionInfo) {
            this.promotionSelected = (PromotionInfo) mktInfoSelected;
        } else if (mktInfoSelected instanceof CouponInfo) {
            this.couponInfoSelected = (CouponInfo) mktInfoSelected;
        }
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * A null argument is ignored and earlier values stay. Otherwise all five fields are
     * overwritten, even with nulls from the source. showFullMsg is not copied because this class
     * has no field for it.
     */
    public void setPromotionBasicInfo(PromotionBasicInfo promotionBasicInfo) {
        if (promotionBasicInfo != null) {
            this.setShowMsg(promotionBasicInfo.getShowMsg());
            this.setAwardType(promotionBasicInfo.getAwardType());
            // The award list is shared, not copied, so it stays tied to the source object.
            this.setAwardRecordList(promotionBasicInfo.getAwards());
            this.setPromotionResult(promotionBasicInfo.getPromotionResult());
            this.setPromotionResultDesc(promotionBasicInfo.getPromotionResultDesc());
        }
    }

    public void setPromotionCardInfo(PromotionCardInfo promotionCardInfo) {
        this.promotionCardInfo = promotionCardInfo;
    }

    public void setPromotionResult(String promotionResult) {
        this.promotionResult = promotionResult;
    }

    public void setPromotionResultDesc(String promotionResultDesc) {
        this.promotionResultDesc = promotionResultDesc;
    }

    public void setPromotionSelected(PromotionInfo promotionSelected) {
        this.promotionSelected = promotionSelected;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public void setSupportRepeatedBindScene(String supportRepeatedBindScene) {
        this.supportRepeatedBindScene = supportRepeatedBindScene;
    }

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setUnionPayCardInfo(UnionPayCardInfo unionPayCardInfo) {
        this.unionPayCardInfo = unionPayCardInfo;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
