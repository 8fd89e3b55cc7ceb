/*
 * Mutable request holder for the paged service-card query: callers fill the item, business data,
 * filters, callbacks and count limits through setters, and ServiceCardImpl.sendServiceCardRequest
 * hands the whole object to the query manager.
 */
package com.huawei.wallet.common.servicecard.impl;

import com.huawei.wallet.common.servicecard.api.IServiceCardAddMoreListener;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;

public class ServiceCardRequestParams {
    public String itemName;
    public String busiData;
    public String cardType;
    public String serviceName;
    public IServiceCardCallBack callBack;
    public IServiceCardAddMoreListener addMoreListener;
    /**
     * Defaults to at least 10 and at most 20 cards; the setters accept any values in place of
     * these.
     */
    public int minCount = 10;
    public int maxCount = 20;
    public int sortType;
    /**
     * Starts at 0x101, the same value as IFirstAddMode.ADD_MODE_TWO.
     */
    public int addMode = 0x101;

    /**
     * Named add-mode values for callers of setAddMode, which itself stores any int.
     */
    public interface IFirstAddMode {
        int ADD_MODE_ONE = 0x100;
        int ADD_MODE_TWO = 0x101;
    }

    public String getItemName() {
        return itemName;
    }

    public String getBusiData() {
        return busiData;
    }

    public IServiceCardCallBack getCallBack() {
        return callBack;
    }

    public IServiceCardAddMoreListener getAddMoreListener() {
        return this.addMoreListener;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getSortType() {
        return sortType;
    }

    public int getAddMode() {
        return this.addMode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setBusiData(String busiData) {
        this.busiData = busiData;
    }

    public void setCallBack(IServiceCardCallBack callback) {
        this.callBack = callback;
    }

    public void setAddMoreListener(IServiceCardAddMoreListener cardAddListener) {
        this.addMoreListener = cardAddListener;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setAddMode(int addMode) {
        this.addMode = addMode;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    // Other names under which the check-in screen fills the request: the scene is the item, the
    // batch size the minimum count.
    public void setScene(String itemName) { setItemName(itemName); }
    /**
     * Three setters write itemName, so whichever of setItemName, setScene and setProjectGroup runs
     * last wins.
     */
    public void setProjectGroup(String itemName) { setItemName(itemName); }
    public void setCallback(IServiceCardCallBack callback) { setCallBack(callback); }
    public void setServiceCardAddMoreListener(IServiceCardAddMoreListener listener) { setAddMoreListener(listener); }
    /**
     * Replaces the default minCount of 10.
     */
    public void setAddOnceCount(int count) { setMinCount(count); }
}
