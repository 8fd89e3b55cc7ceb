/*
 * Response for the card roll step, holding card and virtual card metadata objects plus block
 * information and a control flag; only the two metadata fields have setters.
 */
package com.huawei.wallet.business.paychange.function.qrcode.response;

import com.huawei.nfc.carrera.server.card.model.CardMetadata;
import com.huawei.nfc.carrera.server.card.model.VirtualCardMetadata;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayChangeQRCodeCardRollResponse extends PayChangeResponse {

    /**
     * Starts false, and no method here assigns it, so any other value must be filled in without a
     * setter call.
     */
    private boolean controlFlag = false;

    /**
     * blockCode and blockListSource have getters only, so they stay null and 0 unless filled
     * without a setter call.
     */
    private String blockCode;

    private int blockListSource;

    private CardMetadata cardMetadata;

    private VirtualCardMetadata virtualCardMetadata;

    public PayChangeQRCodeCardRollResponse() {
    }

    public String getBlockCode() {
        return blockCode;
    }

    public int getBlockListSource() {
        return blockListSource;
    }

    public CardMetadata getCardMetadata() {
        return cardMetadata;
    }

    public VirtualCardMetadata getVirtualCardMetadata() {
        return virtualCardMetadata;
    }

    public boolean isControlFlag() {
        return controlFlag;
    }

    public void setCardMetadata(CardMetadata cardMetadata) {
        this.cardMetadata = cardMetadata;
    }

    public void setVirtualCardMetadata(VirtualCardMetadata virtualCardMetadata) {
        this.virtualCardMetadata = virtualCardMetadata;
    }
}
