/*
 * Plain row holder for one pps_adid record: a card type, its two ad ids and the autoincrement row
 * id.
 */
package com.huawei.wallet.pps.db;

public class PpsAdIdEntity {
    private String bannerAdId;
    private String cardFaceAdid;
    private String cardType;
    /**
     * The helper's insert does not write this value; SQLite assigns the column itself.
     */
    private int id;

    public String getBannerAdId() {
        return this.bannerAdId;
    }

    public String getCardFaceAdid() {
        return this.cardFaceAdid;
    }

    public String getCardType() {
        return this.cardType;
    }

    public int getId() {
        return this.id;
    }

    public void setBannerAdId(String bannerAdId) {
        this.bannerAdId = bannerAdId;
    }

    public void setCardFaceAdid(String cardFaceAdid) {
        this.cardFaceAdid = cardFaceAdid;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setId(int id) {
        this.id = id;
    }
}
