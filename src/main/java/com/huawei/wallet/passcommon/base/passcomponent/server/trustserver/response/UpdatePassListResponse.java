/*
 * Holds the serial numbers of passes that changed, with a lastUpdated marker kept as an unparsed
 * string.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.List;

/**
 * MessageDescription：查询变更的列表响应
 *
 */
public class UpdatePassListResponse extends CardServerBaseResponse {
    private int returnCode;

    private String lastUpdated;

    private List<String> serialNumbers;

    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Overrides the base accessors to read and write this class's own returnCode field, so the
     * base class's implementations of getReturnCode and setReturnCode are never called through
     * this type.
     */
    @Override
    public int getReturnCode() {
        return returnCode;
    }

    public List<String> getSerialNumbers() {
        return serialNumbers;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setSerialNumbers(List<String> serialNumbers) {
        this.serialNumbers = serialNumbers;
    }
}
