// Stand-in for com.torderix.sdk.qrcode.bwtinterface.AuthApplyCallBack (the partner's ride-code
// SDK): hands the host's signed authorisation back to the SDK.
package com.torderix.sdk.qrcode.bwtinterface;

public interface AuthApplyCallBack {
    void needAuthCallBack(String authStr, String sign, String signType);
}
