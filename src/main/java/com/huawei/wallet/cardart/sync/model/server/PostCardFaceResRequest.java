/*
 * Holds the fields of a card-face post request. GateWayPostTask writes them into a JSON body, with
 * mainService under the key service.
 */
package com.huawei.wallet.cardart.sync.model.server;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class PostCardFaceResRequest extends CardServerBaseRequest {
    /**
     * The fields are public as well as having getters and setters, so code can change them without
     * the setters.
     */
    public String cardFaceId;
    public String cardType;
    /**
     * Defaults to -1, and GateWayPostTask always writes it, so an unset flag is sent as -1.
     */
    public int flag = -1;
    public String logicCardNo;
    public String mainService;

    public int getFlag() {
        return this.flag;
    }

    public String getCardFaceId() {
        return this.cardFaceId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getMainService() {
        return this.mainService;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setCardFaceId(String cardFaceId) {
        this.cardFaceId = cardFaceId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setMainService(String mainService) {
        this.mainService = mainService;
    }
}
