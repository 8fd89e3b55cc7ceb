package com.huawei.nfc.ui.carddetail;

/**
 * What the card detail fragments ask of their screen: skip the card info load of the next resume
 * (for example when they start a page of their own).
 */
public interface CardDetailListener {
    void disableCardInfoLoad();
}
