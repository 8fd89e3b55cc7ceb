/*
 * Describes one group of cards: the CardBean items in dataList, plus settings for the whole group,
 * namely int icon values, action strings, CardTextInfo texts, a card type, a unit, a view-type
 * code and a flag. Unlike CardBean it does not implement Serializable. It has no explicit
 * constructor, so every field starts null, 0 or false, and nothing is derived: each getter returns
 * exactly what its setter last stored.
 */
package com.huawei.wallet.customview.cardholdmultipager.bean;

import java.util.List;

public class CardHolderBean {
    /**
     * addAction, listAction and shopAction are kept as given and are null until set; nothing here
     * checks their content.
     */
    private String addAction;
    private int cardAddIcon;
    private int cardIcon;
    private int cardListIcon;
    private CardTextInfo cardMoreInfo;
    private int cardShopIcon;
    /**
     * The group's own value, separate from the cardType that each CardBean in dataList carries.
     */
    private int cardType;
    private CardTextInfo cardTypeInfo;
    private int cardUnit;
    /**
     * Null until setDataList runs, so readers must check before walking it.
     */
    private List<CardBean> dataList;
    private String listAction;
    /**
     * False unless set; its getter is isNoCountFlags.
     */
    private boolean noCountFlags;
    private String shopAction;
    private int showCardViewType;

    public String getAddAction() {
        return this.addAction;
    }

    public int getCardAddIcon() {
        return this.cardAddIcon;
    }

    public int getCardIcon() {
        return this.cardIcon;
    }

    public int getCardListIcon() {
        return this.cardListIcon;
    }

    public CardTextInfo getCardMoreInfo() {
        return this.cardMoreInfo;
    }

    public int getCardShopIcon() {
        return this.cardShopIcon;
    }

    public int getCardType() {
        return this.cardType;
    }

    public CardTextInfo getCardTypeInfo() {
        return this.cardTypeInfo;
    }

    public int getCardUnit() {
        return this.cardUnit;
    }

    public List<CardBean> getDataList() {
        return this.dataList;
    }

    public String getListAction() {
        return this.listAction;
    }

    public String getShopAction() {
        return this.shopAction;
    }

    public int getShowCardViewType() {
        return this.showCardViewType;
    }

    public boolean isNoCountFlags() {
        return this.noCountFlags;
    }

    public void setAddAction(String addAction) {
        this.addAction = addAction;
    }

    public void setCardAddIcon(int cardAddIcon) {
        this.cardAddIcon = cardAddIcon;
    }

    public void setCardIcon(int cardIcon) {
        this.cardIcon = cardIcon;
    }

    public void setCardListIcon(int cardListIcon) {
        this.cardListIcon = cardListIcon;
    }

    public void setCardMoreInfo(CardTextInfo cardMoreInfo) {
        this.cardMoreInfo = cardMoreInfo;
    }

    public void setCardShopIcon(int cardShopIcon) {
        this.cardShopIcon = cardShopIcon;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCardTypeInfo(CardTextInfo cardTypeInfo) {
        this.cardTypeInfo = cardTypeInfo;
    }

    public void setCardUnit(int cardUnit) {
        this.cardUnit = cardUnit;
    }

    /**
     * Keeps the caller's list itself, so adding to or removing from that list later changes this
     * group's cards.
     */
    public void setDataList(List<CardBean> dataList) {
        this.dataList = dataList;
    }

    public void setListAction(String listAction) {
        this.listAction = listAction;
    }

    public void setNoCountFlags(boolean noCountFlags) {
        this.noCountFlags = noCountFlags;
    }

    public void setShopAction(String shopAction) {
        this.shopAction = shopAction;
    }

    public void setShowCardViewType(int showCardViewType) {
        this.showCardViewType = showCardViewType;
    }
}
