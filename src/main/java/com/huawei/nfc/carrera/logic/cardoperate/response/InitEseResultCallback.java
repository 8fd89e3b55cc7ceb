/*
 * Callback that takes the int result of initialising the eSE.
 */
package com.huawei.nfc.carrera.logic.cardoperate.response;

public interface InitEseResultCallback
{
    void onInitEseResult(int paramInt);
}
