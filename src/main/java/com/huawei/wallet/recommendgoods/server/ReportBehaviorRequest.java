/*
 * Holds one user action that ReportBehaviorTask turns into a JSON body: action type, goods, place,
 * action time, app name, client version and phone model. Each field is public and also has a plain
 * getter and setter. The long ids and the time default to 0 when never set, and the strings
 * default to null.
 */
package com.huawei.wallet.recommendgoods.server;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class ReportBehaviorRequest extends BaseLibCardServerBaseRequest {
    /**
     * ReportBehaviorTask.isRequestValid rejects a null or empty value, and no report is built.
     */
    public String actionType;

    /**
     * Goes into the body as a JSON number, so an unset id is sent as 0.
     */
    public long goodsId;
    public long actionTime;
    public long placeId;
    /**
     * Also required by isRequestValid; if it is empty, prepareRequestStr returns "".
     */
    public String placeName;
    public String clientVersion;

    public String phoneModel;

    public String appName;

    public String goodsName;

    public long getActionTime() {
        return this.actionTime;
    }

    public String getActionType() {
        return this.actionType;
    }

    public String getAppName() {
        return this.appName;
    }

    public long getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getPhoneModel() {
        return this.phoneModel;
    }

    public long getPlaceId() {
        return this.placeId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getPlaceName() {
        return this.placeName;
    }

    public void setActionTime(long actionTime) {
        this.actionTime = actionTime;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPlaceId(long placeId) {
        this.placeId = placeId;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String manufacturer;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
