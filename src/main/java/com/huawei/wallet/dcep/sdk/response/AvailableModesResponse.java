/*
 * Response envelope that pairs an int result code with an AvailableModesResponseBody; body stays
 * null until setBody is called, so callers must check it.
 */
package com.huawei.wallet.dcep.sdk.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AvailableModesResponse {
    private int resultCode;

    private AvailableModesResponseBody body;

    public AvailableModesResponseBody getBody() {
        return this.body;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setBody(AvailableModesResponseBody body) {
        this.body = body;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
