// Stand-in for com.welrotec.mfs.mwsdk.dcm.AbstractWalletPinService (the partner's mobile payment
// SDK): the host's wallet PIN entry, which the SDK calls when it needs the PIN set or verified.
package com.welrotec.mfs.mwsdk.dcm;

import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifier;

public abstract class AbstractWalletPinService {
    public abstract WalletPinEventListener setupListener();

    public abstract void onSetWalletPin(CHCodeVerifier verifier);

    public abstract void onVerifyWalletPin(CHCodeVerifier verifier);
}
