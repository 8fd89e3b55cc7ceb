/*
 * Declares one card-check call that takes two strings.
 */
package com.huawei.wallet.business.bancomat.presenter.inter;

public interface BancomatCheckCardPresenter {
    void checkCard(String str, String str2);
}
