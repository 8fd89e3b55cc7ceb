package com.huawei.pay.logic.iface.callback;

import com.huawei.pay.server.payapi.model.BankPayEntity;

/**
 * Interface for extract messages from view attribtue.
 * 
 * 
 */
public interface ICreditCardCallback {

    /**
     * Called when card is accepted by EditText. (right format input)
     * @param bankPayEntity add bank card bean
     * @return true,consume the event. false,not consume the event
     */
    boolean onCardAccepted(BankPayEntity bankPayEntity);

    /**
     * Called when card is rejected by EditText. (not right format input)
     * @param bankPayEntity add bank card bean
     * @return true,consume the event. false,not consume the event
     */
    boolean onCardRejected(BankPayEntity bankPayEntity);
}
