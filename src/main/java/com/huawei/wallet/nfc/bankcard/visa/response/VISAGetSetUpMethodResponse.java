/*
 * Wraps the list of step-up requests returned by the card server. The setter stores the list and
 * the getter returns the same reference. The value is null until it is set.
 */
package com.huawei.wallet.nfc.bankcard.visa.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.nfc.bankcard.visa.model.VISAStepUpRequest;

import java.util.List;

public class VISAGetSetUpMethodResponse extends CardServerBaseResponse {
    private List<VISAStepUpRequest> stepUpRequestList;

    public List<VISAStepUpRequest> getStepUpRequestList() {
        return this.stepUpRequestList;
    }

    public void setStepUpRequestList(List<VISAStepUpRequest> stepUpRequestList) {
        this.stepUpRequestList = stepUpRequestList;
    }
}
