/*
 * One cardstore_list row, adding card store fields to the PassDBInfo base fields such as pass data
 * and organization name. CardStoreTableOperator reads and writes only the type, id, auth state,
 * pass data and organization name. It does not read or write the logo, authorization, promotion,
 * priority and ad fields.
 */
package com.huawei.wallet.pass.cardstore.logic.data.db;

import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;

import java.util.Arrays;

public class CardstoreListDBInfo extends PassDBInfo {
    private static final long serialVersionUID = -1L;

    /**
     * Logo image bytes; the setters store a copy of the given array, so they need a non-null
     * argument, while the getters hand out the stored array itself.
     */
    private byte[] logoPng;

    private byte[] logoPng2x;

    private String membershipCardType;

    private String authorizationInfoParam;

    private String promotionFlag;

    /**
     * Boxed, so it stays null until set, unlike authState, which starts at 0.
     */
    private Integer priority;

    private String adUrl;

    private String membershipCardId;

    /**
     * Stored in the memebershipAuth_state column; the default rows use 0 and 1.
     */
    private int authState;

    public byte[] getLogoPng() {
        return this.logoPng;
    }

    public void setLogoPng(byte[] logoPng) {
        this.logoPng = logoPng.clone();
    }

    public byte[] getLogoPng2x() {
        return this.logoPng2x;
    }

    public void setLogoPng2x(byte[] logoPng2x) {
        this.logoPng2x = logoPng2x.clone();
    }

    public String getMembershipCardType() {
        return this.membershipCardType;
    }

    public void setMembershipCardType(String membershipCardType) {
        this.membershipCardType = membershipCardType;
    }

    public String getAuthorizationInfoParam() {
        return this.authorizationInfoParam;
    }

    public void setAuthorizationInfoParam(String authorizationInfoParam) {
        this.authorizationInfoParam = authorizationInfoParam;
    }

    public String getPromotionFlag() {
        return this.promotionFlag;
    }

    public void setPromotionFlag(String promotionFlag) {
        this.promotionFlag = promotionFlag;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getAdUrl() {
        return this.adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getMembershipCardId() {
        return this.membershipCardId;
    }

    public void setMembershipCardId(String membershipCardId) {
        this.membershipCardId = membershipCardId;
    }

    public int getAuthState() {
        return this.authState;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }

    /**
     * Prints the base fields and the card store fields except the card id and auth state; each
     * byte array is printed element by element, so output grows with the image size.
     */
    public String toString() {
        return "CardstoreListDBInfo{appId='" + this.appId + '\'' + ", userId='" + this.userId + '\'' + ", status=" + this.status + ", passData='" + this.passData + '\'' + ", formatVersion='" + this.formatVersion + '\'' + ", passTypeIdentifier='" + this.passTypeIdentifier + '\'' + ", organizationName='" + this.organizationName + '\'' + ", organizationPassId='" + this.organizationPassId + '\'' + ", hwpassJson=" + Arrays.toString(this.hwpassJson) + ", logoPng=" + Arrays.toString(this.logoPng) + ", logoPng2x=" + Arrays.toString(this.logoPng2x) + ", membershipCardType='" + this.membershipCardType + ", authorizationInfoParam='" + this.authorizationInfoParam + ", promotionFlag='" + this.promotionFlag + ", priority='" + this.priority + ", adUrl='" + this.adUrl + "}";
    }
}
