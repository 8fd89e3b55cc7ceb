/*
 * Lazily picks one process-wide ad service on its first call, using the full implementation when
 * consent allows and the local one otherwise.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

public class AdServiceProvider {
    private static volatile ScreenAdapter instance;
    private static final byte[] lock = new byte[0];
    
    public static ScreenAdapter getAdService(Context context) {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    // The choice is made once, so later changes in consent don't switch the
                    // returned service.
                    instance = ConsentManager2.isAllowed(context) ? AdServiceImpl.getInstance(context) : AdServiceLocal.getInstance(context);
                }
            }
        }
        return instance;
    }

}
