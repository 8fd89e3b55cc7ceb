/*
 * Holds the context, card identifiers, token id, listener and result task used when handling a
 * personalization result. Each field is public and mutable, and the setters store values without
 * checks. Any holder of the same instance therefore sees every change. Fields never set stay null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.cup.HandlePersonalizedResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.CardOperateListener;

public class HandlePersonalizedModel {
    public String cardId;
    public String cardNo;
    public CardOperateListener listener;
    public HandlePersonalizedResultTask resultTask;
    public Context context;
    public String tokenId;

    public String getTokenId() {
        return this.tokenId;
    }

    public Context getContext() {
        return this.context;
    }

    public String getCardId() {
        return this.cardId;
    }

    public CardOperateListener getListener() {
        return this.listener;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public HandlePersonalizedResultTask getResultTask() {
        return this.resultTask;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setListener(CardOperateListener listener) {
        this.listener = listener;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setResultTask(HandlePersonalizedResultTask resultTask) {
        this.resultTask = resultTask;
    }
}
