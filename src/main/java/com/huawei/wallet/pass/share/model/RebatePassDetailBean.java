/*
 * Carries a rebate pass's details between screens as a Parcelable, as the share activity does with
 * its "rebatePassDetailBean" extra. The parcel constructor and writeToParcel handle 26 of the 27
 * fields in one fixed order, which is the whole wire format. They must stay in step: a field
 * added, removed or moved in one but not the other shifts every later read. The remaining members
 * are plain getters and setters with no checks.
 */
package com.huawei.wallet.pass.share.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RebatePassDetailBean implements Parcelable {
    /**
     * Used by the Android framework, for example by getParcelableExtra, to rebuild instances. It
     * delegates to the parcel constructor.
     */
    public static final Parcelable.Creator<RebatePassDetailBean> CREATOR = new Creator();

    private String attachPassId;

    private String authorizationToken;

    private String button1;

    private String button1Img;

    private String button2;

    private String button2Img;

    private String cardBusinessType;

    private String cardNo;

    private String cardPassId;

    /**
     * Sent across the parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean expired;

    private String eventResultContent;

    /**
     * The share activity parses this as a minute-precision date string. When it is null, the
     * activity falls back to a time stored under the hashed serial number.
     */
    private String giveTime;

    private String iconImage;

    private String imgUrl;

    private String leaveMessage;

    private String name;

    /**
     * Neither written nor read by the parcel methods, so an instance rebuilt from a parcel always
     * has null here.
     */
    private Object orgData;

    private String orderNo;

    private String passType;

    private String remainAmount;

    /**
     * Used as the cancel request's serial number, and when hashed with SHA-256 as the preference
     * key for the stored share time.
     */
    private String serialNumber;

    /**
     * Sent with writeInt and read with readInt in the twentieth position, between remainAmount and
     * webServiceURL.
     */
    private int state;

    private String title;

    private String transactionUrl;

    private String webServiceURL;

    private String startTime;
    private String endTime;

    /**
     * Reads the values in exactly the order writeToParcel writes them. For example, the first
     * string read is always title and the last is giveTime.
     */
    protected RebatePassDetailBean(Parcel paramParcel) {
        this.title = paramParcel.readString();
        this.name = paramParcel.readString();
        this.cardNo = paramParcel.readString();
        this.orderNo = paramParcel.readString();
        this.imgUrl = paramParcel.readString();
        this.cardBusinessType = paramParcel.readString();
        this.startTime = paramParcel.readString();
        this.endTime = paramParcel.readString();
        this.attachPassId = paramParcel.readString();
        this.button1 = paramParcel.readString();
        this.button1Img = paramParcel.readString();
        this.button2 = paramParcel.readString();
        this.button2Img = paramParcel.readString();
        this.passType = paramParcel.readString();
        this.cardPassId = paramParcel.readString();
        this.transactionUrl = paramParcel.readString();
        // Any nonzero byte reads back as true, which matches the 1 or 0 that writeToParcel writes.
        this.expired = paramParcel.readByte() != 0;
        this.serialNumber = paramParcel.readString();
        this.remainAmount = paramParcel.readString();
        this.state = paramParcel.readInt();
        this.webServiceURL = paramParcel.readString();
        this.leaveMessage = paramParcel.readString();
        this.eventResultContent = paramParcel.readString();
        this.authorizationToken = paramParcel.readString();
        this.iconImage = paramParcel.readString();
        this.giveTime = paramParcel.readString();
    }

    public String getLeaveMessage() {
        return this.leaveMessage;
    }

    public void setLeaveMessage(String paramString) {
        this.leaveMessage = paramString;
    }

    public String getAuthorizationToken() {
        return this.authorizationToken;
    }

    public void setAuthorizationToken(String paramString) {
        this.authorizationToken = paramString;
    }

    public String getIconImage() {
        return this.iconImage;
    }

    public void setIconImage(String paramString) {
        this.iconImage = paramString;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String paramString) {
        this.startTime = paramString;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String paramString) {
        this.endTime = paramString;
    }

    public String getButton1() {
        return this.button1;
    }

    public void setButton1(String paramString) {
        this.button1 = paramString;
    }

    public String getButton1Img() {
        return this.button1Img;
    }

    public void setButton1Img(String paramString) {
        this.button1Img = paramString;
    }

    public String getButton2() {
        return this.button2;
    }

    public void setButton2(String paramString) {
        this.button2 = paramString;
    }

    public String getButton2Img() {
        return this.button2Img;
    }

    public void setButton2Img(String paramString) {
        this.button2Img = paramString;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String paramString) {
        this.imgUrl = paramString;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String paramString) {
        this.title = paramString;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String paramString) {
        this.cardNo = paramString;
    }

    public String getCardBusinessType() {
        return this.cardBusinessType;
    }

    public void setCardBusinessType(String paramString) {
        this.cardBusinessType = paramString;
    }

    public String getAttachPassID() {
        return this.attachPassId;
    }

    public void setAttachPassID(String paramString) {
        this.attachPassId = paramString;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String paramString) {
        this.passType = paramString;
    }

    public String getCardPassId() {
        return this.cardPassId;
    }

    public void setCardPassId(String paramString) {
        this.cardPassId = paramString;
    }

    public String getTransactionUrl() {
        return this.transactionUrl;
    }

    public void setTransactionUrl(String paramString) {
        this.transactionUrl = paramString;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String paramString) {
        this.orderNo = paramString;
    }

    public boolean isExpired() {
        return this.expired;
    }

    public void setExpired(boolean paramBoolean) {
        this.expired = paramBoolean;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String paramString) {
        this.serialNumber = paramString;
    }

    public String getRemainAmount() {
        return this.remainAmount;
    }

    public void setRemainAmount(String paramString) {
        this.remainAmount = paramString;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int paramInt) {
        this.state = paramInt;
    }

    public Object getOrgData() {
        return this.orgData;
    }

    public void setOrgData(Object paramObject) {
        this.orgData = paramObject;
    }

    public String getWebServiceURL() {
        return this.webServiceURL;
    }

    public void setWebServiceURL(String paramString) {
        this.webServiceURL = paramString;
    }

    /**
     * Leaves every string and orgData null, expired false and state 0.
     */
    public RebatePassDetailBean() {
    }

    public String getEventResultContent() {
        return this.eventResultContent;
    }

    public void setEventResultContent(String paramString) {
        this.eventResultContent = paramString;
    }

    public String getGiveTime() {
        return this.giveTime;
    }

    public void setGiveTime(String paramString) {
        this.giveTime = paramString;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings, a byte and an int are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeString(this.title);
        paramParcel.writeString(this.name);
        paramParcel.writeString(this.cardNo);
        paramParcel.writeString(this.orderNo);
        paramParcel.writeString(this.imgUrl);
        paramParcel.writeString(this.cardBusinessType);
        paramParcel.writeString(this.startTime);
        paramParcel.writeString(this.endTime);
        paramParcel.writeString(this.attachPassId);
        paramParcel.writeString(this.button1);
        paramParcel.writeString(this.button1Img);
        paramParcel.writeString(this.button2);
        paramParcel.writeString(this.button2Img);
        paramParcel.writeString(this.passType);
        paramParcel.writeString(this.cardPassId);
        paramParcel.writeString(this.transactionUrl);
        paramParcel.writeByte(this.expired ? (byte) 1 : (byte) 0);
        paramParcel.writeString(this.serialNumber);
        paramParcel.writeString(this.remainAmount);
        paramParcel.writeInt(this.state);
        paramParcel.writeString(this.webServiceURL);
        paramParcel.writeString(this.leaveMessage);
        paramParcel.writeString(this.eventResultContent);
        paramParcel.writeString(this.authorizationToken);
        paramParcel.writeString(this.iconImage);
        paramParcel.writeString(this.giveTime);
    }

    /**
     * Creates instances through the parcel constructor, and newArray returns an array filled with
     * nulls, as the Parcelable contract expects.
     */
    static class Creator implements android.os.Parcelable.Creator<RebatePassDetailBean> {
        @Override
        public RebatePassDetailBean createFromParcel(Parcel paramParcel) {
            return new RebatePassDetailBean(paramParcel);
        }

        @Override
        public RebatePassDetailBean[] newArray(int paramInt) {
            return new RebatePassDetailBean[paramInt];
        }
    }
}
