/*
 * Serializable description of a banner column in the pay-result response: an id, a status code and
 * a detail string.
 */
package com.huawei.petalpay.checkout.request.payresultbanner.resp;

import java.io.Serializable;

/**
 * ColumnInfo
 */
public class ColumnInfo implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized ColumnInfo instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8609171358940689293L;
    private String detailInfo;

    private String id;

    /**
     * Reads as 0 until set, since it is a primitive int.
     */
    private int status;

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
