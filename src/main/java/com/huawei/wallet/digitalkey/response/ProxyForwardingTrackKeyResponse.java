/*
 * Card-server response that carries a TrackKeyRsp payload. It keeps its own returnDesc field
 * behind overrides of the base class's getter and setter.
 */
package com.huawei.wallet.digitalkey.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class ProxyForwardingTrackKeyResponse extends CardServerBaseResponse {
    /**
     * The overridden getReturnDesc and setReturnDesc read and write this field, not any base-class
     * storage.
     */
    private String returnDesc;
    private TrackKeyRsp trackKeyRsp;

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    public TrackKeyRsp getTrackKeyRsp() {
        return this.trackKeyRsp;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setTrackKeyRsp(TrackKeyRsp trackKeyRsp) {
        this.trackKeyRsp = trackKeyRsp;
    }
}
