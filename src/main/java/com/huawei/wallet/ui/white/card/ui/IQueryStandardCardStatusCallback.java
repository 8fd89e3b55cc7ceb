/*
 * Callback reporting whether a standard-card status query succeeded and whether the card is
 * standard.
 */
package com.huawei.wallet.ui.white.card.ui;

public interface IQueryStandardCardStatusCallback {
    void done(boolean isSuccess, boolean isStandardCard);
}
