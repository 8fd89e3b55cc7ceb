package com.huawei.wallet.ui.carddisplay;

/**
 * Implemented by whoever needs notice when the card list display finishes.
 */
public interface CardListDisplayFinishListener {
    void cardListDisplayFinish();
}
