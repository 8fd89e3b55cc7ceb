/*
 * Holds one ride-code card's display and account data. An instance is built empty, from a stored
 * card record plus a QR-code info object, or from a Parcel. The two-argument constructor first
 * copies catalog fields from the record, then overwrites cardId and adds device, reference and
 * user fields from the QR info, which also sets the status. writeToParcel and the Parcel
 * constructor must keep the same field order. status is not part of the Parcel, so a card read
 * back from one has a null status until it is set again.
 */
package com.huawei.wallet.transportationcard.function.ridecode.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RideCodeCardItem implements Parcelable {
    // 乘车码卡片状态枚举
    public enum Status {
        // 正常
        NORMAL,
        // 未激活
        UNACTIVATED,
        REONLINE,
        LOGOUT
    }

    /**
     * Android's Parcelable factory. createFromParcel hands the Parcel to the protected
     * constructor, so that constructor must stay in step with writeToParcel.
     */
    public static final Creator<RideCodeCardItem> CREATOR = new Creator<RideCodeCardItem>() {
        @Override
        public RideCodeCardItem createFromParcel(Parcel in) {
            return new RideCodeCardItem(in);
        }

        @Override
        public RideCodeCardItem[] newArray(int size) {
            return new RideCodeCardItem[size];
        }
    };

    /**
     * 用户ID
     */
    private String userId;
    /**
     * 卡号
     */
    private String cardId;
    /**
     * 所属运营商
     */
    private String opId;
    /**
     * serviceScope
     */
    private String serviceScope;
    /**
     * serviceId: "01",地铁"02",公交"03",地铁加公交
     */
    private String serviceId;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 关联卡号
     */
    private String refId;
    /**
     * 批量卡号列表
     */
    private List<String> refIds;

    /**
     * 卡名称{北京交通联合}
     */
    private String cardName;

    /**
     * 卡片背景图片地址
     */
    private String pic;

    /**
     * 卡logo url
     */
    private String logo;

    /**
     * 卡片标题 {乘车码}
     */
    private String description;

    /**
     * 所在地code
     */
    protected String cityCode;
    /**
     * 所在地name
     */
    protected String cityName;
    /**
     * 发卡行id
     */
    private String issuerId;

    /**
     * 产品id
     */
    private String productId;

    /**
     * 城市乘车码协议地址和标题
     */
    private Map agreementMap;

    /**
     * 城市或运营商热线
     */
    private String hotLineNumber;

    /**
     * 消费救助热线
     */
    private String consumeHotLineNumber;

    /**
     * 消费救助H5地址
     */
    private String consumeFeedbackUrl;

    /**
     * 补款页面优惠信息
     */
    private String discounts;

    /**
     * 卡片状态
     */
    private Status status;

    public RideCodeCardItem() {
    }

    /**
     * Either argument may be null. The record supplies names, images, scope, city, issuer,
     * agreements and hotlines, and the QR info supplies the identity fields and the status.
     * productId is never set here.
     */
    public RideCodeCardItem(RideCodeInfoItem rideCodeInfoItem, RideQRCodeInfo rideQRCodeInfo) {
        if (rideCodeInfoItem != null) {
            // Runs before the getters below, so they read the record after its reserved JSON has
            // been parsed.
            rideCodeInfoItem.parseReservedJson();
            this.cardId = rideCodeInfoItem.getCardId();
            this.cardName = rideCodeInfoItem.getCardName();
            this.description = rideCodeInfoItem.getCardDesc();
            this.opId = rideCodeInfoItem.getOpId();
            this.logo = rideCodeInfoItem.getLogo();
            this.pic = rideCodeInfoItem.getPic();
            this.serviceScope = rideCodeInfoItem.getServiceScope();
            // serviceId is the first two characters of serviceScope, and only when the scope is
            // longer than two. For example "0100" gives "01", while "01" or an empty scope leaves
            // serviceId null.
            if (!TextUtils.isEmpty(this.serviceScope) && this.serviceScope.length() > 2) {
                this.serviceId = this.serviceScope.substring(0, 2);
            }
            this.cityCode = rideCodeInfoItem.getCityCode();
            this.cityName = rideCodeInfoItem.getCityName();
            this.issuerId = rideCodeInfoItem.getIssuerId();
            this.agreementMap = rideCodeInfoItem.getAgreements();
            this.hotLineNumber = rideCodeInfoItem.getHotLineNumber();
            this.consumeHotLineNumber = rideCodeInfoItem.getConsumeHotLineNumber();
            this.consumeFeedbackUrl = rideCodeInfoItem.getConsumeFeedbackUrl();
            this.discounts = rideCodeInfoItem.getDiscounts();
        }
        if (rideQRCodeInfo != null) {
            // When both arguments are given, this replaces the cardId taken from the record above.
            this.cardId = rideQRCodeInfo.getCardId();
            this.deviceId = rideQRCodeInfo.getDeviceId();
            this.refId = rideQRCodeInfo.getRefId();
            this.refIds = rideQRCodeInfo.getRefIds();
            this.userId = rideQRCodeInfo.getUserId();
            // This is the only place status is derived during construction; with a null
            // rideQRCodeInfo the status stays null.
            setCardItemStatus(rideQRCodeInfo);

        }

    }

    /**
     * Maps the server status code. 2 becomes UNACTIVATED, and 0 (the ordinal of NORMAL) becomes
     * NORMAL. Any other value leaves the current status unchanged. The argument must not be null,
     * because getStatus is called on it directly. Reordering the Status constants would change the
     * ordinal comparison.
     */
    public void setCardItemStatus(RideQRCodeInfo rideQRCodeInfo) {
        // 0：正常  2：未激活
        if (2 == rideQRCodeInfo.getStatus()){
            this.status = Status.UNACTIVATED;
        }else if (Status.NORMAL.ordinal() == rideQRCodeInfo.getStatus()){
            this.status = Status.NORMAL;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
     * method and not the other shifts every later value. status is not read.
     */
    protected RideCodeCardItem(Parcel in) {
        userId = in.readString();
        cardId = in.readString();
        opId = in.readString();
        serviceScope = in.readString();
        serviceId = in.readString();
        deviceId = in.readString();
        refId = in.readString();
        // Pairs with writeStringList in writeToParcel; a null list written there reads back as
        // null.
        refIds = in.createStringArrayList();
        cardName = in.readString();
        pic = in.readString();
        logo = in.readString();
        description = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        issuerId = in.readString();
        productId = in.readString();
        // Pairs with writeMap in writeToParcel; values are loaded with HashMap's class loader.
        agreementMap = in.readHashMap(HashMap.class.getClassLoader());
        hotLineNumber = in.readString();
        consumeHotLineNumber = in.readString();
        consumeFeedbackUrl = in.readString();
        discounts = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(cardId);
        dest.writeString(opId);
        dest.writeString(serviceScope);
        dest.writeString(serviceId);
        dest.writeString(deviceId);
        dest.writeString(refId);
        dest.writeStringList(refIds);
        dest.writeString(cardName);
        dest.writeString(pic);
        dest.writeString(logo);
        dest.writeString(description);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeString(issuerId);
        dest.writeString(productId);
        dest.writeMap(agreementMap);
        dest.writeString(hotLineNumber);
        dest.writeString(consumeHotLineNumber);
        dest.writeString(consumeFeedbackUrl);
        dest.writeString(discounts);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    /**
     * Null unless setStatus was called or setCardItemStatus saw a status of 0 or 2.
     */
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getServiceScope() {
        return serviceScope;
    }

    /**
     * Does not recompute serviceId; call setServiceId separately if the scope changes.
     */
    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this item.
     */
    public List<String> getRefIds() {
        return refIds;
    }

    public void setRefIds(List<String> refIds) {
        this.refIds = refIds;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * Only set through setProductId or a Parcel; the two-argument constructor leaves it null.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * A raw Map taken from the record's agreements or from a Parcel, so callers must cast its keys
     * and values.
     */
    public Map getAgreementMap() {
        return agreementMap;
    }

    public void setAgreementMap(Map agreementMap) {
        this.agreementMap = agreementMap;
    }

    public String getHotLineNumber() {
        return hotLineNumber;
    }

    public void setHotLineNumber(String hotLineNumber) {
        this.hotLineNumber = hotLineNumber;
    }

    public String getConsumeHotLineNumber() {
        return consumeHotLineNumber;
    }

    public void setConsumeHotLineNumber(String consumeHotLineNumber) {
        this.consumeHotLineNumber = consumeHotLineNumber;
    }

    public String getConsumeFeedbackUrl() {
        return consumeFeedbackUrl;
    }

    public void setConsumeFeedbackUrl(String consumeFeedbackUrl) {
        this.consumeFeedbackUrl = consumeFeedbackUrl;
    }

    public String getDiscounts() {
        return discounts;
    }

    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

}
