/*
 * Holds a temporary token and a type string that CheckAliveRequest nests as its clientPass; both
 * fields start null and the setters store whatever they get without checks.
 */
package com.huawei.petalpay.usercommon.function.facelive.service.request;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * client pass of checkAlive request
 */
@KeepNotProguard
public class AliveClientPass {
    private String temporaryToken;

    private String type;

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getType() {
        return type;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setType(String type) {
        this.type = type;
    }
}
