/*
 * Callback that receives a notified card state, either CARD_STATE_0 or CARD_STATE_1.
 */
package com.huawei.nfc.carrera.logic.cardoperate.response;

public interface TsmNotifyCardStateCallback
{
    public static final int CARD_STATE_0 = 0;
    
    public static final int CARD_STATE_1 = 1;
    
    void onCardStateNotified(int paramInt);
}
