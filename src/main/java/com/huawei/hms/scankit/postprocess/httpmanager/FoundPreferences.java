/*
 * Base class giving subclasses a private SharedPreferences file named "spf_", then the environment
 * name, then the subclass's simple name. For example, PreferencesUtils gets a file whose name ends
 * in PreferencesUtils. It also provides a shared Gson-backed formatter.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import android.content.Context;
import android.content.SharedPreferences;

public class FoundPreferences {
    /**
     * Must stay declared before sharedPreferences: instance fields initialize in order, and this
     * one is read in that initializer.
     */
    private final String SPF_TAG = "spf_" + FoundEnvironment
            .environmentName();
    protected final IParcelFormat iParcelFormat = new ParcelFormatImpl();
    private final SharedPreferences sharedPreferences = FoundEnvironment.getApplication()
                                                                        .getSharedPreferences(SPF_TAG + getClass()
                                                                                .getSimpleName(), Context.MODE_PRIVATE);

    protected final SharedPreferences spf() {
        return sharedPreferences;
    }

    protected final SharedPreferences.Editor editor() {
        // Each call returns a new Editor, so chain the puts and commit on the same one.
        return sharedPreferences.edit();
    }

}
