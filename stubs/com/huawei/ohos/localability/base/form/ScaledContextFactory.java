/*
 * Stand-in for the HarmonyOS bridge's context for a form's resources at the form's density and
 * font scale (a value of -1 keeps the context's own).
 */
package com.huawei.ohos.localability.base.form;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScaledContextFactory {
    private ScaledContextFactory() {
    }

    public static Context create(Context context, String bundleName, float density, float fontScale) {
        if (density <= 0 && fontScale <= 0) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        if (density > 0) {
            config.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        }
        if (fontScale > 0) {
            config.fontScale = fontScale;
        }
        return context.createConfigurationContext(config);
    }
}
