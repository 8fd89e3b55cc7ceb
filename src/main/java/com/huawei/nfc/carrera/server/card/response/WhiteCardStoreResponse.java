/*
 * Carries a store response code, a store message and card data on top of the uniwallet
 * CardServerBaseResponse. It is Serializable, so a whole instance, including its private fields,
 * can be written out and read back.
 */
package com.huawei.nfc.carrera.server.card.response;

import java.io.Serializable;

/**
 * Extends the base class from com.huawei.server.uniwallet.response by its full name, not the
 * CardServerBaseResponse in this package that VerifySignResponse extends.
 */
public class WhiteCardStoreResponse extends com.huawei.server.uniwallet.response.CardServerBaseResponse
        implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized forms readable across builds while the field
     * layout stays compatible. Change it only when that compatibility should break.
     */
    private static final long serialVersionUID = -21001885576508144L;

    /**
     * 卡存储响应码
     */
    public String storeCode;

    /**
     * 卡存储信息
     */
    public String storeMessage;

    /**
     * 卡数据
     */
    public String passData;

    public String getStoreCode() {
        return storeCode;
    }

    public String getStoreMessage() {
        return storeMessage;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setStoreMessage(String storeMessage) {
        this.storeMessage = storeMessage;
    }

    public String getPassData() {
        return passData;
    }

    public void setPassData(String passData) {
        this.passData = passData;
    }

    private String seriesNumber;

    public void setSeriesNumber(String seriesNumber) {
        this.seriesNumber = seriesNumber;
    }
    private String passTypeIdentifier;

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }
}
