/*
 * Holds the display data for one card: CardTextInfo slots for its pieces of text, two Object
 * payloads, flags and a string map, on top of the brand and type fields of CardBeanCon and the
 * image fields of CardBeanBase. The constructor only picks the image source, a path or a resource
 * id, and passes it up through CardBeanCon to CardBeanBase. Every other field starts null or
 * false, except accessAndWhiteCardParamsMap, and setters fill them afterwards in any order.
 * Getters hand back the stored references themselves, so changing a returned CardTextInfo or map
 * changes this bean.
 */
package com.huawei.wallet.customview.cardholdmultipager.bean;

import java.util.HashMap;
import java.util.Map;

public class CardBean extends CardBeanCon {
    private static final long serialVersionUID = 3841497988951561027L;
    /**
     * Each CardTextInfo slot stays null until its setter runs, and nothing here supplies a
     * default, so readers must handle a missing slot.
     */
    private CardTextInfo cardTypeInfo;
    private CardTextInfo innerMainMsg;
    private CardTextInfo innerMainTitle;
    private CardTextInfo innerMiniMsg1;
    private CardTextInfo innerMiniMsg2;
    private boolean isGroupTitle;
    private CardTextInfo ivInfo1;
    private CardTextInfo ivInfo2;
    private CardTextInfo mainInfo;
    private CardTextInfo minorInfo;
    /**
     * Typed only as Object: any value is accepted and handed back unchanged, so its real type is a
     * matter between whoever sets it and whoever reads it.
     */
    private Object mPrivateInfoPass;
    private CardTextInfo rightButton;
    private boolean shouldRemoveColor = false;
    /**
     * Like mPrivateInfoPass, an untyped reference, but its accessors keep the m prefix
     * (getmTACardInfo, setmTACardInfo) while the other pair drops it.
     */
    private Object mTACardInfo;
    /**
     * Starts as an empty map, so a new bean can be read and added to without a null check; passing
     * null to the setter makes the getter return null from then on.
     */
    private Map<String, String> accessAndWhiteCardParamsMap = new HashMap();
    private CardTextInfo terminalInfo;

    /**
     * A null path becomes an empty string in CardBeanBase, and the image resource id stays 0.
     */
    public CardBean(String imagePath) {
        super(imagePath);
    }

    /**
     * Leaves the image path null, unlike the string constructor, which never stores null.
     */
    public CardBean(int imageResId) {
        super(imageResId);
    }

    /**
     * Returns the live map, not a copy, so entries put through the result land in this bean.
     */
    public Map<String, String> getAccessAndWhiteCardParamsMap() {
        return this.accessAndWhiteCardParamsMap;
    }

    public CardTextInfo getCardTypeInfo() {
        return this.cardTypeInfo;
    }

    public CardTextInfo getInnerMainMsg() {
        return this.innerMainMsg;
    }

    public CardTextInfo getInnerMainTitle() {
        return this.innerMainTitle;
    }

    public CardTextInfo getInnerMiniMsg1() {
        return this.innerMiniMsg1;
    }

    public CardTextInfo getInnerMiniMsg2() {
        return this.innerMiniMsg2;
    }

    public CardTextInfo getIvInfo1() {
        return this.ivInfo1;
    }

    public CardTextInfo getIvInfo2() {
        return this.ivInfo2;
    }

    public CardTextInfo getMainInfo() {
        return this.mainInfo;
    }

    public CardTextInfo getMinorInfo() {
        return this.minorInfo;
    }

    public Object getPrivateInfoPass() {
        return this.mPrivateInfoPass;
    }

    public CardTextInfo getRightButton() {
        return this.rightButton;
    }

    public boolean getShouldRemoveColor() {
        return this.shouldRemoveColor;
    }

    public CardTextInfo getTerminalInfo() {
        return this.terminalInfo;
    }

    public Object getmTACardInfo() {
        return this.mTACardInfo;
    }

    public boolean isGroupTitle() {
        return this.isGroupTitle;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to that map show up here
     * too.
     */
    public void setAccessAndWhiteCardParamsMap(Map<String, String> accessAndWhiteCardParamsMap) {
        this.accessAndWhiteCardParamsMap = accessAndWhiteCardParamsMap;
    }

    public void setCardTypeInfo(CardTextInfo cardTypeInfo) {
        this.cardTypeInfo = cardTypeInfo;
    }

    public void setGroupTitle(boolean isGroupTitle) {
        this.isGroupTitle = isGroupTitle;
    }

    public void setInnerMainMsg(CardTextInfo innerMainMsg) {
        this.innerMainMsg = innerMainMsg;
    }

    public void setInnerMainTitle(CardTextInfo innerMainTitle) {
        this.innerMainTitle = innerMainTitle;
    }

    public void setInnerMiniMsg1(CardTextInfo innerMiniMsg1) {
        this.innerMiniMsg1 = innerMiniMsg1;
    }

    public void setInnerMiniMsg2(CardTextInfo innerMiniMsg2) {
        this.innerMiniMsg2 = innerMiniMsg2;
    }

    public void setIvInfo1(CardTextInfo ivInfo1) {
        this.ivInfo1 = ivInfo1;
    }

    public void setIvInfo2(CardTextInfo ivInfo2) {
        this.ivInfo2 = ivInfo2;
    }

    public void setMainInfo(CardTextInfo mainInfo) {
        this.mainInfo = mainInfo;
    }

    public void setMinorInfo(CardTextInfo minorInfo) {
        this.minorInfo = minorInfo;
    }

    public void setPrivateInfoPass(Object privateInfoPass) {
        this.mPrivateInfoPass = privateInfoPass;
    }

    public void setRightButton(CardTextInfo rightButton) {
        this.rightButton = rightButton;
    }

    public void setShouldRemoveColor(boolean shouldRemoveColor) {
        this.shouldRemoveColor = shouldRemoveColor;
    }

    public void setTerminalInfo(CardTextInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public void setmTACardInfo(Object mTACardInfo) {
        this.mTACardInfo = mTACardInfo;
    }
}
