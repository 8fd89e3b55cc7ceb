/*
 * Adds a response Tlv to the header-plus-Tlv command. isValid also needs a valid response, and
 * toString writes the header, then the response, then the base Tlv.
 */
package com.huawei.wallet.passcommon.business.bluetooth.model;

public class ResponseCommand extends BaseCommand {
    private Tlv status;
    public Tlv response;

    @Override
    public boolean isValid() {
        return this.response != null && this.response.isValid() && super.isValid();
    }

    public Tlv getResponse() {
        return this.response;
    }

    public ResponseCommand setResponse(Tlv response) {
        this.response = response;
        return this;
    }

    @Override
    public String toString() {
        // Only the response is checked here; a missing or invalid response gives an empty string.
        if (this.response == null || !this.response.isValid()) {
            return "";
        }
        return getHeader() + this.response.toString() + getTlv().toString();
    }

    public void setStatus(Tlv status) {
        this.status = status;
    }
}
