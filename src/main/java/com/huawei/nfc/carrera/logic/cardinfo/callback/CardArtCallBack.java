/*
 * Receives a card art result as an untyped Object that the receiver must cast.
 */
package com.huawei.nfc.carrera.logic.cardinfo.callback;

public interface CardArtCallBack
{
    public void onCardArtResult(Object obj);
}
