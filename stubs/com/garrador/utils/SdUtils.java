// Stand-in for com.garrador.utils.SdUtils (the partner's face-liveness SDK): external storage
// state.
package com.garrador.utils;

import android.os.Environment;

public final class SdUtils {
    private SdUtils() {
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
