/*
 * Holds one goods entry inside a placement group, filled by Gson from the server reply.
 * RecommendGoodsUtil parses showInfo into the display bean and copies the id and recommendation
 * tags into GoodsCommonData, which later feeds the click report.
 */
package com.huawei.wallet.recommendgoods.server;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.math.BigInteger;

@KeepNotProguard
public class MatchGoodsInfo {
    BigInteger distNo;
    /**
     * Becomes both the bean's goods id and its service card id, as a decimal string.
     */
    BigInteger goodsId;
    String goodsName;
    GoodsReclaimMethod goodsReclaimMethod;
    String goodsScope;
    String goodsType;
    /**
     * Boxed, so it stays null when the JSON omits it.
     */
    Integer no;
    /**
     * recReceipt, recSceneId, recType and goodsScope are copied unchanged into GoodsCommonData by
     * createGoodsCommonData.
     */
    String recReceipt;
    String recSceneId;
    String recType;
    /**
     * JSON text for the display bean; entries with an empty value are skipped, and the same text
     * is parsed either as the caller's bean class or as a BadgeItem.
     */
    String showInfo;
    String styleInfo;

    public String getRecType() {
        return this.recType;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public String getRecReceipt() {
        return this.recReceipt;
    }

    public void setRecReceipt(String recReceipt) {
        this.recReceipt = recReceipt;
    }

    public String getRecSceneId() {
        return this.recSceneId;
    }

    public void setRecSceneId(String recSceneId) {
        this.recSceneId = recSceneId;
    }

    public BigInteger getDistNo() {
        return this.distNo;
    }

    public void setDistNo(BigInteger distNo) {
        this.distNo = distNo;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsType() {
        return this.goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsScope() {
        return this.goodsScope;
    }

    public void setGoodsScope(String goodsScope) {
        this.goodsScope = goodsScope;
    }

    public BigInteger getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(BigInteger goodsId) {
        this.goodsId = goodsId;
    }

    public GoodsReclaimMethod getGoodsReclaimMethod() {
        return this.goodsReclaimMethod;
    }

    public void setGoodsReclaimMethod(GoodsReclaimMethod goodsReclaimMethod) {
        this.goodsReclaimMethod = goodsReclaimMethod;
    }

    public String getStyleInfo() {
        return this.styleInfo;
    }

    public void setStyleInfo(String styleInfo) {
        this.styleInfo = styleInfo;
    }

    public String getShowInfo() {
        return this.showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public Integer getNo() {
        return this.no;
    }

    public void setNo(Integer no) {
        this.no = no;
    }
}
