/*
 * NFCOpenApi contract extended with an onDestroy callback that takes a Context.
 */
package com.huawei.nfc;

import android.content.Context;

import com.huawei.nfc.carrera.logic.api.NFCOpenApi;

public interface ExpandNFCOpenApi extends NFCOpenApi {
    void onDestroy(Context context);
}
