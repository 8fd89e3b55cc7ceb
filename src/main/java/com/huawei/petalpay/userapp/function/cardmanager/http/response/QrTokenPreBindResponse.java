/*
 * Adds nothing to PreBindCardResponse; it is the distinct type that qrTokenPreBind returns.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class QrTokenPreBindResponse extends PreBindCardResponse {
    public QrTokenPreBindResponse() {
    }
}
