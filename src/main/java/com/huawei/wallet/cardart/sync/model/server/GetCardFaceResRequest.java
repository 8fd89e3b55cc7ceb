/*
 * Carries a query for card-face resources. GateWayGetCardFaceTask reads its queryFlag, cardFaceId,
 * mainService, groupProductId, page and cardFaceCategory into the request body. The remaining
 * fields, including the nested ProductList records, are plain state with accessors and appear in
 * toString.
 */
package com.huawei.wallet.cardart.sync.model.server;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class GetCardFaceResRequest extends CardServerBaseRequest {
    /**
     * Boxed so it stays null until setBeginPos is called. getBeginPos can therefore return null,
     * and unboxing that value would throw.
     */
    private Integer beginPos;
    private String cardFaceCategory;
    private String cardFaceId;
    private Integer endPos;
    private String groupProductId;
    private String mainService;
    private String page;
    /**
     * Starts as an empty list and is package-private. setProductList replaces the reference, so
     * the list passed in is shared, not copied, and may be null.
     */
    List<ProductList> productList = new ArrayList();
    private String queryFlag;
    /**
     * Defaults to 1 until setQueryType changes it.
     */
    private int queryType = 1;

    /**
     * An unchangeable record for one product: all four fields are final and set once in the
     * constructor.
     */
    public static class ProductList {
        public final int beginPos;
        public final int endPos;
        public final String productId;
        public final long timeStamp;

        public ProductList(String productId, int beginPos, int endPos, long timeStamp) {
            this.productId = productId;
            this.beginPos = beginPos;
            this.endPos = endPos;
            this.timeStamp = timeStamp;
        }

        public String getProductId() {
            return this.productId;
        }

        public int getBeginPos() {
            return this.beginPos;
        }

        public int getEndPos() {
            return this.endPos;
        }

        public long getTimeStamp() {
            return this.timeStamp;
        }

        /**
         * For example, new ProductList("p", 0, 9, 100) prints ProductList{productId='p',
         * beginPos=0, endPos=9, timeStamp=100}.
         */
        @Override
        public String toString() {
            return "ProductList{productId='" + this.productId + "', beginPos=" + this.beginPos + ", endPos=" + this.endPos + ", timeStamp=" + this.timeStamp + '}';
        }
    }

    public String getCardFaceId() {
        return this.cardFaceId;
    }

    public String getQueryFlag() {
        return this.queryFlag;
    }

    public String getGroupProductId() {
        return this.groupProductId;
    }

    public String getCardFaceCategory() {
        return this.cardFaceCategory;
    }

    public int getQueryType() {
        return this.queryType;
    }

    public String getMainService() {
        return this.mainService;
    }

    public String getPage() {
        return this.page;
    }

    public Integer getBeginPos() {
        return this.beginPos;
    }

    public Integer getEndPos() {
        return this.endPos;
    }

    public List<ProductList> getProductList() {
        return this.productList;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setGroupProductId(String groupProductId) {
        this.groupProductId = groupProductId;
    }

    public void setCardFaceCategory(String cardFaceCategory) {
        this.cardFaceCategory = cardFaceCategory;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setMainService(String mainService) {
        this.mainService = mainService;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Takes a primitive int, so once a value is given, null cannot be set back.
     */
    public void setBeginPos(int i) {
        this.beginPos = Integer.valueOf(i);
    }

    public void setEndPos(int i) {
        this.endPos = Integer.valueOf(i);
    }

    public void setProductList(List<ProductList> productList) {
        this.productList = productList;
    }

    /**
     * Prints productList through each ProductList's toString; the string fields are in single
     * quotes except cardFaceCategory.
     */
    @Override
    public String toString() {
        return "GetCardFaceResRequest{productList=" + this.productList + "cardFaceCategory=" + this.cardFaceCategory + ", queryFlag='" + this.queryFlag + '\'' + ", queryType=" + this.queryType + ", cardFaceId='" + this.cardFaceId + '\'' + ", groupProductId='" + this.groupProductId + '\'' + ", beginPos=" + this.beginPos + ", endPos=" + this.endPos + '}';
    }
}
