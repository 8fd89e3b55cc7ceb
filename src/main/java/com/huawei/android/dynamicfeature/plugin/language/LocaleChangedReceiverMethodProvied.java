package com.huawei.android.dynamicfeature.plugin.language;

import android.content.Context;
import android.content.Intent;

/**
 * On a change of the device's locale, loads the language splits again.
 */
public final class LocaleChangedReceiverMethodProvied {
    private LocaleChangedReceiverMethodProvied() {
    }

    public static void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            LanguageFeatureCompat.init(context);
        }
    }
}
