/*
 * Response bean that holds the IssuerPromotion list of a promotion query in addition to the
 * CardServerBaseResponse fields.
 */
package com.huawei.wallet.bankcard.token2onecard.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.token2onecard.http.model.IssuerPromotion;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QueryQuickBindIssuerPromotionResponse extends CardServerBaseResponse {
    /**
     * Package-private, unlike the private fields of the sibling responses, so classes in this
     * package can read it without the getter; it is null until set.
     */
    List<IssuerPromotion> issuerPromotions;

    public List<IssuerPromotion> getIssuerPromotions() {
        return this.issuerPromotions;
    }

    public void setIssuerPromotions(List<IssuerPromotion> issuerPromotions) {
        this.issuerPromotions = issuerPromotions;
    }
}
