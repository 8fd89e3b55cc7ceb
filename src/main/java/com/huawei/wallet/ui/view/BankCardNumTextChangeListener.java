/*
 * Receives card-number input events: clearing an error hint and reporting digit-count validity.
 */
package com.huawei.wallet.ui.view;

public interface BankCardNumTextChangeListener {
    void clearErrorInfoHint();

    void onCardNumValidChanged(boolean valid);
}
