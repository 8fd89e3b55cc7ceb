/*
 * Request body for creating an invite binding relationship. On top of the base request fields, it
 * carries the activity code, the invite content code, the invitee's tag, nickname and phone
 * number, and the inviter's channel. It is filled by a constructor and setters, then passed to
 * BannerService.createRelationship, which sends it to the relationship endpoint.
 */
package com.huawei.wallet.business.huaweicard.function.banner.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 创建绑定关系请求实体
 */
@KeepNotProguard
public class BannerRelationshipRequest extends HuaweiCardBaseRequest {
    /**
     * 邀请活动码
     */
    private String activityCode;

    /**
     * 邀请内容码
     */
    private String inviteContentCode;

    /**
     * 被邀请人标签
     */
    private String inviteeAttr;

    /**
     * 被邀请人昵称
     */
    private String inviteeNickName;

    /**
     * 被邀请人手机号
     */
    private String inviteePhoneNo;

    /**
     * 邀请人渠道
     */
    private String inviterChannel;

    /**
     * All three constructors only delegate to the base request. Every invite field starts null and
     * must be set through its setter before the request is sent.
     */
    public BannerRelationshipRequest(String carKey) {
        super(carKey);
    }

    public BannerRelationshipRequest(String carKey, String serviceCode) {
        super(carKey, serviceCode);
    }

    public BannerRelationshipRequest(String cardType, int devType, String projectNo, String serviceVersion,
            String serviceUrl) {
        super(cardType, devType, projectNo, serviceVersion, serviceUrl);
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getInviteContentCode() {
        return inviteContentCode;
    }

    public String getInviteeAttr() {
        return inviteeAttr;
    }

    public String getInviteeNickName() {
        return inviteeNickName;
    }

    public String getInviteePhoneNo() {
        return inviteePhoneNo;
    }

    public String getInviterChannel() {
        return inviterChannel;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setInviteContentCode(String inviteContentCode) {
        this.inviteContentCode = inviteContentCode;
    }

    public void setInviteeAttr(String inviteeAttr) {
        this.inviteeAttr = inviteeAttr;
    }

    public void setInviteeNickName(String inviteeNickName) {
        this.inviteeNickName = inviteeNickName;
    }

    /**
     * The phone number is stored exactly as given, with no format check here.
     */
    public void setInviteePhoneNo(String inviteePhoneNo) {
        this.inviteePhoneNo = inviteePhoneNo;
    }

    public void setInviterChannel(String inviterChannel) {
        this.inviterChannel = inviterChannel;
    }
}
