/*
 * Groups card rows under one title, together with a group code, a device type and an expanded flag
 * that starts true. setCards copies the given rows into the bean's own list and marks each one
 * shrunk.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡管理折叠信息Bean
 */
public class CardShrinkBean {
    public String title;
    /**
     * 标识
     */
    public String groupCode;

    /**
     * 是否展开
     */
    public boolean expanded = true;

    /**
     * 对应的卡片
     */
    public List<CardManageBean> cards;

    public String deviceType;

    /**
     * The list is created here, so cards is non-null right after construction.
     */
    public CardShrinkBean(String title) {
        this.title = title;
        this.cards = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public List<CardManageBean> getCards() {
        return cards;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isCardsEmpty() {
        return this.cards == null || this.cards.isEmpty();
    }

    /**
     * CardManageControl.getShrinkBean creates each bean with its device id as the title.
     */
    public String getDeviceId() {
        // Returns title, the string passed to the constructor.
        return title;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * 设置卡片，并将其标记为折叠展示
     *
     * @param cards 卡片
     */
    public void setCards(List<CardManageBean> cards) {
        if (cards == null) {
            // A null argument replaces the list with a new empty one instead of clearing it, so a
            // list obtained earlier from getCards keeps its contents.
            this.cards = new ArrayList<>();
            return;
        }
        this.cards.clear();
        for (int i = 0; i < cards.size(); i++) {
            // The flag is set on the caller's objects, so those rows stay shrunk even after this
            // group is given another list.
            cards.get(i).setShrunk(true);
        }
        this.cards.addAll(cards);
    }
}
