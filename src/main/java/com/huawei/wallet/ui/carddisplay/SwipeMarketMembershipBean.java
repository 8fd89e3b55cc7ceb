/*
 * Mutable holder for one membership card entry: logo resource id, image URL, main and minor info
 * text, business type, the related pass data and the payment card beans shown with it. Setters
 * store the given references directly, so the lists are shared with the caller and stay null until
 * set.
 */
package com.huawei.wallet.ui.carddisplay;

import com.huawei.wallet.base.pass.IPassData;

import java.util.ArrayList;
import java.util.List;

public class SwipeMarketMembershipBean {
    private int mmLogoId;
    private String mmImgUrl;
    private String mmMainInfo;
    private String mmMinInfo;
    private String cardBusinessType;
    private List<IPassData> passDataList;

    public List<IPassData> getPassDataList() {
        return passDataList;
    }

    public void setPassDataList(List<IPassData> passDataList) {
        this.passDataList = passDataList;
    }

    public String getCardBusinessType() {
        return cardBusinessType;
    }

    public void setCardBusinessType(String cardBusinessType) {
        this.cardBusinessType = cardBusinessType;
    }

    /**
     * Holds this package's SwipeMarketPaymentCardBean rather than the protocol base type. The
     * field is typed as ArrayList, so callers must pass that concrete class.
     */
    private ArrayList<SwipeMarketPaymentCardBean> mmPaymentCardBeans;

    public int getMmLogoId() {
        return mmLogoId;
    }

    public void setMmLogoId(int mmLogoId) {
        this.mmLogoId = mmLogoId;
    }

    public String getMmImgUrl() {
        return mmImgUrl;
    }

    public void setMmImgUrl(String mmImgUrl) {
        this.mmImgUrl = mmImgUrl;
    }

    public String getMmMainInfo() {
        return mmMainInfo;
    }

    public void setMmMainInfo(String mmMainInfo) {
        this.mmMainInfo = mmMainInfo;
    }

    public String getMmMinInfo() {
        return mmMinInfo;
    }

    public void setMmMinInfo(String mmMinInfo) {
        this.mmMinInfo = mmMinInfo;
    }

    public ArrayList<SwipeMarketPaymentCardBean> getMmPaymentCardBeans() {
        return mmPaymentCardBeans;
    }

    public void setMmPaymentCardBeans(ArrayList<SwipeMarketPaymentCardBean> mmPaymentCardBeans) {
        this.mmPaymentCardBeans = mmPaymentCardBeans;
    }
}
