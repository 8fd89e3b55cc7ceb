/*
 * Holds the parameters of a new-message query as public, unchecked fields with accessors.
 * QueryNewMessageTask.createQueryRequestData copies boundaryTime, pageNumber, direction,
 * terminalParentType, deviceType and deviceId into the JSON body under keys of the same names.
 * That body also holds a header built from the base request's transaction id, so unset numbers are
 * sent as zero.
 */
package com.huawei.wallet.newmessage.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryNewMessageRequest extends BaseLibCardServerBaseRequest {

    public long boundaryTime;

    public int direction;

    public String deviceType;

    public int pageNumber;

    public String deviceId;

    public long terminalParentType;

    public long getBoundaryTime() {
        return this.boundaryTime;
    }

    public int getDirection() {
        return this.direction;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public long getTerminalParentType() {
        return this.terminalParentType;
    }

    public void setBoundaryTime(long boundaryTime) {
        this.boundaryTime = boundaryTime;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Returns this class's own deviceType field, which is the value the task writes under the
     * deviceType key.
     */
    @Override
    public String getDeviceType() {
        return this.deviceType;
    }

    public void setTerminalParentType(long terminalParentType) {
        this.terminalParentType = terminalParentType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
