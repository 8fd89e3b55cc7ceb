/*
 * Declares one callback through which a count for a named card type is passed back to the
 * card-area page.
 */
package com.huawei.wallet.usercenter.cardarea.callback;

public interface CardAreaCallback {
    void onCardTypeCount(String cardType, int count);
}
