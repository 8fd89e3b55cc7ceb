/*
 * Adds card brand, type, function type, line count, discount text and a reference to the original
 * data on top of the image fields of CardBeanBase; CardBean extends it with text slots. The
 * constructors only pass the image source upward, so every field declared here starts at 0, false
 * or null. Setters then fill them in any order, and none checks or converts its input.
 */
package com.huawei.wallet.customview.cardholdmultipager.bean;

public class CardBeanCon extends CardBeanBase {
    private static final long serialVersionUID = -7424157955237520026L;
    private int cardBrandID;
    private String cardBrandName;
    /**
     * Kept apart from the cardType of CardHolderBean; no code here keeps the two in step.
     */
    private int cardType;
    private int defaultCardId;
    /**
     * Read and written through getViewDiscount and setViewDiscount rather than accessors named
     * after the field.
     */
    private String disCountInfo;
    private int funcType;
    private boolean isShowbrand;
    /**
     * Stays 0 when setMainInfoLines is never called; that setter names its argument maxLines.
     */
    private int mainInfoLines;
    /**
     * A bare Object reference: whatever is passed in is returned as-is, with no copy or type
     * check.
     */
    private Object orgData;

    public CardBeanCon(String imagePath) {
        super(imagePath);
    }

    public CardBeanCon(int imageResId) {
        super(imageResId);
    }

    public int getCardBrandID() {
        return this.cardBrandID;
    }

    public String getCardBrandName() {
        return this.cardBrandName;
    }

    public int getCardType() {
        return this.cardType;
    }

    public int getDefaultCardId() {
        return this.defaultCardId;
    }

    public int getFuncType() {
        return this.funcType;
    }

    public int getMainInfoLines() {
        return this.mainInfoLines;
    }

    public Object getOrgData() {
        return this.orgData;
    }

    public String getViewDiscount() {
        return this.disCountInfo;
    }

    public boolean isShowbrand() {
        return this.isShowbrand;
    }

    public void setCardBrandID(int cardBrandID) {
        this.cardBrandID = cardBrandID;
    }

    public void setCardBrandName(String cardBrandName) {
        this.cardBrandName = cardBrandName;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setDefaultCardId(int defaultCardId) {
        this.defaultCardId = defaultCardId;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public void setMainInfoLines(int maxLines) {
        this.mainInfoLines = maxLines;
    }

    public void setOrgData(Object data) {
        this.orgData = data;
    }

    public void setShowbrand(boolean isShowbrand) {
        this.isShowbrand = isShowbrand;
    }

    public void setViewDiscount(String viewDiscount) {
        this.disCountInfo = viewDiscount;
    }
}
