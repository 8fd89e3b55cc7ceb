/*
 * Plain mutable holder of string values, each exposed by a matching getter and setter with no
 * validation; every field stays null until its setter runs, so readers must handle null.
 */
package com.huawei.wallet.accesscard.util.entity;

public class JumpWebBean {
    private String doorkeyVideoDetail;
    private String promotionId;
    private String type;

    public String getDoorkeyVideoDetail() {
        return this.doorkeyVideoDetail;
    }

    public String getPromotionId() {
        return this.promotionId;
    }

    public String getType() {
        return this.type;
    }

    public void setDoorkeyVideoDetail(String doorkeyVideoDetail) {
        this.doorkeyVideoDetail = doorkeyVideoDetail;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
