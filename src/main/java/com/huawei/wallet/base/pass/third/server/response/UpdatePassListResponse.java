/*
 * Holds an update list: a last-updated marker string and the serial numbers of the passes it
 * covers. The return-code accessors are overridden to read and write this class's own returnCode
 * field instead of calling super.
 */
package com.huawei.wallet.base.pass.third.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.List;

public class UpdatePassListResponse extends CardServerBaseResponse {

    private String lastUpdated;
    private int returnCode;

    /**
     * May be null when unset; callers iterating it should check first.
     */
    private List<String> serialNumbers;

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public List<String> getSerialNumbers() {
        return serialNumbers;
    }

    public void setSerialNumbers(List<String> serialNumbers) {
        this.serialNumbers = serialNumbers;
    }

    @Override
    public int getReturnCode() {
        return returnCode;
    }

    @Override
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
