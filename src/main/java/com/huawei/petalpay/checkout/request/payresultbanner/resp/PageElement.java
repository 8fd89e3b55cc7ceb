/*
 * Serializable element of the pay-result banner, carrying a seq number, a status and a detail
 * string; the banner response keeps a list of these.
 */
package com.huawei.petalpay.checkout.request.payresultbanner.resp;

import java.io.Serializable;

/**
 * PageElement
 */
public class PageElement implements Serializable {
    /**
     * Fixed version id for Java serialization; altering it breaks reading back elements serialized
     * earlier.
     */
    private static final long serialVersionUID = 7034822754133795307L;
    private String detailInfo;

    private String id;

    /**
     * Primitive, so an element whose seq was never set reads as 0.
     */
    private int seq;

    private int status;

    public String getDetailInfo() {
        return detailInfo;
    }

    public int getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
