/*
 * Declares identity steps: submit and verify with two strings, countdown ticks, and success or
 * failure callbacks.
 */
package com.huawei.wallet.business.bancomat.presenter.inter;

public interface BancomatIdentifyCardPresenter {
    void onCountdownTick(int i, int i2);

    void onIdentifyFailed();

    void onIdentifySuccess();

    void submitIdentity(String str, String str2);

    void verifyIdentity(String str, String str2);
}
