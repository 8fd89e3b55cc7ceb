/*
 * Callbacks from the card number field about its length and error hints.
 */
package com.huawei.wallet.business.paychange.function.account.create.view;

public interface BankCardNumTextChangeListener {

    void isLegalCardLength(boolean flag);

    void clearErrorInfoHint();
}
