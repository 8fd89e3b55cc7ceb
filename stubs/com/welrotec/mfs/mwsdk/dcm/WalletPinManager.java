// Stand-in for com.welrotec.mfs.mwsdk.dcm.WalletPinManager (the partner's mobile payment SDK):
// holds the host's wallet PIN service. The SDK's PIN store is not rebuilt, so setting a PIN fails
// through the service's listener.
package com.welrotec.mfs.mwsdk.dcm;

import com.welrotec.mfs.mwsdk.dcm.exception.WalletPinException;

public final class WalletPinManager {
    private static final WalletPinManager INSTANCE = new WalletPinManager();
    private AbstractWalletPinService service;

    public static WalletPinManager getInstance() {
        return INSTANCE;
    }

    public void bindAbstractWalletPinService(AbstractWalletPinService service) {
        this.service = service;
    }

    /** Throws when no PIN service has been bound, as there is nobody to hand the PIN to. */
    public void invokeSetWalletPin() throws WalletPinException {
        if (service == null) {
            throw new WalletPinException("no wallet PIN service bound");
        }
        WalletPinEventListener listener = service.setupListener();
        if (listener != null) {
            listener.onError(WalletPinErrorCode.PIN_SET_FAILED, "wallet PIN not available");
        }
    }
}
