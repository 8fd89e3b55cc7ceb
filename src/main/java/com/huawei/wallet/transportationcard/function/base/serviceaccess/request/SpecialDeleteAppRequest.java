/*
 * Special deletion request that pairs a token id with a B2cChannelInfo object.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.transportationcard.base.model.B2cChannelInfo;

@KeepNotProguard
public class SpecialDeleteAppRequest extends CardServerBaseRequest {
    private B2cChannelInfo b2cChannelInfo;

    private String tokenId;

    /**
     * Stores the channel info reference as given, with no copy; either argument may be null.
     */
    public SpecialDeleteAppRequest(String tokenId, B2cChannelInfo b2cChannelInfo) {
        this.tokenId = tokenId;
        this.b2cChannelInfo = b2cChannelInfo;
    }

    public B2cChannelInfo getB2cChannelInfo() {
        return this.b2cChannelInfo;
    }

    public String getTokenId() {
        return this.tokenId;
    }

    public void setB2cChannelInfo(B2cChannelInfo b2cChannelInfo) {
        this.b2cChannelInfo = b2cChannelInfo;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
