/*
 * Callback invoked when a check finishes; it carries no result data.
 */
package com.huawei.nfc.carrera.logic.cardoperate.response;

public interface CheckCUPCardCallback
{
    void onCheckResult();
}
