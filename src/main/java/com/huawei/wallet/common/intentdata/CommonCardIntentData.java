/*
 * Carries one boolean flag between components as a Serializable intent extra. putToIntent stores
 * the object, and fromIntent or parse read it back. Whenever nothing usable is found, the reader
 * returns a fresh object whose flag is false.
 */
package com.huawei.wallet.common.intentdata;

import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.Serializable;

public class CommonCardIntentData implements Serializable {
    public static final String EXTRA_KEY = "CommonCardIntentData";
    private static final long serialVersionUID = 6901811697115663793L;
    public boolean selected;

    public static void putToIntent(Intent intent, CommonCardIntentData intentData) {
        if (intent != null && intentData != null) {
            // The literal is the same string as EXTRA_KEY, so readers and writers agree on the
            // key.
            intent.putExtra("CommonCardIntentData", intentData);
        }
    }

    public static CommonCardIntentData fromIntent(Intent intent) {
        // Only an Intent that is already a SafeIntent is read. A plain Intent, or null, yields a
        // default object with selected false. The same happens when the extra is absent or is
        // another type.
        if (intent instanceof SafeIntent) {
            Serializable toData = new SafeIntent(intent).getSerializableExtra("CommonCardIntentData");
            if (toData instanceof CommonCardIntentData) {
                return (CommonCardIntentData) toData;
            }
            return new CommonCardIntentData();
        }
        return new CommonCardIntentData();
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static CommonCardIntentData parse(Intent intent) { return fromIntent(intent); }

    /**
     * Reports the selected flag unchanged.
     */
    public boolean isRestricted() { return getSelected(); }
}
