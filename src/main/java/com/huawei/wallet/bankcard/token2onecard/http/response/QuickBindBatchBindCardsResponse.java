/*
 * Response bean for a batch bind call. It splits the outcome into successful and failed
 * BindCardResult lists and adds a block code, a block list source and a control flag. The two
 * lists are independent fields: nothing here stops a card from appearing in both, or checks that
 * their sizes add up to the number of cards in the request.
 */
package com.huawei.wallet.bankcard.token2onecard.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QuickBindBatchBindCardsResponse extends CardServerBaseResponse {
    private String blockCode;
    /**
     * A primitive field, like controlFlag, so blockListSource reads 0 and controlFlag reads false
     * when never set, while blockCode and both lists read null.
     */
    private int blockListSource;
    private boolean controlFlag;
    private List<BindCardResult> failedBindList;
    private List<BindCardResult> successBindList;

    public String getBlockCode() {
        return this.blockCode;
    }

    public int getBlockListSource() {
        return this.blockListSource;
    }

    public List<BindCardResult> getFailedBindList() {
        return this.failedBindList;
    }

    public List<BindCardResult> getSuccessBindList() {
        return this.successBindList;
    }

    public boolean isControlFlag() {
        return this.controlFlag;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }

    public void setBlockListSource(int blockListSource) {
        this.blockListSource = blockListSource;
    }

    public void setControlFlag(boolean controlFlag) {
        this.controlFlag = controlFlag;
    }

    public void setFailedBindList(List<BindCardResult> failedBindList) {
        this.failedBindList = failedBindList;
    }

    public void setSuccessBindList(List<BindCardResult> successBindList) {
        this.successBindList = successBindList;
    }
}
