/*
 * Holds the data for notifying about a CUP card: identifiers, token, PAN, reference ids and the
 * result task that receives the outcome. Fields are public and the setters store values without
 * checks. Unset fields stay null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.model;

import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.HandleOperationResultTask;

import java.util.List;

public class NotifyCUPCardModel {
    public String cardId;
    /**
     * The list is stored by reference, so changes the caller later makes to its list show through
     * getCardRefIds.
     */
    public List<String> cardRefIds;
    public String cardToken;
    public String pan;
    public HandleOperationResultTask resultTask;
    public String cardNo;

    public String getCardId() {
        return this.cardId;
    }

    public List<String> getCardRefIds() {
        return this.cardRefIds;
    }

    public HandleOperationResultTask getResultTask() {
        return this.resultTask;
    }

    public String getPan() {
        return this.pan;
    }

    public String getCardToken() {
        return this.cardToken;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardRefIds(List<String> cardRefIds) {
        this.cardRefIds = cardRefIds;
    }

    public void setResultTask(HandleOperationResultTask resultTask) {
        this.resultTask = resultTask;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
