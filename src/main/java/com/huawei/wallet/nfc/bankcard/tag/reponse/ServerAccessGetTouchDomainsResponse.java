/*
 * Holds the reply to the touch-domains query. ServerAccessGetTouchDomainsTask fills in the
 * signature, the validity flag and the timestamp from the server's data object, and sets the
 * inherited return code and result description.
 */
package com.huawei.wallet.nfc.bankcard.tag.reponse;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class ServerAccessGetTouchDomainsResponse extends ServerAccessBaseResponse {
    private String signature;

    private String touchDomainsTime;

    private String valid;

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTouchDomainsTime() {
        return touchDomainsTime;
    }

    public void setTouchDomainsTime(String touchDomainsTime) {
        this.touchDomainsTime = touchDomainsTime;
    }

}
