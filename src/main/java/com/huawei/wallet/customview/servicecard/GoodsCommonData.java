/*
 * Plain holder for the goods fields a card displays: goods name and id, place id and name,
 * recType, recReceipt, recSceneId and a goods scope. Every field is a String with a paired getter
 * and setter and no validation, so an unset field reads as null.
 */
package com.huawei.wallet.customview.servicecard;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

/*
 * Description:   卡片展示需要的商品数据bean类
 */
@KeepNotProguard
public class GoodsCommonData {

    private String goodsName;

    /**
     * Separate from BaseGoodsBean's goodsId; nothing here keeps the two in step.
     */
    private String goodsId;

    private String placeId;

    private String placeName;

    private String recType;

    private String recReceipt;

    private String recSceneId;

    /**
     * goodsScope is stored as an opaque string and never interpreted in this class.
     */
    private String goodsScope;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsScope() {
        return goodsScope;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getRecReceipt() {
        return recReceipt;
    }

    public String getRecSceneId() {
        return recSceneId;
    }

    public String getRecType() {
        return recType;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsScope(String goodsScope) {
        this.goodsScope = goodsScope;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setRecReceipt(String recReceipt) {
        this.recReceipt = recReceipt;
    }

    public void setRecSceneId(String recSceneId) {
        this.recSceneId = recSceneId;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }
}
