/*
 * Carries the result of choosing promotions: one RecMktInfo to show, the promotion selected by
 * default as any PromotionInterface, and that promotion's position.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

public class PromotionGen {

    private RecMktInfo showMktInfo;

    private PromotionInterface defaultSelectPromotion;

    /**
     * Starts at 0, the first position, until setDefaultPos changes it.
     */
    private int defaultPos = 0;


    public int getDefaultPos() {
        return defaultPos;
    }

    public PromotionInterface getDefaultSelectPromotion() {
        return defaultSelectPromotion;
    }

    public RecMktInfo getShowMktInfo() {
        return showMktInfo;
    }

    public void setDefaultPos(int defaultPos) {
        this.defaultPos = defaultPos;
    }

    public void setDefaultSelectPromotion(PromotionInterface defaultSelectPromotion) {
        this.defaultSelectPromotion = defaultSelectPromotion;
    }

    public void setShowMktInfo(RecMktInfo showMktInfo) {
        this.showMktInfo = showMktInfo;
    }
}
