/*
 * Fetches a Toast's window layout parameters through ToastEx. On the older ROM API it calls the
 * compiled-in class directly; otherwise it invokes the static method by class name through
 * reflection.
 */
package com.huawei.wallet.platform;

import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.android.widget.ToastEx;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class ToastExReflectUtil {
    public static final String TAG = "ToastExReflectUtil";

    public static WindowManager.LayoutParams getToastWindowParams(Toast toast) {
        LogC.info(TAG, "[getWindowParams][in]");
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[getWindowParams][notry]");
            return ToastEx.getWindowParams(toast);
        }
        LogC.info(TAG, "[getWindowParams][isry]");
        Object object = ReflectionUtils.invokeStaticMethod(
            "com.hihonor.android.widget.ToastEx", "getWindowParams", toast);
        // A null reflective result is passed on as null, so callers must handle null on the
        // reflective path.
        if (object != null) {
            return (WindowManager.LayoutParams) object;
        }
        return null;
    }
}
