package com.huawei.android.dynamicfeature.plugin.language;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.huawei.android.dynamicfeature.plugin.language.utils.Logger;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Adds the verified language splits to a context's resources; while ResourceUtils is enabled the
 * resources are refreshed afterwards.
 */
public final class LanguageFeatureCompat {
    static final String DIR_NAME = "hw";

    private static final String TAG = "LanguageFeatureCompat";

    private LanguageFeatureCompat() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        File[] splits = LanguageStroageManager.getInstance(context, DIR_NAME).getVerifiedSplitsDir().listFiles();
        if (splits == null || splits.length == 0) {
            return;
        }
        Resources resources = context.getResources();
        try {
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            for (File split : splits) {
                addAssetPath.invoke(resources.getAssets(), split.getAbsolutePath());
            }
        } catch (ReflectiveOperationException e) {
            Logger.error(TAG, "cannot add language splits", e);
            return;
        }
        if (ResourceUtils.isEnabled()) {
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
        }
    }

    public static void applyLanguage(Context context) {
        init(context);
    }

    public static void initLanguageFeature(Context context) {
        init(context);
    }

    /** Installs the downloaded splits, then loads them. */
    public static void install(Context context) {
        new LanguageInstaller(context).install();
        init(context);
    }
}
