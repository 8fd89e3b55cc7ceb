/*
 * One follow entry: media number, type, display name, display order, rules, merchant number and a
 * follow flag. QueryFollowResponse returns a list of these, and UpdateFollowRequest carries a list
 * of them. It implements Serializable so instances can pass through Java serialization.
 */
package com.huawei.petalpay.checkout.request.hbmpayresult.resp;

import java.io.Serializable;

public class FollowInfo implements Serializable {

    /**
     * Fixed serialization version, so serialized instances stay compatible as long as this value
     * is unchanged.
     */
    private static final long serialVersionUID = -6444927546315818772L;

    // 跟进码
    private String mediaNo;
    // 跟进码类型
    private String mediaType;
    // 是否跟进，true, false
    private boolean isFollow ;
    // 渠道媒介名称
    private String mediaDisName;
    // 渠道媒介跟进展示顺序
    private String displayOrder;
    // 跟进媒介跟进规则
    private String displayRules;
    // 商户号
    private String mercNo ;

    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getDisplayRules() {
        return displayRules;
    }

    public String getMediaDisName() {
        return mediaDisName;
    }

    public String getMediaNo() {
        return mediaNo;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMercNo() {
        return mercNo;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setDisplayRules(String displayRules) {
        this.displayRules = displayRules;
    }

    /**
     * The setter drops the is prefix, pairing with the isFollow getter as a boolean property named
     * follow.
     */
    public void setFollow(boolean follow) {
        this.isFollow = follow;
    }

    public void setMediaDisName(String mediaDisName) {
        this.mediaDisName = mediaDisName;
    }

    public void setMediaNo(String mediaNo) {
        this.mediaNo = mediaNo;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMercNo(String mercNo) {
        this.mercNo = mercNo;
    }
}
