/*
 * Callback reporting the result code of applying card art, which is 0 on success.
 */
package com.huawei.wallet.cardart.model.callback;

public interface ApplyCardArtCallBack {
    public static final int ERROR_CODE = 32213004;
    public static final int SUCCESS = 0;

    void onApplyResult(int resultCode);
}
