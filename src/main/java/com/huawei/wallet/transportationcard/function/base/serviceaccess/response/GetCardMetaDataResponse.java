/*
 * Response model on ServerAccessBaseResponse that carries a single CardMetadata object.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.CardMetadata;

public class GetCardMetaDataResponse extends ServerAccessBaseResponse {
    /**
     * Null until set, so callers of getCardMetadata must handle a missing value.
     */
    public CardMetadata cardMetadata;

    public CardMetadata getCardMetadata() {
        return cardMetadata;
    }

    public void setCardMetadata(CardMetadata cardMetadata) {
        this.cardMetadata = cardMetadata;
    }
}
