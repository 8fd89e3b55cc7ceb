/*
 * Carries a rebate pass and its share state between screens as an Intent extra;
 * PassSharedSuccessActivity reads it under the key rebatePassDetailBean. Android rebuilds it
 * through CREATOR, which calls the Parcel constructor, and that constructor must read values in
 * exactly the order writeToParcel writes them. Only the 26 values named in writeToParcel cross a
 * parcel; every other field, including extraData, comes back as null after the trip. The
 * no-argument constructor lets callers fill an instance through setters before it is sent.
 */
package com.huawei.wallet.passcommon.common.share.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * rebate pass card parcelable model bean
 */
public class RebatePassDetailBean implements Parcelable {
    /**
     * These fields are not written to the parcel, so values set on them are only seen by code
     * holding the same instance.
     */
    private String webServiceUrl;
    private String title;
    private String name;
    private String headImg;
    private String eventResultContent;
    private String cardNo;
    private String authorizationToken;
    private String attachPassId;
    private String shareImageUrl;
    private String imageUrl;
    private String content;
    private String cardTitle;
    private String cardState;
    private String cardName;
    private String authenticationToken;

    private String detailId; // detail id

    private String passName; // pass name

    private String cardNumber; // pass card number

    private String bgColor; // pass card background color

    private String logoUrl; // pass logo url

    private String iconUrl; // pass icon url

    private String coverUrl; // pass cover url

    private String serialNumber; // pass serial number

    private String passTypeIdentifier; // pass type identifier

    private String merchantName; // pass merchant name

    private String remark; // pass remark

    private String validDate; // pass valid data

    private String expireDate; // pass expire data

    private String passStyle; // pass show style

    private String shareText; // pass shared text

    private String shareUrl; // pass shared url

    private String shareType; // pass shared type

    /**
     * Sent as a single byte, 1 for true and 0 for false.
     */
    private boolean shared; // pass is shared

    private String sharedNo; // pass shared serial number

    /**
     * The only int value in the parcel, written with writeInt between sharedNo and passId.
     */
    private int shareCount; // pass can share count

    private String sharedTime; // pass shared time

    /**
     * passId, cardId, eventContent, serialNumber and passTypeIdentifier are the values the cancel
     * request in PassSharedSuccessActivity sends to the server, so they must survive the parcel.
     */
    private String passId;

    private String eventContent; // share operate eventContent

    private String eventResult; // share operate eventResult

    private String cardId;

    private String passType;

    /**
     * Typed as Object and never parcelled, so it is lost whenever the bean travels through an
     * Intent.
     */
    private Object extraData; // share extra data

    /**
     * Reads each value in writeToParcel order. Suppose a new string were written right after
     * passName but not read here: cardNumber would receive that string, and every later value,
     * including the boolean and the int, would be read from the wrong position.
     */
    public RebatePassDetailBean(Parcel in) {
        detailId = in.readString();
        passName = in.readString();
        cardNumber = in.readString();
        shareUrl = in.readString();
        shareText = in.readString();
        passStyle = in.readString();
        merchantName = in.readString();
        validDate = in.readString();
        remark = in.readString();
        bgColor = in.readString();
        logoUrl = in.readString();
        iconUrl = in.readString();
        coverUrl = in.readString();
        passTypeIdentifier = in.readString();
        sharedTime = in.readString();
        shareType = in.readString();
        // Any non-zero byte reads back as true; writeToParcel only ever writes 0 or 1.
        shared = in.readByte() != 0;
        serialNumber = in.readString();
        sharedNo = in.readString();
        shareCount = in.readInt();
        passId = in.readString();
        eventContent = in.readString();
        eventResult = in.readString();
        cardId = in.readString();
        passType = in.readString();
        expireDate = in.readString();
    }

    /**
     * Leaves every string null, shared false and shareCount 0 until setters are called.
     */
    public RebatePassDetailBean()
    {
    }

    /**
     * Android uses this static CREATOR field to rebuild the bean, for example when
     * getParcelableExtra is called; newArray only allocates an array of nulls of the requested
     * size.
     */
    public static final Creator<RebatePassDetailBean> CREATOR = new Creator<RebatePassDetailBean>() {
        @Override
        public RebatePassDetailBean createFromParcel(Parcel in) {
            return new RebatePassDetailBean(in);
        }

        @Override
        public RebatePassDetailBean[] newArray(int size) {
            return new RebatePassDetailBean[size];
        }
    };

    public int getShareCount() {
        return shareCount;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getShareType(){
        return shareType;
    }

    public String getPassId() {
        return passId;
    }

    public boolean isShared() {
        return shared;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setPassStyle(String passStyle) {
        this.passStyle = passStyle;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setSharedTime(String sharedTime) {
        this.sharedTime = sharedTime;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setEventResult(String eventResult) {
        this.eventResult = eventResult;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public void setPassName(String passName) {
        this.passName = passName;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public String getRemark() {
        return remark;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getCardId() {
        return cardId;
    }

    public void setSharedNo(String sharedNo) {
        this.sharedNo = sharedNo;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPassStyle() {
        return passStyle;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getSharedTime() {
        return sharedTime;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getEventResult() {
        return eventResult;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getPassType() {
        return passType;
    }

    public String getShareText() {
        return shareText;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public String getEventContent() {
        return eventContent;
    }

    public String getPassName() {
        return passName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Object getExtraData() {
        return extraData;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 26 values: 24 strings, one byte for shared and one int for shareCount. A null
        // string is written as null and read back as null.
        dest.writeString(detailId);
        dest.writeString(passName);
        dest.writeString(cardNumber);
        dest.writeString(shareUrl);
        dest.writeString(shareText);
        dest.writeString(passStyle);
        dest.writeString(merchantName);
        dest.writeString(validDate);
        dest.writeString(remark);
        dest.writeString(bgColor);
        dest.writeString(logoUrl);
        dest.writeString(iconUrl);
        dest.writeString(coverUrl);
        dest.writeString(passTypeIdentifier);
        dest.writeString(sharedTime);
        dest.writeString(shareType);
        dest.writeByte((byte) (shared ? 1 : 0));
        dest.writeString(serialNumber);
        dest.writeString(sharedNo);
        dest.writeInt(shareCount);
        dest.writeString(passId);
        dest.writeString(eventContent);
        dest.writeString(eventResult);
        dest.writeString(cardId);
        dest.writeString(passType);
        // expireDate comes last in both methods. PassSharedSuccessActivity uses it as the start of
        // the share window, so without it that screen falls back to the stored or current time.
        dest.writeString(expireDate);
    }

    public String getSharedNo() {
        return sharedNo;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setWebServiceUrl(String webServiceUrl) {
        this.webServiceUrl = webServiceUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setEventResultContent(String eventResultContent) {
        this.eventResultContent = eventResultContent;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public void setAttachPassId(String attachPassId) {
        this.attachPassId = attachPassId;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardState() {
        return cardState;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardName() {
        return cardName;
    }

    public String getAuthenticationToken() {
        return authenticationToken;
    }
}
