/*
 * Only onClickCancel must be implemented; onClickOk defaults to onClickConfirm, which defaults to
 * the empty a().
 */
package com.huawei.wallet.util;

public interface DialogClickCallback {
    void onClickCancel();

    default void onClickOk() {
        onClickConfirm();
    }

    default void onClickConfirm() {
        a();
    }

    default void a() {
    }
}
