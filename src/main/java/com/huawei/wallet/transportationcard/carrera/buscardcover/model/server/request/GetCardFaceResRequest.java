/*
 * Request body for the card-face resource command, carrying query flags, a card-face ID, a group
 * product ID, paging positions and a list of per-product entries. TrafficCardFaceService logs it
 * through toString, so every field shows up in the log line.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain holder: each field is read and written through its own getter and setter, with no checks
 * on the values.
 */
@KeepNotProguard
public class GetCardFaceResRequest extends CardServerBaseRequest {

    /**
     * 资源信息集合
     */
    List<ProductList> productList = new ArrayList<>();

    /**
     * 查询标识
     */
    private String queryFlag;

    /**
     * 查询类型，默认为1
     */
    private int queryType = 1;
    /**
     * 卡面ID
     */
    private String cardFaceId;

    /**
     * 组产品ID
     */
    private String groupProductId;

    /**
     * 批量查询资源信息开始位置
     */
    private Integer beginPos;
    /**
     * 批量查询资源信息结束位置
     */
    private Integer endPos;

    public String getQueryFlag() {
        return queryFlag;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    /**
     * queryType starts at 1 and keeps that value unless setQueryType is called.
     */
    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    /**
     * Returns the stored list itself, not a copy, so adding entries through it changes this
     * request. setProductList can replace it, including with null.
     */
    public List<ProductList> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductList> productList) {
        this.productList = productList;
    }

    public void setGroupProductId(String groupProductId){
        this.groupProductId = groupProductId;
    }

    public String getGroupProductId(){
        return groupProductId;
    }

    public String getCardFaceId() {
        return cardFaceId;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }

    public Integer getBeginPos() {
        return beginPos;
    }

    /**
     * beginPos and endPos stay null until these setters run. The setters take int and box it, so a
     * position that has been set cannot be cleared back to null through them.
     */
    public void setBeginPos(int beginPos) {
        this.beginPos = beginPos;
    }

    public Integer getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    @Override
    public String toString() {
        // String fields are printed in quotes, and null values print as null. productList is
        // printed through each entry's ProductList.toString.
        return "GetCardFaceResRequest{" +
                "productList=" + productList +
                ", queryFlag='" + queryFlag + '\'' +
                ", queryType=" + queryType +
                ", cardFaceId='" + cardFaceId + '\'' +
                ", groupProductId='" + groupProductId + '\'' +
                ", beginPos=" + beginPos +
                ", endPos=" + endPos +
                '}';
    }

    /**
     * Immutable per-product entry: productId with its own begin and end positions and a timestamp,
     * all final and set only by the constructor. The constructor stores the values as given and
     * does not check that beginPos is not above endPos.
     */
    public static class ProductList {
        //产品ID
        private final String productId;

        /**
         * 批量查询资源信息开始位置
         */
        private final int beginPos;

        /**
         * 批量查询资源信息结束位置
         */
        private final int endPos;

        /**
         * 时间戳
         */
        private final long timeStamp;

        public ProductList(String productId, int beginPos, int endPos, long timeStamp) {
            this.productId = productId;
            this.beginPos = beginPos;
            this.endPos = endPos;
            this.timeStamp = timeStamp;
        }

        public String getProductId() {
            return productId;
        }

        public int getBeginPos() {
            return beginPos;
        }

        public int getEndPos() {
            return endPos;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        @Override
        public String toString() {
            return "ProductList{" +
                    "productId='" + productId + '\'' +
                    ", beginPos=" + beginPos +
                    ", endPos=" + endPos +
                    ", timeStamp=" + timeStamp +
                    '}';
        }
    }

}
