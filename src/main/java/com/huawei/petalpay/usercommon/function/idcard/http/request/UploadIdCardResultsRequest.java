/*
 * Holds the identity details sent after the ID card images: name, gender, city code, addresses,
 * validity start and end, ID number, upload number, channel, channel page and occupation code.
 * Every field is a String with no parsing or validation, so dates and codes travel in whatever
 * format the caller sets. UploadSpecialIdCardResultsRequest extends this class with two more
 * fields.
 */
package com.huawei.petalpay.usercommon.function.idcard.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UploadIdCardResultsRequest extends UserBaseRequest {
    /**
     * Account holder name as the caller gives it; it stays null until setAccountName runs.
     */
    private String accountName;

    /**
     * 性别
     */
    private String gender;

    /**
     * 身份证所在市code
     */
    private String cityCode;

    /**
     * 地址
     */
    private String address;

    /**
     * 联系人地址
     */
    private String contactAddress;

    /**
     * 有效期起始时间
     */
    private String startTime;

    /**
     * 有效期截止时间
     */
    private String expireTime;

    /**
     * 证件号
     */
    private String idNo;

    /**
     * Same identifier as uploadNo in UploadIdCardResponse, whose own comment says it links the
     * image and results calls; this class does not check that the two match.
     */
    private String uploadNo;

    /**
     * 渠道
     */
    private String channel;

    /**
     * 渠道页
     */
    private String channelPage;

    /**
     * 职业
     */
    private String occupationCode;

    public String getAccountName() {
        return accountName;
    }

    public String getAddress() {
        return address;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelPage() {
        return channelPage;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getGender() {
        return gender;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getOccupationCode() {
        return occupationCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUploadNo() {
        return uploadNo;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelPage(String channelPage) {
        this.channelPage = channelPage;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    /**
     * startTime and expireTime are independent strings, so nothing here checks that the expiry
     * falls after the start.
     */
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setOccupationCode(String occupationCode) {
        this.occupationCode = occupationCode;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUploadNo(String uploadNo) {
        this.uploadNo = uploadNo;
    }
}
