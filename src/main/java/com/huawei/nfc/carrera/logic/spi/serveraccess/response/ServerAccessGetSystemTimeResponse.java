/*
 * Extends BaseResponse with the server time held twice, as the systemTime string and the
 * systemTimeMillis long, which are set independently and never derived from each other here.
 * getServerSystemTime and getSystemTime return the same string.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.response;

public class ServerAccessGetSystemTimeResponse extends BaseResponse {

    public String systemTime;

    public long systemTimeMillis;

    public String getServerSystemTime() {
        return systemTime;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public long getSystemTimeMillis() {
        return systemTimeMillis;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public void setSystemTimeMillis(long systemTimeMillis) {
        this.systemTimeMillis = systemTimeMillis;
    }

}
