/*
 * Holds the five string fields of a request to the deleteBindingRelation endpoint.
 * DeleteBindingRelationTask copies each non-empty one into a JSON key of the same name, so a field
 * left null is simply not sent.
 */
package com.huawei.wallet.cardart.sync.model.server;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DeleteBindingRelationRequest extends CardServerBaseRequest {
    /**
     * Plain values with no checks or defaults beyond null.
     */
    private String cardFaceId;
    private String cardType;
    private String flag;
    private String logicCardNo;
    private String service;

    public String getFlag() {
        return this.flag;
    }

    public String getCardFaceId() {
        return this.cardFaceId;
    }

    public String getService() {
        return this.service;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }
}
