/*
 * VerifyPassEvent subtype carrying a verification scene and token as mutable public strings.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.userapi.api.eventbus.VerifyPassEvent;

public final class VerifyPassEventData extends VerifyPassEvent {
    public String verifyScene;
    public String verifyToken;
}
