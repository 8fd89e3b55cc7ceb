/*
 * Holds one membership entry, with its title, subtitle, description, status, payment cards and
 * pass data, read and written through plain accessors that do no checking or copying. The list
 * getters return the stored list objects themselves, so any changes made through them show in the
 * bean.
 */
package com.huawei.wallet.passcommon.business.swipemarketbean;

import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.ArrayList;
import java.util.List;

public class SwipeMarketMembershipBean {
    /**
     * marketType, logo, cardSubName, cardName, cardId and backgroundImage have getters but no
     * setters, so no method here assigns them and they read null unless they are filled some other
     * way.
     */
    private String marketType;
    private String logo;
    private String cardSubName;
    private String cardName;
    private String cardId;
    private String backgroundImage;
    public String description;
    public String membershipId;
    public ArrayList<SwipeMarketPaymentCardBean> paymentCards;
    public List<IPassData> passDataList;
    /**
     * status is 0 until setStatus is called, and no range is enforced.
     */
    public int status;
    public String subtitle;
    public String title;

    public String getMembershipId() {
        return this.membershipId;
    }

    public String getTitle() {
        return this.title;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDescription() {
        return this.description;
    }

    public ArrayList<SwipeMarketPaymentCardBean> getPaymentCards() {
        return this.paymentCards;
    }

    public List<IPassData> getPassDataList() {
        return this.passDataList;
    }

    public void setMembershipId(String membershipId) {
        this.membershipId = membershipId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPaymentCards(ArrayList<SwipeMarketPaymentCardBean> paymentCards) {
        this.paymentCards = paymentCards;
    }

    public void setPassDataList(List<IPassData> passDataList) {
        this.passDataList = passDataList;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getLogo() {
        return logo;
    }

    public String getCardSubName() {
        return cardSubName;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardId() {
        return cardId;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }
}
