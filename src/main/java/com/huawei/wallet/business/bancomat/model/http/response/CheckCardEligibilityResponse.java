/*
 * Result type that BancomatCardServer.checkCardEligibility asks doRestClientRequest to produce. It
 * adds card art, card metadata and a list of Resource entries to the base response, and each is
 * set and read through a plain accessor pair with no checks.
 */
package com.huawei.wallet.business.bancomat.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.bancomat.model.bean.CardArts;
import com.huawei.wallet.business.bancomat.model.bean.CardMetadata;
import com.huawei.wallet.business.bancomat.model.bean.Resource;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 校验出卡条件 输出体
 *
 */
@KeepNotProguard
public class CheckCardEligibilityResponse extends CardServerBaseResponse {
    private CardArts cardArts;

    private CardMetadata cardMetadata;

    /**
     * The getter returns this same list reference rather than a copy, so changes made through it
     * alter the response; it is null until set.
     */
    private List<Resource> resources;

    public CardArts getCardArts() {
        return cardArts;
    }

    public CardMetadata getCardMetadata() {
        return cardMetadata;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setCardArts(CardArts cardArts) {
        this.cardArts = cardArts;
    }

    public void setCardMetadata(CardMetadata cardMetadata) {
        this.cardMetadata = cardMetadata;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

}
