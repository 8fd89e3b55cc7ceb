/*
 * Holds the outcome of a real-name confirmation request: a session value and its time interval,
 * both kept as strings.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RealNameConfirmResponse extends ServerAccessBaseResponse {
    private String realNameSession;
    /**
     * Kept as a String with no parsing here, so any numeric meaning is left to the caller.
     */
    private String sessionTimeInterval;

    public String getRealNameSession() {
        return this.realNameSession;
    }

    public String getSessionTimeInterval() {
        return this.sessionTimeInterval;
    }

    public void setRealNameSession(String realNameSession) {
        this.realNameSession = realNameSession;
    }

    public void setSessionTimeInterval(String sessionTimeInterval) {
        this.sessionTimeInterval = sessionTimeInterval;
    }
}
