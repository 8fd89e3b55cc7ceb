/*
 * Callback reporting whether a cover deletion succeeded (0) or failed (-1).
 */
package com.huawei.wallet.cardart.model.callback;

public interface DeleteCoverCallBack {
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_SUCCESS = 0;

    void onDeleteResult(int result);
}
