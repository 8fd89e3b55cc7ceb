/*
 * Chooses the VSimApi once, at class initialization: QImpl with the application context from
 * Android Q on, and MImpl before that.
 */
package com.huawei.appgallery.base.simopt;

import android.os.Build;

public class VSim {

    public static final VSimApi api = createApi();

    public static VSimApi createApi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new QImpl(ApplicationContext.getContext());
        } else {
            return new MImpl();
        }
    }
}
