package com.huawei.nfc.logic.quickpass;

/**
 * Told when a card was used for a quick pass; type is the kind of the pass event.
 */
public interface QuickPassListener {
    void quickPassNotify(String cardId, int type);
}
