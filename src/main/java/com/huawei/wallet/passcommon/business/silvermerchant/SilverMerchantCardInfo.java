package com.huawei.wallet.passcommon.business.silvermerchant;

import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.List;

/**
 * Holds the data for one card (number, name, alias, id, type and a list of pass data) through
 * plain getters and setters. Four other fields (passDataList, logo, cardSubName and
 * backgroundImage) have getters but nothing in this class assigns them. passes and passDataList
 * are separate fields.
 */
public class SilverMerchantCardInfo {
    /**
     * These four fields have no setters here, so they stay null on a newly constructed object.
     */
    private List<IPassData> passDataList;
    private String logo;
    private String cardSubName;
    private String backgroundImage;
    public String cardNo;

    public String cardName;

    public String cardAlias;

    public List<IPassData> passes;

    public int type;

    public String cardId;

    public String getCardAlias() {
        return cardAlias;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getType() {
        return type;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public List<IPassData> getPasses() {
        return passes;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setPasses(List<IPassData> passes) {
        this.passes = passes;
    }

    public List<IPassData> getPassDataList() {
        return passDataList;
    }

    public String getLogo() {
        return logo;
    }

    public String getCardSubName() {
        return cardSubName;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }
}
