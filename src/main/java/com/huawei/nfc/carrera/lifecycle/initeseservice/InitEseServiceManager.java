/*
 * Starts InitEseService with the given CPLC under the extra key "cplc", which the service reads
 * back. A null cplc is passed through, and the service rejects it.
 */
package com.huawei.nfc.carrera.lifecycle.initeseservice;

import android.content.Context;
import android.content.Intent;

import com.huawei.wallet.commonbase.log.LogC;

public class InitEseServiceManager {
    public static final String TAG = "InitEseServiceManager";

    public static void startInitEseService(Context context, String cplc) {
        LogC.info(TAG, "startInitEseService");
        Intent initEseIntent = new Intent();
        initEseIntent.putExtra("cplc", cplc);
        initEseIntent.setClass(context, InitEseService.class);
        context.startService(initEseIntent);
    }
}
