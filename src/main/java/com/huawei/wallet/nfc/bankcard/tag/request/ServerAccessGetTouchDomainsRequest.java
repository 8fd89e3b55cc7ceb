package com.huawei.wallet.nfc.bankcard.tag.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

/**
 * Request for the touch domain information of a touch url.
 */
public class ServerAccessGetTouchDomainsRequest extends ServerAccessBaseRequest {

    /**
     * Sent as touchUrl in the request body. When it is null, org.json drops the key, so the field
     * is left out entirely.
     */
    private String touchUrl;

    public String getTouchUrl() {
        return touchUrl;
    }

    public void setTouchUrl(String touchUrl) {
        this.touchUrl = touchUrl;
    }

}
