/*
 * Holds the data for one travel service card, an image address, a title, a description and a
 * position, alongside the style and redirect values kept by the base class.
 */
package com.huawei.wallet.customview.servicecard.travel;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class TravelBean extends BaseServiceCardBean {

    private String cardUrl;

    private String travelTitle;

    private String travelDesc;

    private int position;

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getTravelTitle() {
        return travelTitle;
    }

    public void setTravelTitle(String travelTitle) {
        this.travelTitle = travelTitle;
    }

    public String getTravelDesc() {
        return travelDesc;
    }

    public void setTravelDesc(String travelDesc) {
        this.travelDesc = travelDesc;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Both style overrides defer to the base class unchanged, so the card style behaves exactly as
     * in BaseServiceCardBean.
     */
    @Override
    public String getServiceCardStyle() {
        return super.getServiceCardStyle();
    }

    @Override
    public void setServiceCardStyle(String cardStyle) {
        super.setServiceCardStyle(cardStyle);
    }
}
