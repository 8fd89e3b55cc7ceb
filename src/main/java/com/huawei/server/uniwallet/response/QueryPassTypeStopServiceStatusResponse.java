/*
 * Carries a stop-service status and its description, plus an int return code. The overridden
 * getReturnCode and setReturnCode read and write this class's own returnCode field.
 */
package com.huawei.server.uniwallet.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class QueryPassTypeStopServiceStatusResponse extends ServerAccessBaseResponse {
    public int returnCode;

    public String statusDesc;

    /**
     * status and returnCode are separate ints, and both read 0 until set.
     */
    public int status;

    public String getStatusDesc() {
        return this.statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    @Override
    public int getReturnCode() {
        return this.returnCode;
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
