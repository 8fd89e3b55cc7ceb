package com.huawei.server.uniwallet.response;

/**
 * The Alipay user profile that the wallet server returns for an authorised Alipay account.
 */
public class QueryAlipayUserInfoResponse extends CardServerBaseResponse {
    private String aliUserInfoUserId;
    private String avatar;
    private String email;
    private String mobile;
    private String nickName;

    public String getAliUserInfoUserId() {
        return aliUserInfoUserId;
    }

    public void setAliUserInfoUserid(String aliUserInfoUserId) {
        this.aliUserInfoUserId = aliUserInfoUserId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
