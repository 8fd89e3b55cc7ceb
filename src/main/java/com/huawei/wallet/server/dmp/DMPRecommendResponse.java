/*
 * Holds the reply to the draw-code query: a list of draw codes and a description stored in this
 * class's own field, which overrides the base class accessors.
 */
package com.huawei.wallet.server.dmp;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.List;

public class DMPRecommendResponse extends CardServerBaseResponse {
    /**
     * Stays null when the reply has no drawCodeList or an empty one.
     */
    public List<Long> drawCodes;
    public String returnDesc;

    public List<Long> getDrawCodes() {
        return this.drawCodes;
    }

    public void setDrawCodes(List<Long> drawCodes) {
        this.drawCodes = drawCodes;
    }

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
