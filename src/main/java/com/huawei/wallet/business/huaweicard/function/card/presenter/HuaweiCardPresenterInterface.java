/*
 * Contract for presenters that react to a tap on a card of a given type.
 */
package com.huawei.wallet.business.huaweicard.function.card.presenter;

public interface HuaweiCardPresenterInterface {
    void cardViewClick(String s);
}
