// Stand-in for com.welrotec.mfs.mwsdk.dcm.WalletPinEventListener (the partner's mobile payment
// SDK): told the outcome of wallet PIN operations.
package com.welrotec.mfs.mwsdk.dcm;

public interface WalletPinEventListener {
    void onPinSet();

    void onPinChanged();

    void onPinVerified();

    void onError(WalletPinErrorCode code, String description);
}
