package com.huawei.android.dynamicfeature.plugin.language;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/**
 * Gets the language splits ready before a screen that shows their strings goes on: installs the
 * delivered splits, loads them into the activity's resources and then calls back with whether any
 * split is loaded.
 */
public final class ResourceDecode {
    private ResourceDecode() {
    }

    /** Receives whether language splits are loaded (a Boolean). */
    public interface Callback {
        void onResult(Object resourceInstalled);
    }

    public static void decode(Activity activity, Callback callback, boolean isLauncher) {
        LanguageFeatureCompat.install(activity);
        if (callback != null) {
            File[] splits = LanguageStroageManager.getInstance(activity, LanguageFeatureCompat.DIR_NAME)
                .getVerifiedSplitsDir().listFiles();
            callback.onResult(splits != null && splits.length > 0);
        }
    }

    /** Loads the splits that are left after the app's data was cleaned. */
    public static void loadSplits(Context context) {
        LanguageFeatureCompat.init(context);
    }
}
