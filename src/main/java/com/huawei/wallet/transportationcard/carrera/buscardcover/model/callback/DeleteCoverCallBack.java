/*
 * Callback for deleting a cover, declaring SUCCESS as 0 and FAILED as -1 alongside its single
 * int-taking method.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback;

public interface DeleteCoverCallBack {
    public static final int FAILED = -1;
    public static final int SUCCESS = 0;

    void deleteCoverCallBack(int i);
}
