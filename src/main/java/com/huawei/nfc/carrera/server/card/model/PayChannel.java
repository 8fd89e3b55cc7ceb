/*
 * Describes one payment channel: its display text, icon, status and a list of PayChannelInfo
 * options. compareTo orders channels by sortOrder, so a list of channels can be sorted directly. A
 * channel whose order was never set keeps Integer.MAX_VALUE and sorts after channels given
 * non-negative orders. TargetType groups three target strings: all, auto and common.
 */
package com.huawei.nfc.carrera.server.card.model;

import java.io.Serializable;
import java.util.List;

public class PayChannel implements Comparable<PayChannel>, Serializable {
    private static final long serialVersionUID = 997269693545325535L;
    public String channelCode;
    public String channelDesc;
    public String channelIcon;
    public String channelId;
    public List<PayChannelInfo> channelInfos;
    public String channelName;
    public String channelStatus;
    public String channelTag;
    /**
     * With the default of Integer.MAX_VALUE, a channel without an order goes last: comparing a
     * channel at 3 with it gives a negative result.
     */
    public int sortOrder = Integer.MAX_VALUE;
    public boolean selected;
    public String payType;

    public interface TargetType {
        public static final String ALL = "all";
        public static final String AUTO = "auto";
        public static final String COMMON = "common";
    }

    /**
     * Sorts in ascending sortOrder. A channel at 3 compared with one at 5 returns -2, so it comes
     * first. Equal orders return 0, with no further tie-break.
     */
    public int compareTo(PayChannel another) {
        return getSortOrder() - another.getSortOrder();
    }

    public String getChannelDesc() {
        return this.channelDesc;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getChannelTag() {
        return this.channelTag;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public List<PayChannelInfo> getChannelInfos() {
        return this.channelInfos;
    }

    public String getChannelIcon() {
        return this.channelIcon;
    }

    public String getChannelStatus() {
        return this.channelStatus;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show up in this
     * channel.
     */
    public void setChannelInfos(List<PayChannelInfo> channelInfos) {
        this.channelInfos = channelInfos;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private String thresholdAmount;

    public String getThresholdAmount() {
        return this.thresholdAmount;
    }

    private String text;

    public void setText(String text) {
        this.text = text;
    }
}
