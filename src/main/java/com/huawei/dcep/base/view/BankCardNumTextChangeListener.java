/*
 * Callback contract for a card-number field: reports length validity and clears error hints.
 */
package com.huawei.dcep.base.view;

public interface BankCardNumTextChangeListener {
    void isLegalCardLength(boolean istrue);
    void clearErrorInfoHint();
}
