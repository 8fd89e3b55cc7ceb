/*
 * Describes the account found by an account lookup, giving its user id, nickname, image URL and a
 * string flag for whether it is an account of that kind. There is no logic beyond getters and
 * setters.
 */
package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryHwAccountResponse extends PayChangeResponse{
    private String imageUrl;
    /**
     * A string flag rather than a boolean, so callers must compare its text.
     */
    private String isHwAccount;
    private String nickName;
    private String userId;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsHwAccount() {
        return isHwAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsHwAccount(String isHwAccount) {
        this.isHwAccount = isHwAccount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
