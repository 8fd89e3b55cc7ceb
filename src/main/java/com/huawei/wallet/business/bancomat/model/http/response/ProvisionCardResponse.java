/*
 * Card provisioning result that BancomatCardServer.provisionCard returns. It extends the base
 * response with an activation code, card art, card metadata, a digital card id, a flow string and
 * a list of IdvMethod entries, all stored as given with no checks between them.
 */
package com.huawei.wallet.business.bancomat.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.bancomat.model.bean.CardArts;
import com.huawei.wallet.business.bancomat.model.bean.CardMetadata;
import com.huawei.wallet.business.bancomat.model.bean.IdvMethod;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 开通卡片 输出体
 *
 */
@KeepNotProguard
public class ProvisionCardResponse extends CardServerBaseResponse {
    /**
     * Kept as a String with no format check, and null when the response never set it.
     */
    private String activationCode;

    private CardArts cardArts;

    private CardMetadata cardMetadata;

    private String digitalCardId;

    private String flow;

    /**
     * The getter returns this same reference, so callers share the list with the response rather
     * than receiving a copy.
     */
    private List<IdvMethod> idvMethodList;

    public String getActivationCode() {
        return activationCode;
    }

    public CardArts getCardArts() {
        return cardArts;
    }

    public CardMetadata getCardMetadata() {
        return cardMetadata;
    }

    public String getDigitalCardId() {
        return digitalCardId;
    }

    public String getFlow() {
        return flow;
    }

    public List<IdvMethod> getIdvMethodList() {
        return idvMethodList;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setCardArts(CardArts cardArts) {
        this.cardArts = cardArts;
    }

    public void setCardMetadata(CardMetadata cardMetadata) {
        this.cardMetadata = cardMetadata;
    }

    public void setDigitalCardId(String digitalCardId) {
        this.digitalCardId = digitalCardId;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setIdvMethodList(List<IdvMethod> idvMethodList) {
        this.idvMethodList = idvMethodList;
    }

}
