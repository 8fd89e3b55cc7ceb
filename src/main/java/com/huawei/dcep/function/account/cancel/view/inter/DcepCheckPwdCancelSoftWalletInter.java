/*
 * Callback contract for a password-checked soft-wallet cancel, with results and errors passed as
 * plain strings.
 */
package com.huawei.dcep.function.account.cancel.view.inter;

public interface DcepCheckPwdCancelSoftWalletInter {
    void netWorkUnConnected();

    void onFinish();

    void onSuccess(String result);

    void onError(String resultDes);
}
