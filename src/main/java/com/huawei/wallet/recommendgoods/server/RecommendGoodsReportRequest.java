/*
 * Holds one recommended-goods click report as plain strings. It carries the goods and placement
 * identifiers and the recommendation tags that GoodsCommonData also holds, plus the click time and
 * the device manufacturer and model.
 */
package com.huawei.wallet.recommendgoods.server;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class RecommendGoodsReportRequest extends BaseLibCardServerBaseRequest {
    /**
     * Stored as text, so the caller chooses the time format.
     */
    public String clickTime;
    /**
     * The ids are strings, so a BigInteger goods or place id from MatchGoodsInfo must be converted
     * first, as createGoodsCommonData does with String.valueOf.
     */
    public String goodsId;
    public String goodsName;
    public String manufacturer;
    public String model;
    public String placeId;
    public String placeName;
    /**
     * recReceipt, recSceneId, recType and goodsScope mirror the same-named GoodsCommonData values.
     */
    public String recReceipt;
    public String recSceneId;
    public String recType;
    public String goodsScope;

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public void setGoodsScope(String goodsScope) {
        this.goodsScope = goodsScope;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getModel() {
        return this.model;
    }

    public String getPlaceId() {
        return this.placeId;
    }

    public String getPlaceName() {
        return this.placeName;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getRecSceneId() {
        return this.recSceneId;
    }

    public String getRecReceipt() {
        return this.recReceipt;
    }

    public String getClickTime() {
        return this.clickTime;
    }

    public String getRecType() {
        return this.recType;
    }

    public String getGoodsScope() {
        return this.goodsScope;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setRecSceneId(String recSceneId) {
        this.recSceneId = recSceneId;
    }

    public void setRecReceipt(String recReceipt) {
        this.recReceipt = recReceipt;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }
}
