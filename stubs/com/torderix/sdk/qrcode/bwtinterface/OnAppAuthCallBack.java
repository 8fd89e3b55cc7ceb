// Stand-in for com.torderix.sdk.qrcode.bwtinterface.OnAppAuthCallBack (the partner's ride-code
// SDK): asks the host to sign an authorisation.
package com.torderix.sdk.qrcode.bwtinterface;

public interface OnAppAuthCallBack {
    void onAppAuth(String random, String version, String sequence, AuthApplyCallBack authApplyCallBack);
}
